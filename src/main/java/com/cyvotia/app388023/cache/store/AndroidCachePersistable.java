/*
 * Gives an entry one file, named by getFileName, inside the transition module strategy's cache
 * directory, and connects streams on that file to FilePersistable's read and write. save and load
 * wrap writeToFile and readFromFile, reporting any exception and returning false. release and
 * reset both end in onRemove, which deletes the file only when asked to.
 */
package com.cyvotia.app388023.cache.store;

import android.content.Context;

import com.cyvotia.app388023.SystemManager;
import com.cyvotia.app388023.cache.CacheEntry;
import com.cyvotia.app388023.error.ErrorLogger;
import com.cyvotia.app388023.log.TrackerModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Entry whose data lives in one file under the transition module's cache directory.
 */
public abstract class AndroidCachePersistable extends FilePersistable implements
		CacheEntry {
	private File file;

    public abstract String getFileName();

    public final File getFile(Context context) {
		// The File is built once and kept, so later changes to the cache directory or to
		// getFileName do not affect it; for example, directory /x and name abc give /x/abc.
		if (file == null) {
			File dir = SystemManager.getInstance().getTransitionModule().getStrategy()
					.getCacheDir(context);

            file = new File(dir.getAbsolutePath()
					+ System.getProperty("file.separator") + getFileName());
		}
		return file;
	}

    @Override
    public final long getFileSize(Context context) {
		File f = getFile(context);
		// A missing file reports size 0 instead of failing.
		return f != null && f.exists() ? f.length() : 0;

	}

	@Override
	public boolean onRemove(Context context, boolean del) {
		if (del) {

			File f = getFile(context);
			if (f != null && f.exists()) {
				TrackerModule.getTracker().debug(
						"Deleting file " + f.getAbsolutePath()
								+ " in onRemove()");
				// The result comes from delete only when del is set and the file exists; in every
				// other case true is returned, even though nothing was deleted.
				return f.delete();
			}
		}

		return true;
	}

	/**
	 * Frees what the entry holds; with del its file is deleted too.
	 */
	@Override
	public boolean release(Context context, boolean del) {
		// Overriding onRemove changes release and reset too, since reset calls release and release
		// calls onRemove.
		return onRemove(context, del);
	}

	@Override
	public boolean reset(Context context, boolean del) {
		return release(context, del);
	}

	/**
	 * @see com.cyvotia.app388023.cache.store.FilePersistable#writeToFile(android.content.Context)
	 */
	@Override
	public final boolean save(Context context) {
		boolean success = false;
		try {
			// Exceptions from writing are reported and turned into false, so an IOException never
			// reaches the caller.
			success = writeToFile(context);
		} catch (Exception e) {
			ErrorLogger.report(e);
		}

		return success;

	}

	/**
	 * @see com.cyvotia.app388023.cache.store.FilePersistable#readFromFile(android.content.Context)
	 */
	@Override
	public final boolean load(Context context) {
		boolean success = false;

		try {
			success = readFromFile(context);
		} catch (Exception e) {
			ErrorLogger.report(e);
		}

		return success;
	}

	/**
	 * @see com.cyvotia.app388023.cache.store.FilePersistable#openOutputStream(android.content.Context)
	 */
	@Override
	protected final OutputStream openOutputStream(Context context)
			throws FileNotFoundException {
		// FileOutputStream truncates an existing file, so each save replaces the whole contents.
		return new FileOutputStream(getFile(context));
	}

	/**
	 * @see com.cyvotia.app388023.cache.store.FilePersistable#openInputStream(android.content.Context)
	 */
	@Override
	protected final InputStream openInputStream(Context context)
			throws FileNotFoundException {
		return new FileInputStream(getFile(context));
	}
}
