/*
 * Back button click that calls onBackPressed only while the video controls are visible, so taps on
 * hidden controls do nothing.
 */
package com.cyvotia.app388023.activity;

import android.view.View;

final class VideoBackClickListener implements View.OnClickListener {
	private VideoViewActivityNew activity;

	VideoBackClickListener(VideoViewActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.controlsVisible) {
			activity.onBackPressed();
		}
	}
}
