/*
 * On each touch-down, shows the video controls and restarts their hide timer.
 */
package com.cyvotia.app388023.activity;

import android.view.MotionEvent;
import android.view.View;

final class VideoTouchListener implements View.OnTouchListener {
	private VideoViewActivityNew activity;

	VideoTouchListener(VideoViewActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.showControls();
			activity.scheduleHide();
		}
		// Returning false leaves the event unconsumed so the view's own touch and click handling
		// still runs.
		return false;
	}
}
