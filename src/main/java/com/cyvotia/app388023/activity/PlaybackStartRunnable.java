/*
 * Starts the video once enough is buffered: dismisses the buffering dialog, starts playback, shows
 * the controls, schedules them to hide and switches the button to the pause icon.
 */
package com.cyvotia.app388023.activity;

import com.cyvotia.app388023.R;

final class PlaybackStartRunnable implements Runnable {
	private VideoBufferListener owner;
	
	PlaybackStartRunnable(VideoBufferListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.parent.dialog.dismiss();
		owner.parent.activity.videoView.start();
		owner.parent.activity.showControls();
		owner.parent.activity.scheduleHide();
		owner.parent.activity.playButton.setImageResource(R.drawable.pause_icon);
	}
}
