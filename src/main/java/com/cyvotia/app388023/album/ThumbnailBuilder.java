/*
 * Feed adapter whose rows are bare image thumbnails. Each item view is an ImageView sized from the
 * configured thumbnail dimensions scaled to screen density. The view is also its own image target,
 * so there is no holder state and no per-entity binding here.
 */
package com.cyvotia.app388023.album;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.cyvotia.app388023.SystemManager;
import com.cyvotia.app388023.feed.FeedAdapter;
import com.cyvotia.app388023.feed.components.Entity;
import com.cyvotia.app388023.album.messenger.ContextMessenger;
import com.cyvotia.app388023.ui.ViewHolder;

public final class ThumbnailBuilder extends FeedAdapter {

	/**
	 * Read from config in density-independent units with a default of 64; the constructor turns it
	 * into pixels.
	 */
	private int	thumbnailWidth	= SystemManager.getInstance().getConfigModule()
																					.getProperties().getInt(
																						"image.thumbnail.width", 64);

	private int	thumbnailHeight	= SystemManager.getInstance().getConfigModule().getProperties()
																					.getInt(
																						"image.thumbnail.height",
																						64);

	public ThumbnailBuilder(Context context, ContextMessenger messenger) {
		super(context, messenger);

		DisplayMetrics metrics = SystemManager.getInstance().getDisplayModule()
																					.getDisplayMetrics();
		// Field initializers have already run by this point, so the configured values are scaled
		// here. At density 1.5 a width of 64 becomes 96, and any fraction is dropped by the cast.
		thumbnailWidth = (int) (thumbnailWidth * metrics.density);
		thumbnailHeight = (int) (thumbnailHeight * metrics.density);
	}

	@Override
	public View createItemView(LayoutInflater inflater) {
		ImageView view = new ImageView(context);
		view.setLayoutParams(new AbsListView.LayoutParams(thumbnailWidth, thumbnailHeight));
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Padding is in raw pixels and is not scaled by density.
		view.setPadding(5, 5, 5, 5);
		return view;
	}

	@Override
	public void initHolder(View itemView, ViewHolder holder) {}

	@Override
	public void bindEntity(ViewHolder holder, Entity entity) {}

	@Override
	public ImageView findImageView(View itemView) {
		// The cast holds because createItemView makes the ImageView itself the whole row.
		return (ImageView) itemView;
	}
}
