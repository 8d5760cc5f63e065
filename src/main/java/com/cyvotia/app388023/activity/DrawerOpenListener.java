/*
 * When the sliding drawer finishes opening, hands the image view and the stored Rect to
 * MainActivity.updateImageBounds, so bounds-dependent state is refreshed once the drawer has
 * settled.
 */
package com.cyvotia.app388023.activity;

import android.graphics.Rect;
import android.widget.SlidingDrawer;

import com.cyvotia.app388023.ui.CustomImageView;

final class DrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {

	private MainActivity	activity;
	private CustomImageView	view;
	private Rect			rect;

	DrawerOpenListener(MainActivity activity, CustomImageView view,
			Rect imageRect) {
		this.activity = activity;
		this.view = view;
		this.rect = imageRect;
	}

	@Override
	public final void onDrawerOpened() {
		MainActivity.updateImageBounds(view, rect);
	}

}
