/*
 * Layout callback for the custom image view: after each layout pass it hands the view and the
 * stored Rect to MainActivity.updateImageBounds, as DrawerOpenListener does when the drawer opens.
 */
package com.cyvotia.app388023.activity;

import android.graphics.Rect;

import com.cyvotia.app388023.ui.CustomImageView;

final class SliderLayoutListener implements CustomImageView.OnLayoutListener {

	private MainActivity	activity;
	private CustomImageView	view;
	private Rect			rect;

	SliderLayoutListener(MainActivity activity, CustomImageView view,
			Rect imageRect) {
		this.activity = activity;
		this.view = view;
		this.rect = imageRect;
	}

	@Override
	public final void onLayout() {
		MainActivity.updateImageBounds(view, rect);
	}

}
