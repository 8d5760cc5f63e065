/*
 * When the sliding drawer closes, applies the stored bounds to the image view through
 * MainActivity.updateImageBounds.
 */
package com.cyvotia.app388023.activity;

import android.graphics.Rect;
import android.widget.SlidingDrawer;

import com.cyvotia.app388023.ui.CustomImageView;

final class DrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {
	private MainActivity activity;
	private CustomImageView imageView;
	/**
	 * Held by reference, so whatever the Rect holds when the drawer closes is what gets applied.
	 */
	private Rect bounds;
	
	DrawerCloseListener(MainActivity activity, CustomImageView imageView, Rect bounds) {
		this.activity = activity;
		this.imageView = imageView;
		this.bounds = bounds;
	}

	@Override
	public void onDrawerClosed() {
		MainActivity.updateImageBounds(imageView, bounds);
	}

}
