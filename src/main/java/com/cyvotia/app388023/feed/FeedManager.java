package com.cyvotia.app388023.feed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app388023.R;
import com.cyvotia.app388023.SystemManager;
import com.cyvotia.app388023.activity.BaseActivity;
import com.cyvotia.app388023.callback.LoadCallback;
import com.cyvotia.app388023.cache.ErrorMessages;
import com.cyvotia.app388023.loader.SimpleRequest;
import com.cyvotia.app388023.error.ErrorLogger;
import com.cyvotia.app388023.feed.components.Entity;
import com.cyvotia.app388023.feed.components.Feed;
import com.cyvotia.app388023.feed.components.FeedEntity;
import com.cyvotia.app388023.feed.fetch.FeedLoadResult;
import com.cyvotia.app388023.feed.handler2.FeedLoadHandler;
import com.cyvotia.app388023.log.TrackerModule;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

/**
 * FeedManager is responsible for fetching from the network, save to the database, and load feed views
 */
public final class FeedManager {

    /**
     * Eagerly created singleton; currentFeedDisplay is shared by every caller of loadFeed.
     */
    private static final FeedManager INSTANCE = new FeedManager();
    private FeedLoadHandler currentFeedDisplay;

    /**
     * Loads the FeedView, If there is already a view to be loaded, it cancels it
     *
     * @param activity Activity showing the feed
     * @param feedUrl Url of the feed
     * @param sectionName Name of the section, used to display error messages
     * @param overrideRefreshTime Whether we should download again if we are refreshing this section
     * @return FeedLoadHandler The handler loading the feed
     */
    public final FeedLoadHandler loadFeed(BaseActivity activity, String feedUrl, String sectionName, boolean overrideRefreshTime) {

        TrackerModule.getTracker().info("Loading feed ["+feedUrl+"]");

        // The activity's layout must contain slider_text, slider_refresh and slider_progress,
        // since they are used without null checks.
        TextView sliderText = (TextView) activity.findViewById( R.id.slider_text );
        sliderText.setText( "Loading..." );
        View refreshButton = activity.findViewById( R.id.slider_refresh );

        activity.findViewById( R.id.slider_progress ).setVisibility( View.VISIBLE );

        refreshButton.setVisibility( View.GONE );

        // Only one feed display stays active: the previous handler and all pending feed requests
        // are cancelled before a new one is registered.
        if (currentFeedDisplay != null) {

            currentFeedDisplay.cancel();
            SystemManager.getInstance().getFeedModule().getFeedStore().clear();
        }

        SystemManager.getInstance().getViewSwitcherModule().showView(R.id.loaderview);
        // Message codes handed to FeedLoadHandler; loadAlbum uses 10003 for done and shares 10006
        // for error.
        int feedLoadDone = 10001;
        int feedLoadError = 10006;
        currentFeedDisplay = new FeedLoadHandler(activity, feedUrl,
                sectionName, R.id.feedview, feedLoadDone, feedLoadError, overrideRefreshTime);

        SystemManager.getInstance().getFeedModule().getFeedStore().requestFeed(feedUrl, currentFeedDisplay);

        return currentFeedDisplay;
    }

    /**
     * Loads the album showing the entry's content
     *
     * @param activity Activity showing the album
     * @param feedUrl Url of the feed
     * @param sectionName Name of the section, used to display error messages
     * @param overrideRefreshTime Whether we should download again if we are refreshing this section
     */
    public static void loadAlbum(BaseActivity activity, String feedUrl, String sectionName, boolean overrideRefreshTime) {

        TrackerModule.getTracker().info("Loading album ["+feedUrl+"]");

        TextView sliderText = (TextView) activity.findViewById( R.id.slider_text );

        sliderText.setText( "Loading..." );

        // Unlike loadFeed, nothing earlier is cancelled and the handler is not stored in
        // currentFeedDisplay.
        SystemManager.getInstance().getViewSwitcherModule().showView(R.id.loaderview);

        int feedLoadDone = 10003;
        int feedLoadError = 10006;
        FeedLoadHandler loadHandler = new FeedLoadHandler(activity,
                 feedUrl,  sectionName, R.id.albumview, feedLoadDone, feedLoadError, overrideRefreshTime);
        SystemManager.getInstance().getFeedModule().getFeedStore().requestFeed(feedUrl, loadHandler);
    }

    /**
     * Gets the Feed Object stored for the url in the database
     * @param url Url to check to see if in database
     *
     * @return Feed If the feed is in the database, otherwise null
     */
    public static Feed findFeedByUrl(String url) throws SQLException {

        Dao dao = getFeedDao();
        QueryBuilder feedQuery = dao.queryBuilder();
        Where clause = feedQuery.where();
        // Returns the first match, or null if no feed has that url.
        clause.eq( "url", url );
        return (Feed) dao.queryForFirst(feedQuery.prepare());
    }

