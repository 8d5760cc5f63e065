/*
 * Toggles playback on a tap, pausing a playing video or starting a stopped one and swapping the
 * button icon to match.
 */
package com.cyvotia.app388023.activity;

import android.view.View;

import com.cyvotia.app388023.R;

final class VideoPlayPauseListener implements View.OnClickListener {
	private VideoViewActivityNew activity;

	VideoPlayPauseListener(VideoViewActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Taps while the controls are hidden or before the video is prepared are ignored.
		if (activity.controlsVisible && activity.prepared) {
			if (activity.videoView.isPlaying()) {
				activity.videoView.pause();
				activity.playButton.setImageResource(R.drawable.play_icon);
			} else {
				activity.videoView.start();
				activity.playButton.setImageResource(R.drawable.pause_icon);
			}
		}
	}
}
