package com.cyvotia.app388023.log;

import android.content.Context;

import com.cyvotia.app388023.SystemManager;
import com.cyvotia.app388023.logger.LogcatLogger;
import com.cyvotia.app388023.logger.Logger;

public final class TrackerModule extends BaseModule
{
    private LogcatLogger tracker;
    
    public TrackerModule() {
        tracker = new LogcatLogger();
    }
    
    @Override
    protected final boolean setUp(final Context context) {
        // The logger is created once in the constructor, so setUp only resets its level.
        if (tracker != null)
            tracker.resetLevel();
        return true;
    }
    
    public static final Logger getTracker() {
        // Depends on SystemManager returning this module for TRACKER_KEY; any other module type fails
        // the cast.
        return ((TrackerModule)SystemManager.getInstance().getManager(SystemManager.TRACKER_KEY)).tracker;
    }
}
