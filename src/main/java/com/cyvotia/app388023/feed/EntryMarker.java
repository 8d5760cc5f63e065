/*
 * Soft-deletes entries inside the transaction that FeedEntryStore.deleteItems opens. Each url is
 * looked up as an Entity id, then set to status 1 with a fresh modified date and updated, and call
 * returns the number of single-row updates. Status 1 hides an entry from
 * FeedManager.getFeedEntities and makes it a candidate for EntryPurger.
 */
package com.cyvotia.app388023.feed;

import com.cyvotia.app388023.feed.components.Entity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Callable;

final class EntryMarker implements Callable {

    private FeedEntryStore store;
    private Collection urls;

    EntryMarker(FeedEntryStore store, Collection urls) {

        this.store = store;
        this.urls = urls;
    }

    @Override
    public final Object call() throws SQLException {

        int deletedRows = 0;

        for ( Iterator iterator = urls.iterator(); iterator.hasNext(); ) {
            String url = (String) iterator.next();
            boolean success = false;
            // Urls with no stored Entity are skipped and not counted.
            Entity entity = (Entity) store.entityDao.queryForId(url);
            if (entity != null) {
                entity.setStatus(1);
                entity.setDateModified(new Date());
                success = store.entityDao.update(entity) == 1;
            }
            if (success) {
                deletedRows++;
            }
        }
        return deletedRows;
    }

}
