/*
 * Handles the video link in an entry's page by starting VideoViewActivityNew with the entry's
 * playable video URL as the "url" extra. The URL passed to handle is ignored. The activity is
 * started without a request code, so the entry page stays open when the video returns.
 */
package com.cyvotia.app388023.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app388023.feed.components.Entity;
import com.cyvotia.app388023.link.UrlHandler;

final class VideoClickListener implements UrlHandler {

	private WebViewActivity activity;
	private Entity			entry;
	private Context			context;

	public VideoClickListener(WebViewActivity activity, Context context,
			Entity entry) {
		this.activity = activity;
		this.entry = entry;
		this.context = context;
	}

	@Override
	public final void handle(String playerPageUrl) {

		Intent videoIntent = new Intent(context, VideoViewActivityNew.class);
		videoIntent.putExtra("url", entry.getPlayableVideoUrl());
		activity.startActivity(videoIntent);

	}

}
