package com.cyvotia.app388023.cache.store;

import java.util.Map;

/**
 * Classes implementing this interface can translate from/to Map
 */
public interface MapPersistable {

    /**
     * Create object attributes from map, usually while reading from persistent store
     */
    void fromMap(Map params);

    /**
     * Write object attributes and values to a map for persistence purposes
     */
    Map toMap();

}
