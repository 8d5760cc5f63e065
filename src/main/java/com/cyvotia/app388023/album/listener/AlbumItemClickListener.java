/*
 * Opens the full image view for a tapped album thumbnail. It reads the entity at the tapped
 * position from the list's adapter and passes its image URL and title to AlbumImageActivity as the
 * url and caption extras.
 */
package com.cyvotia.app388023.album.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app388023.activity.AlbumImageActivity;
import com.cyvotia.app388023.feed.components.Entity;
import com.cyvotia.app388023.album.ThumbnailBuilder;

public final class AlbumItemClickListener implements AdapterView.OnItemClickListener {

	private Context	context;

	public AlbumItemClickListener(Context context) {
		this.context = context;

	}

	@Override
	@SuppressWarnings("unchecked")
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		// The list must be backed by a ThumbnailBuilder, or this cast fails.
		ThumbnailBuilder builder = (ThumbnailBuilder) parent.getAdapter();
		Entity entity = (Entity) builder.getEntities().get(position);

		Intent intent = new Intent(context, AlbumImageActivity.class);
		intent.putExtra("url", entity.getImageUrl());
		intent.putExtra("caption", entity.getTitle());

		context.startActivity(intent);
	}
}
