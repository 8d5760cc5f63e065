/*
 * When the video ends, rewinds it to the start and switches the button back to the play icon, so
 * the next play tap starts it again.
 */
package com.cyvotia.app388023.activity;

import android.media.MediaPlayer;

import com.cyvotia.app388023.R;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
	private VideoViewActivityNew activity;

	VideoCompletionListener(VideoViewActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		activity.videoView.seekTo(0);
		activity.playButton.setImageResource(R.drawable.play_icon);
	}
}
