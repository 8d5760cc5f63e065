/*
 * UI-thread step for VideoViewTimerTask: calls VideoViewActivityNew.hideControls on the task's
 * activity.
 */
package com.cyvotia.app388023.activity;

final class UpdateVideoViewRunnable implements Runnable {

	private VideoViewTimerTask owner;

	UpdateVideoViewRunnable(VideoViewTimerTask owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		VideoViewActivityNew.hideControls(owner.activity);
	}

}
