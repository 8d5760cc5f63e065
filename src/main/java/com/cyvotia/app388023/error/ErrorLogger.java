package com.cyvotia.app388023.error;

import com.cyvotia.app388023.SystemManager;
import com.cyvotia.app388023.log.TrackerModule;
import com.cyvotia.app388023.logger.Logger;

public final class ErrorLogger {
    
	
    /**
     * Forwards to the analytics module when one exists, then logs through the tracker, or prints
     * the stack trace when no tracker is set.
     */
    public static final void report(Throwable t) {
	if (SystemManager.getInstance().getAnalyticsModule() != null) {
	    SystemManager.getInstance().getAnalyticsModule().logError(t);
	}
	
	Logger log = TrackerModule.getTracker();
	if (log != null) {
	    log.error(t.getMessage(), t);
	} else {
	    t.printStackTrace();
	}
    }
    
    public static final void logError(String msg, Throwable exception) {
	Logger log = TrackerModule.getTracker();
	log.error(msg, exception);
    }

    public static final void logWarning(String msg, Throwable exception) {
	Logger log = TrackerModule.getTracker();
	log.warn(msg + ":" + exception.getMessage());
    }

}
