/*
 * Runs entry purging off the main thread: an EntryPurger built from the first Context gets the
 * configured "max.entries" value (100 when unset), and a SQLException is reported through
 * ErrorLogger rather than failing the task.
 */
package com.cyvotia.app388023.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app388023.SystemManager;
import com.cyvotia.app388023.error.ErrorLogger;

import java.sql.SQLException;

public final class EntryPruneTask extends AsyncTask<Context,Integer,Void> {

    protected final Void doInBackground(Context... context) {
        return pruneEntries(context);
    }

    private static Void pruneEntries(Context... context) {
        try {
            // Executing the task with no Context throws ArrayIndexOutOfBoundsException here.
            EntryPurger purger = new EntryPurger(context[0]);
            int maxEntries = SystemManager.getInstance().getConfigModule().getProperties().getInt("max.entries", 100);
            purger.purgeEntries(maxEntries);

        } catch (SQLException e) {
            ErrorLogger.report(e);
        }
        return null;
    }
}
