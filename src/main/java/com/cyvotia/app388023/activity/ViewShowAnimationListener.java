/*
 * Makes the given view visible as soon as its animation starts, so a show animation is seen on a
 * view that was hidden; repeat and end events do nothing.
 */
package com.cyvotia.app388023.activity;

import android.view.View;
import android.view.animation.Animation;

final class ViewShowAnimationListener implements Animation.AnimationListener {
	private VideoViewActivityNew activity;
	private View view;

	ViewShowAnimationListener(VideoViewActivityNew activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		view.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationEnd(Animation animation) {}
}
