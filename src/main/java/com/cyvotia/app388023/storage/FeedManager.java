/*
 * FeedStore backed by the local database, delegating lookups to the FeedManager in the feed
 * package. getFeed and loadFeed read synchronously and, on any exception, log it and return null.
 * requestFeed runs a FeedLoadTask for asynchronous loading and keeps at most one task referenced
 * at a time.
 */
package com.cyvotia.app388023.storage;

import android.content.Context;

import com.cyvotia.app388023.callback.LoadCallback;
import com.cyvotia.app388023.error.ErrorLogger;
import com.cyvotia.app388023.feed.FeedStore;
import com.cyvotia.app388023.feed.components.Entity;
import com.cyvotia.app388023.feed.components.Feed;

import java.sql.SQLException;

public final class FeedManager implements FeedStore {
    private FeedLoadTask currentTask;

    private Context context;

    public FeedManager (Context context) {
        this.context = context;
    }

    @Override
    public Feed getFeed(String feedUrl) {
        Feed feed = null;

        try {
            // Passing false loads the entries along with the feed.
            feed = fetchFeed(feedUrl, false);
        } catch (Exception e) {
            ErrorLogger.report(e);
        }

        return feed;
    }

	@Override
	public Feed loadFeed(String feedUrl) {
        Feed feed = null;

        try {
            // Passing true skips the entries, so only the feed record comes back.
            feed = fetchFeed(feedUrl, true);
        } catch (Exception e) {
            ErrorLogger.report(e);
        }

        return feed;
    }

    @Override
    public Entity getEntity(String feedUrl, String entryUrl) {
        Entity entity = null;

        try {
            // feedUrl is not used here; the entity is found by its own URL.
            entity = com.cyvotia.app388023.feed.FeedManager.findEntityByUrl(entryUrl);
        } catch (SQLException e) {
            ErrorLogger.report (e);
        }

        return entity;
    }

	@Override
	public void requestFeed(String feedUrl, LoadCallback callback) {
		// Cancelling the previous task stops its onPostExecute, but its background onResult call
		// may still run.
		if (currentTask != null) {
			clear();
		} 

		currentTask = new FeedLoadTask(this, context, callback);
        currentTask.execute(feedUrl);

	}
	
	/**
     * Find a stored feed and, unless excluded, load its entries.
     */
    static Feed fetchFeed(final String feedUrl, boolean excludeEntities) throws SQLException {
        // With no matching feed this returns null and skips the entry query.
        Feed feed = com.cyvotia.app388023.feed.FeedManager.findFeedByUrl(feedUrl);
        if (feed != null && !excludeEntities) {
            feed.setEntries(com.cyvotia.app388023.feed.FeedManager.getFeedEntities(feed));
        }

        return feed;
    }
    
	@Override
	public void clear() {
		if (currentTask != null) {
			// Passing true interrupts the worker thread if it is running.
			currentTask.cancel(true);
			currentTask = null;
		}
	}

}
