/*
 * CacheBase.getRef calls create on a miss and puts the result under the same key.
 */
package com.cyvotia.app388023.cache;

/**
 * Creates the entry for a key the cache does not hold yet.
 */
public interface CacheFactory {

    CacheEntry create(Comparable key);
}
