/*
 * Connects ScriptRunner to an SQLiteDatabase. Queries go through rawQuery and are wrapped in a
 * CursorResult. Updates and inserts compile a statement, execute it, and close it in finally even
 * when execution throws.
 */
package com.cyvotia.app388023.scripts;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

public final class SqliteScripts extends AssetScriptRunner {
    private SQLiteDatabase database;

    public SqliteScripts(SQLiteDatabase database, String assetName) {
        super(assetName);
        this.database = database;
    }

    @Override
    public final ResultSet query(String query) {
        // With null selection arguments, the text must be complete SQL with no bound placeholders.
        Cursor c = database.rawQuery(query, null);

        return new CursorResult(c);
    }

    @Override
    public final void executeUpdate(String update) {
        SQLiteStatement stmt = database.compileStatement(update);

        try {
            stmt.execute();
        } finally {
            stmt.close();
        }
    }

    @Override
    public final void executeInsert(String insert) {
        SQLiteStatement stmt = database.compileStatement(insert);

        try {
            stmt.execute();
        } finally {
            stmt.close();
        }
    }
}
