package com.cyvotia.app388023.storage;

import static org.junit.Assert.assertEquals;

import com.cyvotia.app388023.feed.components.Entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;

public class FeedSynchronizerTest {

    /** A store of urls in memory, as FeedEntryStore keeps them in the database. */
    static final class Store extends FeedSynchronizer {
        final TreeSet<String> stored = new TreeSet<String>();
        final List<String> inserted = new ArrayList<String>();
        final List<String> deleted = new ArrayList<String>();
        final List<String> progress = new ArrayList<String>();

        public int insertItems(Collection items) {
            for (Object item : items) {
                inserted.add(((Entity) item).getUrl());
            }
            return items.size();
        }

        public int deleteItems(Collection urls) {
            deleted.addAll(urls);
            return urls.size();
        }

        public Collection getCachedItems() {
            return new TreeSet<String>(stored);
        }

        public Collection getStoredIdentifiers(Collection items) {
            TreeSet<String> found = new TreeSet<String>();
            for (Object item : items) {
                if (stored.contains(((Entity) item).getUrl())) {
                    found.add(((Entity) item).getUrl());
                }
            }
            return found;
        }
    }

    static List<Entity> entries(String... urls) {
        List<Entity> list = new ArrayList<Entity>();
        for (String url : urls) {
            Entity entity = new Entity();
            entity.setUrl(url);
            list.add(entity);
        }
        return list;
    }

    @Test
    public void newItemsAreInsertedAndCachedOnesMissingFromTheFeedDeleted() {
        Store store = new Store();
        store.stored.addAll(Arrays.asList("a", "b", "c"));
        UpdateCounts counts = store.computeChanges(entries("b", "d"), store.progress::add);
        assertEquals(Arrays.asList("d"), store.inserted);
        assertEquals(Arrays.asList("a", "c"), store.deleted);
        assertEquals(1, counts.added);
        assertEquals(2, counts.removed);
        assertEquals(4, counts.progress);
        assertEquals("Updating...100%", store.progress.get(3));
    }

    @Test
    public void anEmptyStoreInsertsEverythingAndDeletesNothing() {
        Store store = new Store();
        UpdateCounts counts = store.computeChanges(entries("x", "y"), null);
        assertEquals(Arrays.asList("x", "y"), store.inserted);
        assertEquals(0, store.deleted.size());
        assertEquals(0, counts.removed);
    }
}
