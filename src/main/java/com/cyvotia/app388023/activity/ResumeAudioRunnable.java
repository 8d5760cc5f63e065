/*
 * Runs on the UI thread for a stop event. If the controller still reports playing, it slides the
 * audio bar in when hidden and shows the pause button in place of play and spinner. Otherwise it
 * changes nothing.
 */
package com.cyvotia.app388023.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.cyvotia.app388023.R;

final class ResumeAudioRunnable implements Runnable {

	private AudioPlayerCallback owner;

	ResumeAudioRunnable(AudioPlayerCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (owner.activity.audioPlayer.isPlaying()) {
			View audioView = owner.activity.findViewById(R.id.audio_player);
			// Same steps as WebViewActivity.showAudioBar. audioVisible must stay in step, because
			// the click, seek and close handlers act only while it is true.
			if (!owner.activity.audioVisible) {
				audioView.getParent().bringChildToFront(audioView);
				audioView.setVisibility(View.VISIBLE);
				Animation slideIn = AnimationUtils
						.loadAnimation(owner.activity, R.anim.slide_down);
				slideIn.setFillAfter(true);
				audioView.startAnimation(slideIn);
				owner.activity.audioVisible = true;
				owner.activity.audioPlayer.startProgressUpdates();
			}

			owner.playButton.setVisibility(View.GONE);
			owner.progressBar.setVisibility(View.GONE);
			owner.pauseButton.setVisibility(View.VISIBLE);
		}
	}

}