    /**
     * Gets the Entity Object stored for the url in the database
     * @param url Url to check to see if in database
     *
     * @return Entity If the entity is in the database, otherwise null
     */
    public static Entity findEntityByUrl(String url) throws SQLException {

        Dao dao = SystemManager.getInstance().getDatabaseModule().getHelper().getDao(Entity.class);
        QueryBuilder query = dao.queryBuilder();
        Where where = query.where();
        where.eq( "url", url );
        return (Entity) dao.queryForFirst( query.prepare() );
    }

    private static Dao getFeedDao() throws SQLException {

        return SystemManager.getInstance().getDatabaseModule().getHelper().getDao(Feed.class);
    }

    /**
     * Gets the entries for the specified feed
     * @param feed The feed to get entries for
     *
     * @return List(Entity) The list of entries for the specified feed
     */
    public static List getFeedEntities(Feed feed) throws SQLException {

        OrmLiteSqliteOpenHelper databaseHelper = SystemManager.getInstance().getDatabaseModule().getHelper();
        Dao entityDao = databaseHelper.getDao(Entity.class);

        QueryBuilder entityQuery = entityDao.queryBuilder();
        QueryBuilder feedEntityQuery = databaseHelper.getDao(FeedEntity.class).queryBuilder();
        feedEntityQuery.selectColumns("entity_id");

        Where feedEntityWhere = feedEntityQuery.where();
        feedEntityWhere.eq("feed_id", feed.getId());

        Where entityWhere = entityQuery.where();
        // Selects entities linked to this feed through FeedEntity, excluding those marked deleted
        // (status 1).
        entityWhere.in("url",feedEntityQuery).and().ne( "status", 1 );

        // Newest pubdate first.
        entityQuery.orderBy("pubdate",false);

        return entityDao.query(entityQuery.prepare());
    }

    public final void fetchFeed(Context appContext, String url, LoadCallback callback) {
        // Runs downloadFeed on an AsyncTask; the callback's onProgress then fires on the UI
        // thread.
        new FeedLoadTask(this, appContext, callback).execute(new String[]{url});
    }

    public final FeedLoadResult fetchFeedResult(final Context appContext, String url, LoadCallback callback ) {
        // Runs the network request and the database writes on the calling thread.
        return downloadFeed(appContext, url, callback);
    }

    static FeedLoadResult downloadFeed(final Context context, String url, LoadCallback callback) {
        FeedLoadResult loadResult = null;
        Feed existing = null;
        try {
            // The stored copy is looked up before downloading, so the parsed feed is created in
            // the database only when no row for the url exists.
            existing = findFeedByUrl(url);
            SimpleRequest request = new SimpleRequest(url);
            loadResult =(FeedLoadResult)SystemManager.getInstance().getFeedModule().getFeedLoader().load(request, callback);
            // Continues only when, of the bits in 0x11000000, exactly 0x01000000 is set; otherwise
            // onError receives the status.
            if ( (loadResult.getFlags() & 0x11000000) == 0x01000000) {
                if (callback != null) {
                    callback.onProgress("Saving...");
                }
                Feed parsed = loadResult.getFeed();
                if (parsed != null) {
                    // A new feed is created first so it has an id before FeedEntryStore binds it
                    // in its queries.
                    if (existing == null) {
                        existing = parsed;
                        SystemManager.getInstance().getDatabaseModule().getHelper().getDao(Feed.class).create(parsed);
                    }
                    // The store always works on the stored feed; the parsed feed only supplies the
                    // entry list.
                    FeedEntryStore store = new FeedEntryStore(context, existing);
                    List entries = parsed.getEntries();
                    store.computeChanges(entries, callback);
                }
                if (existing != null) {
                    // Entries are reloaded from the database rather than taken from the parsed
                    // feed, so the result holds the stored, non-deleted entries in pubdate order.
                    existing.setEntries(getFeedEntities(existing));
                    existing.setLastUpdated(new Date());
                    getFeedDao().update(existing);
                }
                if (callback != null) {
                    callback.onResult(existing, loadResult.getFlags());
                }
            } else if (callback != null) {
                callback.onError(new Exception("Feed download failed with result [" +
                        ErrorMessages.getMessage(loadResult.getFlags()) + "]"), loadResult.getFlags());
            }
        } catch (SQLException ex) {
            ErrorLogger.report(ex);
            // An SQLException after the request turns its result into the failure that onError
            // receives.
            if (loadResult != null) {
                loadResult.setFlags(268439569);
            }
            if (callback != null) {
                callback.onError(ex, 268439569);
            }
        }
        // Never returns null. The result carries the stored feed, which may be null. If the
        // request never ran, a fresh result with status 268435457 is returned.
        if (loadResult != null) {
            loadResult.setFeed(existing);
        } else {
            loadResult = new FeedLoadResult();
            loadResult.setFlags(268435457);
        }
        return loadResult;
    }

    public static final FeedManager getInstance() {
        return INSTANCE;
    }
}
