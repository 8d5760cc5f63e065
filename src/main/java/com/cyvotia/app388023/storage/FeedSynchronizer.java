package com.cyvotia.app388023.storage;

import com.cyvotia.app388023.callback.ProgressCallback;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A FeedSynchronizer is the method we'll use to update feeds.
 */
public abstract class FeedSynchronizer {


	/**
	 * Attempt to insert the items into local storage.
	 *
	 * @param remote The new items that are not stored yet.
	 * @return The number of items inserted.
	 */
	public abstract int insertItems(Collection remote);

	/**
	 * Delete the items we think no longer belong.
	 *
	 * @param remove The cached items missing from the new list.
	 * @return int The number of items removed.
	 */
	public abstract int deleteItems(Collection remove);

	/**
	 * Get IDs of cached items
	 *
	 * @return collection of IDs
	 */
	public abstract Collection getCachedItems();

	/**
	 * Get IDs of the given items that are already stored
	 *
	 * @param newList    newly arrived entities
	 * @return collection of IDs
	 */
	public abstract Collection getStoredIdentifiers(Collection newList);

	/**
	 * New items whose ids are not stored are inserted, and cached ids absent from the new list are
	 * deleted. Example: cached {a,b,c}, new {b,d} gives insert d, delete a and c.
	 */
	public final UpdateCounts computeChanges(Collection newList, ProgressCallback callback) {
        UpdateCounts counts = new UpdateCounts();

		Collection existing = getStoredIdentifiers(newList);
		Collection currentList = getCachedItems();

		if (currentList != null && existing != null) {
			// This changes the collection returned by getCachedItems; what remains afterwards is
			// exactly what will be deleted.
			currentList.removeAll(existing);
		}

        int numToDelete = currentList.size();
        // Progress covers both passes. Example: 2 deletions and 10 new items give a total of 12.
        int total = numToDelete + newList.size();

		List insert = new LinkedList();
		List delete = new LinkedList();

		if (existing != null && existing.size() > 0) {
			Iterator it = newList.iterator();
			while (it.hasNext()) {
				Identifiable item = (Identifiable) it.next();
				Object id = item.getIdentifier();


				if (!existing.contains(id)) {
					insert.add(item);
				}

				// Removing the id means a second item with the same id in newList is queued for
				// insert.
				existing.remove(id);

                counts.progress++;
                reportProgress (counts, callback, total);
			}

			// Kill whatever is left over
			existing.clear();
		} else {

			Iterator it = newList.iterator();
			while (it.hasNext()) {
				insert.add(it.next());

                counts.progress++;
                reportProgress (counts, callback, total);
			}
		}

		// Delete holds identifiers from getCachedItems, while insert holds the items themselves.
		if (currentList.size() > 0) {
			Iterator it = currentList.iterator();
			while (it.hasNext()) {
				delete.add(it.next());

                counts.progress++;
                reportProgress (counts, callback, total);
			}
		}

		if (insert.size() > 0) {
			counts.added = insertItems(insert);
		}

		if (delete.size() > 0) {
			counts.removed = deleteItems(delete);
		}

        return counts;
	}

    private static void reportProgress (UpdateCounts counts, ProgressCallback callback, int total) {
        if (callback != null) {
            // Example: progress 4 of total 12 gives round(33.3) = 33%. A total of 0 never gets
            // here, because both loops would be empty.
            callback.onProgress("Updating..." + String.valueOf(Math.round((float)counts.progress / (float)total * 100) + "%"));
        }
    }
}
