/*
 * Handles the map link in an entry's page by opening MapViewActivity with the entry's latitude,
 * longitude and title as extras; the URL argument is ignored. Unlike the map launch in
 * WebViewActivity.onCreate, this uses startActivity without request code 9000, so the entry page
 * is not finished when the map returns.
 */
package com.cyvotia.app388023.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app388023.feed.components.Entity;
import com.cyvotia.app388023.link.UrlHandler;

final class MapViewLinkHandler implements UrlHandler {

	private WebViewActivity activity;
	private Entity			entry;
	private Context			context;

	public MapViewLinkHandler(WebViewActivity activity, Context context,
			Entity entry) {
		this.activity = activity;
		this.entry = entry;
		this.context = context;
	}

	@Override
	public final void handle(String playerPageUrl) {
		Intent mapIntent = new Intent(context, MapViewActivity.class);
		mapIntent.putExtra("lat", entry.getGeoPointLat());
		mapIntent.putExtra("long", entry.getGeoPointLong());
		mapIntent.putExtra("caption", entry.getTitle());
		activity.startActivity(mapIntent);
	}

}
