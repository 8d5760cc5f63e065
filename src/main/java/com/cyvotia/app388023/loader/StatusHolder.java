package com.cyvotia.app388023.loader;

/**
 * Holds the status flags of a request.
 */
public interface StatusHolder {

    /**
     * Returns the status bits; loaders test them with a mask rather than by equality.
     */
    public int getFlags();
    
    /**
     * Replaces every bit at once; callers never merge bits.
     */
    public void setFlags(int flags);

}
