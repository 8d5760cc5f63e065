/*
 * Stores an entry's toMap as text lines, one per pair, each written as key:value with both sides
 * encoded by Base64Codec, and reads such lines back into fromMap. Subclasses decide only where the
 * streams point.
 */
package com.cyvotia.app388023.cache.store;

import android.content.Context;

import com.cyvotia.app388023.util.Base64Codec;
import com.cyvotia.app388023.util.StreamUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class FilePersistable extends AbstractPersistable {

	protected abstract OutputStream openOutputStream(Context context)
			throws FileNotFoundException;

	protected abstract InputStream openInputStream(Context context)
			throws FileNotFoundException;

	public boolean readFromFile(Context context) throws IOException {
		InputStream inputStream = null;
		boolean success = true;
		try {
			inputStream = openInputStream(context);
			// A null stream from the subclass returns false without touching the entry; otherwise
			// true is returned, and failures surface as exceptions.
			if (inputStream == null) {
				return false;
			}
			Map vars = new HashMap();

			String[] lines = StreamUtils.readLines(inputStream);

			// each line holds an encoded "key:value" pair
			for (String line : lines) {
				// Only the first two parts of a line are used, so anything after a second ':' is
				// ignored.
				String[] map = line.split(":");
				vars.put(Base64Codec.decodeToString(map[0]), Base64Codec
						.decodeToString(map[1]));
			}

			fromMap(vars);

		} finally {
			if (inputStream != null) {
				inputStream.close();
			}
		}

		return success;
	}

	public boolean writeToFile(Context context) throws IOException {

		OutputStream out = null;
		try {
			out = openOutputStream(context);

			Map map = toMap();
			Set set = map.keySet();

			for (Iterator itor = set.iterator(); itor.hasNext();) {
				String key = (String) itor.next();

				String value = (String) map.get(key);
				// Pairs with a null value are left out, so after a read that key is absent rather
				// than null.
				if (value != null) {
					out.write(Base64Codec.encode(key.getBytes()));
					out.write(":".getBytes());
					out.write(Base64Codec.encode(value.getBytes()));
					out.write("\n".getBytes());
				}
			}

			out.flush();

		} finally {

			if (out != null) {
				out.close();
			}
		}

		return true;
	}
}
