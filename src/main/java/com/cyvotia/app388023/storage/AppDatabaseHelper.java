/*
 * ORMLite open helper that builds and migrates the app database from XML SQL scripts in assets.
 * onCreate runs db_create.xml and then chains into onUpgrade. onUpgrade runs db_update.xml
 * whenever the target version is above the current one.
 */
package com.cyvotia.app388023.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app388023.error.ChainedException;
import com.cyvotia.app388023.error.ErrorLogger;
import com.cyvotia.app388023.log.TrackerModule;
import com.cyvotia.app388023.scripts.SqliteScripts;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

public final class AppDatabaseHelper extends OrmLiteSqliteOpenHelper {

	private Context context;
	private String databaseName;

	public AppDatabaseHelper(Context context, String databaseName, int version) {
		// The null argument is the cursor factory, so SQLite's default cursors are used.
		super(context, databaseName, null, version);
		this.context = context;
		this.databaseName = databaseName;
	}

	@Override
	public final void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		TrackerModule.getTracker().info("CyvoTiaOrmLiteSqliteOpenHelper creating DB " + databaseName);

		final SqliteScripts createScripts = new SqliteScripts(database, "db_create.xml");
		try {
			// Script failures are logged, not rethrown, so creation still goes on to the update
			// step even if part of the schema failed.
			createScripts.runFromAssets(this.context);
		}  catch (ChainedException e) {
			ErrorLogger.report(e);
		}

		// The creation path also passes through onUpgrade, with version 0 as current and 1 as
		// target, so a new install gets the updated schema too.
		this.onUpgrade(database, connectionSource, 0, 1);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int currentVersion, int targetVersion) {
		TrackerModule.getTracker().info("CyvoTiaOrmLiteSqliteOpenHelper onUpgrade");
		// Any forward upgrade runs the same whole update script once, whatever the gap; equal
		// versions or downgrades do nothing. For example, 3 to 5 runs it once, while 5 to 3 skips
		// it.
		if (targetVersion > currentVersion) {
			final SqliteScripts migrateScripts = new SqliteScripts(database, "db_update.xml");
			try {
				migrateScripts.runFromAssets(this.context);
			} catch (ChainedException e) {
				ErrorLogger.report(e);
			}
		}
	}
}
