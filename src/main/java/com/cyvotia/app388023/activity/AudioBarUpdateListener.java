/*
 * Handles an audio URL by showing the activity's audio bar and, unless the entry's own audio is
 * already playing, pausing any other playing audio and preparing the player again with the bar in
 * its loading state: spinner shown, play and pause hidden, seek bar reset.
 */
package com.cyvotia.app388023.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app388023.R;
import com.cyvotia.app388023.link.UrlHandler;

final class AudioBarUpdateListener implements UrlHandler {
	private WebViewActivity activity;

	AudioBarUpdateListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handle(String urlString) {
		activity.showAudioBar();
		boolean alreadyPlaying = activity.audioPlayer.isPlaying();
		
		String playerUrl = activity.audioPlayer.getPlayingUrl();
		// newAudio is true when the player has no URL or a URL other than the entry's playable
		// audio URL; for example, a null player URL gives true.
		boolean newAudio = !(playerUrl != null && activity.entry.getPlayableAudioUrl().equals(playerUrl));
		
		if (newAudio && alreadyPlaying) {
			activity.audioPlayer.pause();
		} 
		
		// Skipped only when the same audio is already playing, so a second tap on a playing entry
		// leaves playback untouched.
		if (!alreadyPlaying || newAudio) {
			View audioBar = activity.findViewById(R.id.audio_player);
			ImageView play = (ImageView) audioBar.findViewById(R.id.audiobar_play);
			ImageView pause = (ImageView) audioBar.findViewById(R.id.audiobar_pause);
			ProgressBar spinner = (ProgressBar) audioBar.findViewById(R.id.audiobar_spinner);
			spinner.setVisibility(View.VISIBLE);
			play.setVisibility(View.GONE);
			pause.setVisibility(View.GONE);
			
			activity.seekBar.setProgress(0);
			activity.seekBar.setSecondaryProgress(0);
			activity.audioPlayer.prepare();
		}
	}
}
