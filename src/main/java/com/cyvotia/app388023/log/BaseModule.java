/*
 * Base for modules whose one-time setup runs through initialize and whose cleanup runs through
 * release. Subclasses supply setUp and may override tearDown and the lifecycle hooks, which do
 * nothing here.
 */
package com.cyvotia.app388023.log;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

public abstract class BaseModule implements Module {
    private boolean initialized = false;


    @Override
    public final void initialize(final Context context) throws IOException, ClassNotFoundException,
                                                               IllegalAccessException, InstantiationException, JSONException {
        // Only a setUp that returns true marks the module initialized; a false result lets a later
        // initialize call retry setup.
        if (!this.initialized) {
            this.initialized = setUp(context);
        }
    }

    @Override
    public final void release(final Context context) throws IOException {
        if (this.initialized) {
            // Cleared before tearDown, so a throwing tearDown still leaves the module
            // uninitialized and a second release does nothing.
            this.initialized = false;
            tearDown(context);
        }
    }

    protected abstract boolean setUp(final Context context) throws IOException, ClassNotFoundException,
                                                                    IllegalAccessException, InstantiationException,
                                                                    JSONException;

    @Override
    public void onStart(final Context context) {
    }

    @Override
    public void onStop(final Context context) {
    }

    @Override
    public void onPause(final Context context) {
    }

    @Override
    public void onResume(final Context context) {
    }

    protected void tearDown(final Context context) throws IOException {
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
