/*
 * A session with start and end timestamps that is stored as a file in internal storage. toMap and
 * fromMap turn the two times into string attributes and back, and a value of -1 means the time was
 * never set.
 */
package com.cyvotia.app388023.session;

import com.cyvotia.app388023.cache.store.InternalStoragePersistable;

import java.util.HashMap;
import java.util.Map;

public class Session extends InternalStoragePersistable {

    private final Map attributes;
    private long startTimeMs;
    private long endTimeMs;

    public Session() {
        // The name starts with "session_" and ends in the current millisecond time, so
        // SessionFileFilter and SessionQueue.loadSessions can find the file later.
        super("session_" + System.currentTimeMillis());
        attributes = new HashMap();
        startTimeMs = -1;
        endTimeMs = -1;
    }

    public Session(final String filename) {
        super(filename);
        attributes = new HashMap();
        startTimeMs = -1;
        endTimeMs = -1;
    }

    @Override
    public final Map toMap() {
        // Writes the times into the field map itself and returns that map, so the caller gets the
        // live map and not a copy.
        attributes.put("startTimeMS", String.valueOf(startTimeMs));
        attributes.put("endTimeMS", String.valueOf(endTimeMs));
        return attributes;
    }

    @Override
    public final void fromMap(final Map attributes) {
        // A missing key gives -1, and a value that is not a number throws NumberFormatException.
        startTimeMs = attributes.get("startTimeMS") == null ? -1 : Long.parseLong((String) attributes.get("startTimeMS"));
        endTimeMs = attributes.get("endTimeMS") == null ? -1 : Long.parseLong((String) attributes.get("endTimeMS"));
    }

    public final long getStartTimeMs() {
        return startTimeMs;
    }

    public final void markStarted() {
        startTimeMs = System.currentTimeMillis();
    }
}
