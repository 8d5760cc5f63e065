/*
 * Poller created when the video is prepared; it maps playback progress to the seek bar's primary
 * progress and buffered progress to its secondary progress, and decides when to close the
 * buffering dialog and start playback.
 */
package com.cyvotia.app388023.activity;

import android.widget.VideoView;

import com.cyvotia.app388023.media.video.VideoProgressPoller;
import com.cyvotia.app388023.log.TrackerModule;

final class VideoBufferListener extends VideoProgressPoller {
	final VideoPreparedListener parent;

	VideoBufferListener(VideoPreparedListener parent, VideoView videoView) {
		super(videoView);
		this.parent = parent;
	}

	@Override
	public void onProgress(float percent) {
		// Here percent is a fraction: max 1000 and 0.25 gives progress 250.
		int newProgress = (int) (parent.seekBar.getMax() * percent);
		parent.seekBar.setProgress(newProgress);
	}

	@Override
	public void onBufferUpdate(float percent) {	
		TrackerModule.getTracker().info("Video buffer at "+percent);
		
		// Starts playback when not yet prepared and either bufferPercent is at most 0 or buffering
		// passes 10 percent; every other update posts the buffering message scaled so 10 reads as
		// 100, e.g. 5 becomes 50.
		if (!parent.activity.prepared && (parent.activity.bufferPercent <= 0f || percent > 10) ) {
			VideoViewActivityNew.markPrepared(parent.activity);
			parent.activity.runOnUiThread(new PlaybackStartRunnable(this));
		} else {
			// scale percent from 0-10 to 0-100
			float scaledPercent = (percent / 10f * 100f);
			parent.activity.runOnUiThread(new BufferingMessageUpdater(this, scaledPercent));
		}
		
		// convert the buffered percentage to seek bar units
		int newProgress = (int) (parent.seekBar.getMax() * (percent / 100));
		// Here percent runs 0 to 100: max 1000 and 40 gives secondary progress 400.
		parent.seekBar.setSecondaryProgress(newProgress);
	}
}
