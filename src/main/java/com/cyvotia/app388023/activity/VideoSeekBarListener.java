/*
 * Lets the user seek by dragging the bar: touch start cancels the hide timer and pauses polling,
 * touch end maps the bar position to a video time, seeks, resumes polling and schedules the
 * controls to hide.
 */
package com.cyvotia.app388023.activity;

import android.widget.SeekBar;

final class VideoSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	private VideoViewActivityNew activity;

	VideoSeekBarListener(VideoViewActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		activity.cancelHideTask();
		// Pausing the poller stops it moving the thumb while the user drags it.
		if (activity.controlsVisible && activity.videoView.isPlaying()) {
			activity.progressPoller.pause();
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (activity.controlsVisible) {
			float fractionProgress = ((float) seekBar.getProgress()) / seekBar.getMax();
			// Example: progress 250 of max 1000 on a 60000 ms video seeks to 15000 ms.
			int newPosition = (int) (fractionProgress * activity.videoView.getDuration());
			activity.videoView.seekTo(newPosition);
			if (activity.videoView.isPlaying()) {
				activity.progressPoller.resumePoller();
			}
			activity.scheduleHide();
		}
	}
}
