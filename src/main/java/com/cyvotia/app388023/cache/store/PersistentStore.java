/*
 * Saves every entry of a CacheBase to one text file and rebuilds the cache from it. Each line
 * holds one entry: its class name encoded with Base64Codec, a '|', then comma-separated key:value
 * pairs from its toMap, each side encoded. loadCache recreates each object by class name through
 * reflection, fills it through fromMap and puts it under its getKey. saveCache moves the old file
 * aside first and puts it back if writing fails; subclasses choose the directory.
 */
package com.cyvotia.app388023.cache.store;

import android.content.Context;

import com.cyvotia.app388023.cache.CacheBase;
import com.cyvotia.app388023.cache.CacheEntry;
import com.cyvotia.app388023.log.TrackerModule;
import com.cyvotia.app388023.util.Base64Codec;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public abstract class PersistentStore {

    private final String classSeparator = "|";
    private final String keyValueSeparator = ":";
    private final String entrySeparator = ",";


	private String fileName;
	/**
	 * Always true here, so store files are written and read through GZIP streams.
	 */
	private boolean gzipped = true;

	public PersistentStore(String fileName) {
		this.fileName = fileName;
	}

	public abstract File getDirectory(Context context);

	public final void loadCache(Context context, CacheBase cache)
			throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {

		InputStream fis = null;
		boolean thrown = false;

		// The cache is cleared before anything is read, so a missing or empty store file leaves it
		// empty, and a failed read leaves only the entries put before the failure.
		cache.clear();

		String filePath = getDirectory(context).getAbsolutePath() + System.getProperty("file.separator") + fileName;

		File file = new File(filePath);

		if (file.exists() && file.length() > 0) {

			try {

				// get map ready
				Map map = new HashMap();

				fis = new FileInputStream(file);
				if (gzipped) {
					fis = new GZIPInputStream(fis);
				}

				InputStreamReader isr = new InputStreamReader(fis);
				BufferedReader reader = new BufferedReader(isr);

				String line = reader.readLine();


				// Reading stops at the end of the file or at the first blank line; any lines after
				// a blank one are ignored.
				while (line != null && line.trim().length() > 0) {

					map.clear();

					// The separator is escaped because split takes a regular expression, in which
					// '|' alone means alternation; the same prefix does no harm for ',' and ':'.
					String[] lineParts = line.split("\\" + this.classSeparator);
					Class cls = Class.forName(new String(Base64Codec.decode(lineParts[0])));
					// Each saved class needs an accessible no-argument constructor and must
					// implement both MapPersistable and CacheEntry; otherwise this call or the
					// casts below throw and the file is purged.
					MapPersistable instance = (MapPersistable) cls.newInstance();

					// An entry whose map was empty has nothing after the '|'.
					String[] kvps = lineParts.length > 1 ? lineParts[1].split("\\" + this.entrySeparator) : new String[0];

					if (kvps.length > 0){

						for (int i = 0; i < kvps.length; i++) {
							String[] kv = kvps[i].split("\\" + this.keyValueSeparator);
							String k = new String(Base64Codec.decode(kv[0]));
							// A null value was saved as nothing after the ':' and reads back as null.
							String v = kv.length > 1 ? new String(Base64Codec.decode(kv[1])) : null;

							// add kv to map
							map.put(k, v);
						}

						// restore object from map
						instance.fromMap(map);

					}

					// add object to cache
					cache.put(((CacheEntry) instance).getKey(), (CacheEntry) instance);

					// get next line
					line = reader.readLine();
				}
			} catch (Exception e) {
				thrown = true;
				throw e;
			} finally {
				if (fis != null) {
					fis.close();
				}
				// Any failure while reading, such as an unknown class name or a failing fromMap,
				// deletes the store file after the stream is closed, and the exception is still
				// rethrown.
				if (thrown) {
					// purge file if exception thrown
					TrackerModule.getTracker().error("Possible cache file corruption, purging cache");
					file.delete();
				}
			}
		}
	}

	/**
	 * Synchronized so two saves on the same store never rename and rewrite the same files at once.
	 * For an entry whose toMap is {k=v}, the line is enc(class)|enc(k):enc(v), and each further
	 * pair is preceded by ','.
	 */
	public final synchronized void saveCache(Context context, CacheBase cache) throws IOException {

		File oldFile = null, tmpFile = null, newFile = null;

		OutputStream fos = null;

		// keys of all cached items
		Set itemKeys = cache.getKeys();

		String fnm = getDirectory(context).getAbsolutePath()
				+ System.getProperty("file.separator") + fileName;
		String tmpFnm = fnm + "_tmp";
		boolean thrown = false;
		try {
			newFile = new File(fnm);

			// For example, saving to store with an existing file first deletes any leftover
			// store_tmp, then renames store to store_tmp, so the previous contents survive until
			// the new file is complete.
			if (newFile.exists()) {
				oldFile = newFile;
				tmpFile = new File(tmpFnm);

				if (tmpFile.exists()) {
					if (!tmpFile.delete()) {
						throw new IOException("Could not delete temp file [" + tmpFnm + "]");
					}
				}

				if (!oldFile.renameTo(tmpFile)) {
					throw new IOException("Could not rename store file [" + fnm + "] to temp file [" + tmpFnm + "]");
				}
			}

			// The store file was moved aside, so this starts a new one.
			fos = new FileOutputStream(newFile);
			if (gzipped) {
				fos = new GZIPOutputStream(fos);
			}

			StringBuilder sb = new StringBuilder();

			// store the map for each object
			for (Iterator it = itemKeys.iterator(); it.hasNext();) {
				Comparable key = (Comparable) it.next();

				MapPersistable persistable = (MapPersistable) cache.get(key);

				// Keys for which get returns null are skipped, so no line is written for them.
				if (persistable == null || !(persistable instanceof MapPersistable)) {
					continue;
				}

				// get map for object
				Map map = persistable.toMap();
				Set keys = map.keySet();

				// store java class of object
				sb.append(Base64Codec.encodeToString(persistable.getClass().getName().getBytes()));
				sb.append(this.classSeparator);

				// iterate through all keys/values
				int count = 0;
				for (Iterator iter = keys.iterator(); iter.hasNext();) {
					String k = (String) iter.next();

					if (count > 0) {
						sb.append(this.entrySeparator);
					}

					String v = (String) map.get(k);

					sb.append(Base64Codec.encodeToString(k.getBytes()));
					sb.append(this.keyValueSeparator);

					if (v != null) {
						sb.append(Base64Codec.encodeToString(v.getBytes()));
					}
					count++;
				}
				// Writes one line per entry; the builder is emptied after each entry so lines
				// never accumulate.
				fos.write(sb.toString().getBytes());
				fos.write(System.getProperty("line.separator").getBytes());

				sb.delete(0, sb.length());
			}

			fos.flush();
		} catch (IOException e) {
			thrown = true;
			throw e;
		} finally {
			// restore the previous store file if it was moved away, in place of the partly
			// written new one
			if (thrown && fos != null) {
				newFile.delete();
			}
			// The old file is moved back only after a failed write whose partial file is gone;
			// after a successful save, thrown is false and the renamed old file is discarded
			// below.
			if (thrown && tmpFile != null && newFile != null && tmpFile.exists() && !newFile.exists()) {
				tmpFile.renameTo(newFile);
			}
			if (fos != null) {
				fos.close();
			}
			// Any temp file still present here is deleted, so after a successful save the previous
			// store contents are gone.
			if (tmpFile != null && tmpFile.exists()) {
				tmpFile.delete();
			}
		}
	}
}
