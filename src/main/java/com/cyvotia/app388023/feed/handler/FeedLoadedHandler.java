/*
 * Runs once a feed has loaded. It reads the feed URL and view ids from the message, swaps the
 * progress bar for the refresh button, and fetches the parsed feed from the app's feed store. A
 * found feed is bound to the adapter and the list view and its page is shown; a missing feed logs
 * an error and shows the error view. A negative pageIndex skips view switching in both cases.
 */
package com.cyvotia.app388023.feed.handler;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.cyvotia.app388023.R;
import com.cyvotia.app388023.activity.BaseActivity;
import com.cyvotia.app388023.SystemManager;
import com.cyvotia.app388023.feed.FeedAdapter;
import com.cyvotia.app388023.feed.FeedScrollListener;
import com.cyvotia.app388023.feed.components.Feed;
import com.cyvotia.app388023.log.TrackerModule;
import com.cyvotia.app388023.message.MessageHandler;

import java.util.List;

public final class FeedLoadedHandler implements MessageHandler {
    private FeedScrollListener scrollListener;
    private FeedAdapter adapter;
    /**
     * The page to show after binding; a negative value leaves the current view as it is.
     */
    private int pageIndex;

    public FeedLoadedHandler(FeedAdapter adapter, int pageIndex) {
        this.adapter = adapter;
        this.pageIndex = pageIndex;
    }

    @Override
    public final void handleMessage(BaseActivity activity, Message message) {
        Bundle bundle = message.getData();
        String url = bundle.getString("url");
        int id = bundle.getInt("view");
        int pageId = bundle.getInt("section_view");

        TrackerModule.getTracker().info("Feed [" + url + "] loaded");

        AbsListView feedView = (AbsListView) activity.findViewById(id);

        View feedLayout = activity.findViewById(pageId);
        // Both controls are looked up within the page layout and may be absent, hence the null
        // checks.
        View reload = feedLayout.findViewById(R.id.slider_refresh); // refresh
        // button
        if (reload != null) {
            reload.setVisibility(View.VISIBLE);
        }
        View progress = feedLayout.findViewById(R.id.slider_progress); // progress bar
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }

        Feed feed = SystemManager.getInstance().getFeedModule().getFeedStore().getFeed(url);
        // A new scroll listener is installed on every load, even when no feed is found.
        scrollListener = new FeedScrollListener(adapter);
        feedView.setOnScrollListener(scrollListener);

        if (feed != null) {
            adapter.setFeed(feed);
            adapter.setFeedUrl(url);

            List entities = feed.getEntries();
            if (entities == null || entities.size() == 0) {
                TrackerModule.getTracker().warn("No entries for feed [" + url + "]");
            }
            // An empty or null entry list is still passed on; the warning above only logs it.
            adapter.setEntities(entities);
            adapter.reset();
            adapter.notifyDataSetChanged();

            ((AdapterView) feedView).setAdapter(adapter);
            if (pageIndex >= 0) {
                SystemManager.getInstance().getViewSwitcherModule().showView(pageIndex);
            }
        } else {
            TrackerModule.getTracker().error("No reference for feed [" + url + "]");
            // no feed, load error view
            if (pageIndex >= 0) {
                SystemManager.getInstance().getViewSwitcherModule().showView(R.id.errorview);
            }
        }
    }
}
