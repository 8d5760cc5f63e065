package com.cyvotia.app388023.feed;

import android.content.Context;

import com.cyvotia.app388023.error.ErrorLogger;
import com.cyvotia.app388023.storage.DatabaseHelperHolder;
import com.cyvotia.app388023.storage.FeedSynchronizer;
import com.cyvotia.app388023.feed.components.Entity;
import com.cyvotia.app388023.feed.components.Feed;
import com.cyvotia.app388023.feed.components.FeedEntity;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.Callable;

/**
 * FeedEntryStore is the class that stores and marks data in the Entity and FeedEntity tables in the
 * database
 */
public final class FeedEntryStore extends FeedSynchronizer {

    /**
     * Passed to toArray so the parameter list comes back as a String[].
     */
    private static final String[] EMPTY_ARGS = new String[0];
    Dao entityDao, feedEntityDao;
    Feed feed;
    private TransactionManager transactionManager;
    private OrmLiteSqliteOpenHelper databaseHelper;

    /**
     * Creates instance of FeedEntryStore with the specified parameters
     * @param ctx Context is used to get the databaseHelper
     * @param feed Feed to be parsed to the database
     */
    public FeedEntryStore(Context ctx, Feed feed) throws SQLException {
        databaseHelper = DatabaseHelperHolder.getInstance().getHelper(ctx);
        entityDao = databaseHelper.getDao(Entity.class);
        feedEntityDao = databaseHelper.getDao(FeedEntity.class);
        this.feed = feed;
        this.transactionManager = new TransactionManager(databaseHelper.getConnectionSource());
    }

    /**
     * Gets the locally cached items
     * @return TreeSet<String> of the urls of this feed's cached items in the Entity table
     */
    @Override
    public final Collection getCachedItems() {
        GenericRawResults rawResults = null;
        TreeSet local = null;

        try {
            // Entity rows are keyed by url and linked to a Feed id through FeedEntity.entity_id.
            // The feed must already have a database id, since that id is the only bound parameter.
            // The result is a sorted set of urls without duplicates, or null if the query fails.
            rawResults = entityDao.queryRaw(
                    "SELECT E.url FROM Entity E INNER JOIN FeedEntity FE ON FE.entity_id = E.url INNER JOIN Feed F ON F.id = FE.feed_id WHERE F.id=?",
                    String.valueOf(feed.getId())
            );
            local = new TreeSet<String>();
            List<String[]> res=rawResults.getResults();
            for(String[] resultArray : res) {
                String resultString = resultArray[0];
                local.add(resultString);
            }
        } catch (SQLException e) {
        	ErrorLogger.report(e);
        } finally {
            // Results are closed even after a failure; a failed close is only reported.
            if (rawResults != null) {
                try {
                    rawResults.close();
                } catch (SQLException ex) {
                	ErrorLogger.report(ex);
                }
            }
        }

        return local;
    }

    /**
     * Checks if the specified URLs are in the database
     * @param queryItems The URLs to check for in database
     * @return TreeSet<String> of urls
     */
    @Override
    public final Collection getStoredIdentifiers(Collection queryItems) {
        TreeSet stored = null;
        GenericRawResults rawResults = null;

        try {
            // Elements must be Entity objects. A null or empty collection runs no query and
            // returns null, as does a failed query.
            if(queryItems != null && queryItems.size() > 0) {
                StringBuilder sb = new StringBuilder();
                List<String> args = new ArrayList<String>();
                sb.append("SELECT E.url FROM Entity E WHERE E.url IN (");
                int i = 0;
                for ( Iterator iterator = queryItems.iterator(); iterator.hasNext(); ) {
                    Entity queryItem = (Entity) iterator.next();
                    if ( i > 0 ) {
                        sb.append(",");
                    }
                    // bound as a parameter so urls containing quotes cannot alter the query
                    sb.append("?");
                    // Urls are matched against Entity alone, not the feed's links, so a url stored
                    // under another feed also counts as stored.
                    args.add(String.valueOf(queryItem.getUrl()));
                    i++;
                }
                sb.append(")");

                rawResults = entityDao.queryRaw(sb.toString(), args.toArray(EMPTY_ARGS) );
                stored = new TreeSet();
                for ( Iterator iterator = rawResults.getResults().iterator(); iterator.hasNext(); ) {
                    String[] strings =  (String[])iterator.next();
                    stored.add(strings[0]);
                }

            }
        } catch (SQLException e) {
        	ErrorLogger.report(e);
        } finally {
            if (rawResults != null) {
                try {
                    rawResults.close();
                } catch (SQLException ex) {
                	ErrorLogger.report(ex);
                }
            }
        }

        return stored;
    }

    /**
     * Inserts instance of the specified entities into the database
     * @param newItems The entities be added to the database
     */
    @Override
    public final int insertItems(Collection newItems) {
        int rowsAdded = 0;
        if (newItems != null) {
            Callable insertOperation = new EntryInserter(this, newItems);
            try {
                // All inserts run in one transaction; if any throws SQLException the batch is
                // rolled back and 0 is returned.
                rowsAdded = (Integer)transactionManager.callInTransaction(insertOperation);
            } catch (SQLException ex) {
            	ErrorLogger.report(ex);
            }
        }
        return rowsAdded;
    }

    /**
     * Marks the entities with the specified URLs as deleted in the database
     * @param items The URLs to be marked
     */
    @Override
    public final int deleteItems(Collection items) {
        int rowsMarked = 0;
        if (items != null) {
            // Here the items are url strings, unlike the Entity objects taken by
            // getStoredIdentifiers.
            Callable deleteEntryOperation = new EntryMarker(this, items);
            try {
                // As with inserts, a failure rolls back every mark and 0 is returned.
                rowsMarked = (Integer)transactionManager.callInTransaction(deleteEntryOperation);
            } catch (SQLException ex) {
            	ErrorLogger.report(ex);
            }
        }
        return rowsMarked;
    }
}
