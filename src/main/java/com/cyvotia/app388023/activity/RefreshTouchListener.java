/*
 * Touch handler that triggers a content refresh when a press lands inside a stored rectangle. When
 * the tracker allows debug output, it first logs where the press landed.
 */
package com.cyvotia.app388023.activity;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.cyvotia.app388023.log.TrackerModule;

final class RefreshTouchListener implements View.OnTouchListener {

	private Rect			rect;
	private MainActivity	activity;

	RefreshTouchListener(MainActivity activity, Rect imageRect) {
		this.activity = activity;
		this.rect = imageRect;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {

		// Returning false for moves, releases and presses outside the rectangle leaves those
		// events to the view's normal handling.
		boolean touchHandled = false;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (TrackerModule.getTracker().isLoggable()) {
				TrackerModule.getTracker().debug(
						"Slider touch at ["
								+ (int) event.getRawX() + ","
								+ (int) event.getRawY() + "]");
			}

			// Uses raw, screen-relative coordinates, so a press only matches if the Rect is also
			// in screen coordinates.
			if (rect.contains((int) event.getRawX(), (int) event.getRawY())) {
				if (TrackerModule.getTracker().isLoggable()) {
					TrackerModule.getTracker().debug("Refresh touched");
				}
				activity.refreshContent();
				touchHandled = true;
			}
		}

		return touchHandled;
	}

}
