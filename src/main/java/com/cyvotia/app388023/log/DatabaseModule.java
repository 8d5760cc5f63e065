/*
 * Opens the app's ORMLite database during module setup and starts a background prune of stored
 * entries. The database name and version are read from properties into package-visible fields.
 * DbHelperFactory reads those fields when DatabaseHelperHolder asks it for a helper, so they must
 * be set before the factory is registered and used. tearDown stops the prune task and releases the
 * helper.
 */
package com.cyvotia.app388023.log;

import android.content.Context;

import com.cyvotia.app388023.SystemManager;
import com.cyvotia.app388023.storage.DatabaseHelperHolder;
import com.cyvotia.app388023.error.ErrorLogger;
import com.cyvotia.app388023.feed.EntryPruneTask;
import com.cyvotia.app388023.util.Base64Codec;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.DaoManager;

import java.io.IOException;

public final class DatabaseModule extends BaseModule
{
    String dbName;
    int dbVersion;
    private OrmLiteSqliteOpenHelper helper;
    private EntryPruneTask pruneTask;
    private boolean inMemory;
    
    public DatabaseModule()
    {
        this.pruneTask = null;
        this.inMemory = false;
    }
    
    @Override
    protected final boolean setUp(final Context context) {
        dbVersion = SystemManager.getInstance().getConfigModule().getProperties().getInt("db.version", 1);
        if (inMemory)
        {
            // In-memory mode takes a random name, the Base64 of a Math.random string, so each
            // setUp gets a new database.
            dbName = Base64Codec.encodeToString(String.valueOf(Math.random()).getBytes());
        }
        else
        {
            dbName = SystemManager.getInstance().getConfigModule().getProperties().getProperty("db.name", "app.db");
        }
        final DbHelperFactory factory = new DbHelperFactory(this);
        DatabaseHelperHolder.getInstance().setFactory(factory);
        helper = DatabaseHelperHolder.getInstance().getHelper(context);
        // Pruning only runs for the persistent database. Any earlier task is cancelled first, so
        // two never run together.
        if (helper != null && !inMemory)
        {
            if (pruneTask != null)
                pruneTask.cancel(true);
            pruneTask = new EntryPruneTask();
            pruneTask.execute(new Context[] { context });
        }
        // Setup fails when the holder returns no helper.
        return helper != null;
    }
    
    @Override
    protected final void tearDown(final Context context) throws IOException {
        try
        {
            if (pruneTask != null) {
                pruneTask.cancel(true);
                pruneTask = null;
            }
            // Failures while releasing are reported rather than thrown, and DaoManager's cache is
            // cleared in every case.
            DatabaseHelperHolder.getInstance().releaseHelper();
        }
        catch (Exception ex)
        {
            ErrorLogger.report(ex);
        }
        finally {
            DaoManager.clearCache();
        }
        super.tearDown(context);
    }
    
    @Override
    public final boolean isAvailable() {
        return false;
    }
    
    public final OrmLiteSqliteOpenHelper getHelper() {
        return helper;
    }
}
