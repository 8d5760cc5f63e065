package com.cyvotia.app388023.error;

/**
 * Generic exception for system.  Just extend existing exceptions with this.
 *
 */
public class AppException extends Exception {

    /**
     * Creates an exception
     */
    public AppException() {
	super();	
    }
    
    /**
     * New exception that wraps the cause.
     * @param t the cause
     */
    public AppException(Throwable t) {
	// Keeps t as the cause, so getCause() returns it.
	super(t);
    }


}
