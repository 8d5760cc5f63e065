/*
 * Keeps an entry's file, named at construction, in the app's private internal storage through the
 * Context file streams, and can delete it from the files directory.
 */
package com.cyvotia.app388023.cache.store;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class InternalStoragePersistable extends FilePersistable {

	private String fileName;

	public InternalStoragePersistable(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * @see com.cyvotia.app388023.cache.store.FilePersistable#openOutputStream(android.content.Context)
	 */
	@Override
	protected final OutputStream openOutputStream(Context context)
			throws FileNotFoundException {
		// MODE_PRIVATE replaces any existing file, so each write starts from empty.
		return context
				.openFileOutput(fileName, Context.MODE_PRIVATE);
	}

	/**
	 * @see com.cyvotia.app388023.cache.store.FilePersistable#openInputStream(android.content.Context)
	 */
	@Override
	protected final InputStream openInputStream(Context context)
			throws FileNotFoundException {
		// A missing file makes openFileInput throw FileNotFoundException, which readFromFile
		// passes on to its caller.
		return context.openFileInput(fileName);
	}

	public final void deleteFile(Context context) {
		// Builds the same path that openFileOutput writes to; a missing file is a no-op and a
		// failed delete is not reported.
		File f = new File(context.getFilesDir().getAbsolutePath()
				+ System.getProperty("file.separator") + fileName);
		if (f.exists()) {
			f.delete();
		}
	}
}
