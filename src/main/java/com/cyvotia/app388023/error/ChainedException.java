package com.cyvotia.app388023.error;

/**
 * Use when we need to throw an AppException that was caused by some
 * other Exception.
 *
 */
public final class ChainedException extends AppException {

    public ChainedException() {
	super();
    }
    
    /**
     * Passes the cause up so it stays reachable through getCause().
     */
    public ChainedException(Throwable cause) {
	super(cause);
    }
}
