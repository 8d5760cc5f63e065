/*
 * Inserts a batch of feed entries inside the transaction that FeedEntryStore.insertItems opens:
 * each Entity is stamped with the current time, written, and then linked to the store's feed
 * through a new FeedEntity row. An SQLException from either write ends call and fails the whole
 * transaction.
 */
package com.cyvotia.app388023.feed;

import com.cyvotia.app388023.feed.components.Entity;
import com.cyvotia.app388023.feed.components.FeedEntity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Callable;

final class EntryInserter implements Callable {

    private Collection entities;
    private FeedEntryStore store;

    EntryInserter(FeedEntryStore store, Collection entities) {

        this.store = store;
        this.entities = entities;
    }

    @Override
    public final Object call() throws SQLException {

        int newRows = 0;

        for ( Iterator iterator = entities.iterator(); iterator.hasNext(); ) {
            Entity entity = (Entity) iterator.next();
            entity.setDateCreated(new Date());

            final boolean itemRowAdded = (store.entityDao.create(entity) == 1);

            FeedEntity feedItemEntity = new FeedEntity();
            feedItemEntity.setFeed(store.feed);
            feedItemEntity.setEntity(entity);

            final boolean feedItemEntityRowAdded = (store.feedEntityDao.create(feedItemEntity) == 1);


            // Counts only entries whose two writes each reported one row, so three entities with
            // one failed link write give 2.
            if (itemRowAdded & feedItemEntityRowAdded) {
                newRows++;
            }
        }
        return newRows;
    }
}
