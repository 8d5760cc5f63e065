/*
 * Contract for what CacheBase stores. getFileSize feeds its byte capacity rule, and CacheBase
 * passes delete as true whenever it resets or releases an entry. Saving, loading and onRemove are
 * left to the entry's own users.
 */
package com.cyvotia.app388023.cache;

import android.content.Context;

/**
 * An entry that a CacheBase holds under its key. reset is called when the entry expires and
 * release when the cache drops it; with delete set the entry's files go too.
 */
public interface CacheEntry {

    Comparable getKey();

    long getFileSize(Context context);

    boolean onRemove(Context context, boolean delete);

    boolean save(Context context);

    boolean load(Context context);

    boolean reset(Context context, boolean delete);

    boolean release(Context context, boolean delete);
}
