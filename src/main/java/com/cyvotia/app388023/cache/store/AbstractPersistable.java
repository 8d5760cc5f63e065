package com.cyvotia.app388023.cache.store;

/**
 * Base class for Persistables
 */
public abstract class AbstractPersistable implements MapPersistable {

}
