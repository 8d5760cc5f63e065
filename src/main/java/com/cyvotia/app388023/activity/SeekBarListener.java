/*
 * Seek-bar handler for the audio bar. Starting a drag sets the activity's seeking flag, which
 * suppresses playback progress updates. Releasing the thumb turns its position into a playback
 * position and seeks there.
 */
package com.cyvotia.app388023.activity;

import android.widget.SeekBar;

import com.cyvotia.app388023.log.TrackerModule;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

	private WebViewActivity activity;

	SeekBarListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(SeekBar seek, int progress,
			boolean fromUser) {
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seek) {
		if (activity.audioVisible) {
			activity.seeking = true;
		}
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seek) {

		if (activity.audioVisible) {
			TrackerModule.getTracker().info(
					"Seek bar is at " + seek.getProgress());
			// Example: progress 80 of max 100 gives 0.8. With only 0.5 buffered it is cut to 0.5,
			// so a duration of 200000 yields seekTo(100000).
			float overallPercent = ((float) seek.getProgress() / (float) seek.getMax());
			// never seek past the buffered part
			if (overallPercent > activity.audioPlayer.getBufferedFraction()) {
				overallPercent = activity.audioPlayer.getBufferedFraction();
			}
			int position = (int) (overallPercent * activity.audioPlayer.getDuration());
			TrackerModule.getTracker().info(
					"MediaPlayer seeking to " + position);
			activity.audioPlayer.seekTo(position);
			activity.seeking = false;
		}

	}

}
