/*
 * Process-wide holder that lazily creates one ORMLite open helper and lets it be closed and
 * recreated. getHelper builds it on first use with double-checked locking. If setFactory was never
 * called, it falls back to a class-name based factory. releaseHelper closes the helper and clears
 * the field, so the next getHelper builds a new one.
 */
package com.cyvotia.app388023.storage;

import android.content.Context;

import com.j256.ormlite.android.apptools.ClassNameProvidedOpenHelperFactory;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

public final class DatabaseHelperHolder {

	private static final DatabaseHelperHolder INSTANCE = new DatabaseHelperHolder();
	
	/**
	 * Only takes effect if set before the helper is built. After that, changes are ignored until
	 * releaseHelper clears the helper.
	 */
	private OpenHelperManager.SqliteOpenHelperFactory factory;

    private OrmLiteSqliteOpenHelper helper;
	
	private DatabaseHelperHolder() {
        helper = null;
    }

	public static final DatabaseHelperHolder getInstance() {
		return INSTANCE;
	}

	public final void setFactory(OpenHelperManager.SqliteOpenHelperFactory factory) {
		this.factory = factory;
	}

	public final OrmLiteSqliteOpenHelper getHelper(Context context) {
		if (helper == null) {
			synchronized (this) {
				if (helper == null) {
					if (factory == null) {
						factory = new ClassNameProvidedOpenHelperFactory();
					}
					helper = factory.getHelper(context);
				}
			}
		}
		
		return helper;
	}
	
	public final void releaseHelper() {
		synchronized(this) {
			if (helper != null) {
				try {
					helper.close();
				} catch (NullPointerException e) {
					// Ignored, not logged
				}
				
				helper = null;
			}
		}
	}

}
