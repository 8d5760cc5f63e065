/*
 * Adapts an Android Cursor to ResultSet, reading values from column index 1 and moving forward one
 * row on each read.
 */
package com.cyvotia.app388023.scripts;

import android.database.Cursor;

public final class CursorResult extends ResultSet {
    private Cursor cursor;
    private boolean hasCurrentRow = false;

    public CursorResult(Cursor cursor) {
        this.cursor = cursor;
        // moveToFirst returns false on an empty cursor, so hasRows is false from the start.
        this.hasCurrentRow = cursor.moveToFirst();
    }

    @Override
    public final boolean hasRows() {
        return hasCurrentRow;
    }

    @Override
    public final boolean readBoolean() {
        // Reads the value and then advances, so hasRows afterwards tells whether another row
        // remains.
        boolean val = cursor.getInt(1) == 1;
        hasCurrentRow = cursor.moveToNext();
        return val;
    }

    @Override
    public final long readLong() {
        long val = cursor.getLong(1);
        hasCurrentRow = cursor.moveToNext();
        return val;
    }

    @Override
    public final boolean hasColumn(String colName) {
        return cursor.getColumnIndex(colName) >= 0;
    }

    @Override
    public final void close() {
        cursor.close();
    }
}
