/*
 * Opens WebViewActivity when a list row is tapped, passing the adapter's feed URL as "url" and,
 * when the feed returns an entry for the tapped position, that entry's URL as "entry_url".
 */
package com.cyvotia.app388023.feed.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app388023.activity.WebViewActivity;
import com.cyvotia.app388023.feed.FeedEntryRenderer;
import com.cyvotia.app388023.feed.components.Entity;

public final class ItemClickListener implements AdapterView.OnItemClickListener {

    private Context context;

    public ItemClickListener(Context context) {
        this.context = context;
    }

    public final void onItemClick(AdapterView listView, View view, int pos, long id) {

        // Any adapter that is not a FeedEntryRenderer makes this cast throw ClassCastException.
        FeedEntryRenderer renderer = (FeedEntryRenderer) listView.getAdapter();
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", renderer.getFeedUrl());

        Entity entity = renderer.getFeed().get(pos);

        // A null entry still opens the page, only without "entry_url".
        if (entity != null) {
            intent.putExtra("entry_url", entity.getUrl());
        }

        context.startActivity(intent);
    }
}
