/*
 * Animation listener that turns a view GONE when its animation ends, so the view keeps its space
 * and stays drawn while it animates. Attach it to the hiding animation of the view it was built
 * with.
 */
package com.cyvotia.app388023.activity;

import android.view.View;
import android.view.animation.Animation;

class ViewHideAnimationListener implements Animation.AnimationListener {
	private BaseActivity activity;
	private View view;

	ViewHideAnimationListener(BaseActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	/**
	 * Nothing to do here: hiding earlier would cut the animation off.
	 */
	@Override
	public void onAnimationStart(Animation animation) {}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Gone once the animation has run, so the hidden view takes no touches.
		view.setVisibility(View.GONE);
	}
}
