/*
 * Creates the app's database helper for ORMLite's OpenHelperManager, using the name and version
 * the owning DatabaseModule stored in setUp.
 */
package com.cyvotia.app388023.log;

import android.content.Context;

import com.cyvotia.app388023.storage.AppDatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

final class DbHelperFactory implements OpenHelperManager.SqliteOpenHelperFactory {
    private DatabaseModule owner;
    
    DbHelperFactory(final DatabaseModule owner) {
        this.owner = owner;
    }
    
    @Override
    public final OrmLiteSqliteOpenHelper getHelper(final Context context) {
        // The fields are read at call time, not captured in the constructor.
        return new AppDatabaseHelper(context, owner.dbName, owner.dbVersion);
    }
}
