/*
 * Handles the message sent once an image has loaded. It fetches the image by key from the shared
 * image cache, shows it in the ImageView and sets the caption. It then flips the ViewFlipper to
 * the image child or, with no usable image, to the child after it. The last drawable loaded is
 * kept in a static field shared by every instance, which recycleImage frees.
 */
package com.cyvotia.app388023.album.image;

import android.graphics.Bitmap;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app388023.SystemManager;
import com.cyvotia.app388023.activity.BaseActivity;
import com.cyvotia.app388023.image.cache.ImageCacheRef;
import com.cyvotia.app388023.log.TrackerModule;
import com.cyvotia.app388023.message.MessageHandler;
import com.cyvotia.app388023.ui.SafeBitmapDrawable;

public final class ImageLoadCallback implements MessageHandler {

	/**
	 * Overwritten by every handleMessage call, so recycleImage acts only on the most recently
	 * loaded image.
	 */
	private static SafeBitmapDrawable	cachedDrawable	= null;

	private ViewFlipper								flipper;
	private ImageView									imageView;
	private TextView									textView;
	private String										cacheKey;
	private String										caption;

	public ImageLoadCallback(ViewFlipper flipper, ImageView imageView, TextView textView,
		String cacheKey, String caption) {
		this.flipper = flipper;
		this.imageView = imageView;
		this.textView = textView;
		this.cacheKey = cacheKey;
		this.caption = caption;
	}

	@Override
	public void handleMessage(BaseActivity activity, Message message) {
		TrackerModule.getTracker().debug("Image [" + cacheKey + "] loaded");
		ImageCacheRef imageRef = (ImageCacheRef) SystemManager.getInstance().getImageModule()
			.getImageCache().get(cacheKey);

		// Without an entry there is no image, so the last image loaded is not shown in its place.
		cachedDrawable = imageRef != null ? imageRef.loadDrawable(activity) : null;

		// Child 2 is shown when the image is missing or its bitmap is recycled; a usable image
		// lowers this to child 1.
		int flipperView = 2;
		if (cachedDrawable != null && !cachedDrawable.isRecycled()) {
			imageView.setImageDrawable(cachedDrawable);
			flipperView--;

			if (textView != null) {
				// The caption is set only when an image was shown and a TextView was given.
				textView.setText(caption);
			}
		} else {
			TrackerModule.getTracker().warn("No valid reference for image [" + cacheKey + "]");
		}

		flipper.setDisplayedChild(flipperView);
	}

	public static void recycleImage() {
		if (cachedDrawable != null) {
			Bitmap image = cachedDrawable.getBitmap();
			// Frees the bitmap memory now rather than waiting for collection, then asks the VM to
			// collect.
			image.recycle();
			System.gc();
		}
	}
}
