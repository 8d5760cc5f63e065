package com.cyvotia.app388023.storage;

/**
 * Identifiers are compared with contains and remove, so equals and hashCode must agree for equal
 * ids.
 */
public interface Identifiable {

    /**
     * Get any unique identifier
     */
    public Object getIdentifier();
    
}
