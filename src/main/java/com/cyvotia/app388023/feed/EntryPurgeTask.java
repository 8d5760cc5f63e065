/*
 * Hard-deletes marked entries for EntryPurger.purgeEntries inside one transaction, logging each
 * url before removing its FeedEntity links and then its Entity row.
 */
package com.cyvotia.app388023.feed;

import com.cyvotia.app388023.log.TrackerModule;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Callable;

final class EntryPurgeTask implements Callable {

    private Set urls;
    private EntryPurger purger;

    EntryPurgeTask(EntryPurger purger, Set urls) {

        this.purger = purger;
        this.urls = urls;
    }

    @Override
    public final Object call() throws SQLException {

        int deletedRows = 0;

        for (Iterator iterator = urls.iterator(); iterator.hasNext();) {
            String url = (String) iterator.next();

            TrackerModule.getTracker().info("FeedEntryPurger purging entry " + url);
            
            // The link rows matching entity_id are deleted first, so none is left naming a url
            // whose Entity row has already been removed.
            DeleteBuilder entryDeleteBuilder = purger.feedEntityDao.deleteBuilder();
            Where clause = entryDeleteBuilder.where();
            clause.eq("entity_id", url);
            purger.feedEntityDao.delete(entryDeleteBuilder.prepare());

            DeleteBuilder entityDeleteBuilder = purger.entityDao.deleteBuilder();
            Where entityClause = entityDeleteBuilder.where();
            entityClause.eq("url", url);

            // Only Entity deletions are counted; removed FeedEntity rows do not add to the result.
            deletedRows +=purger.entityDao.delete(entityDeleteBuilder.prepare());
        }
        return deletedRows;
    }

}
