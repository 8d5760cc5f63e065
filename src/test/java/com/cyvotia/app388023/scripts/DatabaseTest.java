package com.cyvotia.app388023.scripts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app388023.AppTestCase;
import com.cyvotia.app388023.Host;
import com.cyvotia.app388023.SystemManager;
import com.cyvotia.app388023.feed.EntryPurger;
import com.cyvotia.app388023.feed.components.Entity;
import com.j256.ormlite.dao.Dao;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DatabaseTest extends AppTestCase {

    static long count(SQLiteDatabase db, String sql) {
        try (Cursor cursor = db.rawQuery(sql, null)) {
            cursor.moveToFirst();
            return cursor.getLong(0);
        }
    }

    @Test
    public void aFreshInstallCreatesTheTablesOnceAndDeletedEntriesArePurgedAtStart() throws Exception {
        Host.main();
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = SystemManager.getInstance().getDatabaseModule().getHelper().getWritableDatabase();
        assertEquals(3, count(db, "SELECT count(*) FROM sqlite_master WHERE type='table' AND name IN ('Feed','Entity','FeedEntity')"));
        assertEquals(1, count(db, "SELECT count(*) FROM sqlite_master WHERE type='index' AND name='entity_status'"));
        assertEquals(0, new SqliteScripts(db, "db_create.xml").runFromAssets(app));

        Dao entities = SystemManager.getInstance().getDatabaseModule().getHelper().getDao(Entity.class);
        for (int i = 0; i < 103; i++) {
            Entity entity = new Entity();
            entity.setUrl("http://localhost:8377/old/" + i);
            entity.setStatus(1);
            entities.create(entity);
        }
        SystemManager.getInstance().getDatabaseModule().release(app);
        SystemManager.getInstance().getDatabaseModule().initialize(app);
        SQLiteDatabase reopened = SystemManager.getInstance().getDatabaseModule().getHelper().getWritableDatabase();
        assertTrue(Host.await(() -> count(reopened, "SELECT count(*) FROM Entity WHERE status=1") == 99, 10000));
        assertEquals(6, count(reopened, "SELECT count(*) FROM Entity WHERE status=0"));

        assertEquals(99, new EntryPurger(app).purgeEntries(1));
        assertEquals(0, count(reopened, "SELECT count(*) FROM Entity WHERE status=1"));
    }

    static int run(SQLiteDatabase db, String statements) throws Exception {
        return new SqliteScripts(db, "none").runStatements(StatementParser.parse(
                new ByteArrayInputStream(("<statements>" + statements + "</statements>").getBytes())).getStatements());
    }

    static String check(String id, String type, String condition, String result, String sql) {
        return "<statement id='" + id + "' dependent='true' mode='select' type='" + type + "' condition='" + condition
                + "' result='" + result + "'>" + sql + "</statement>";
    }

    static String update(String id, String depends, String sql) {
        return "<statement id='" + id + "' " + (depends != null ? "depends='" + depends + "' " : "") + "mode='update'>" + sql + "</statement>";
    }

    @Test
    public void statementsRunOnlyWhenTheirDependencyHolds() throws Exception {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE t (a INTEGER)");
        db.execSQL("INSERT INTO t VALUES (3)");
        String rows = "SELECT 'n', count(*) FROM t";
        assertEquals(6, run(db,
                check("one", "integer", "equal", "1", rows) + update("u1", "one", "INSERT INTO t VALUES (1)")
                + check("more", "integer", "greaterthan", "1", rows) + update("u2", "more", "INSERT INTO t VALUES (2)")
                + check("atmost", "integer", "lessthanequal", "3", rows) + update("u3", "atmost", "INSERT INTO t VALUES (9)")
                + check("none", "bool", "exists", "false", "SELECT a FROM t WHERE a = 7") + update("u4", "none", "INSERT INTO t VALUES (7)")
                + check("column' column_name='a", "bool", "column_exists", "true", "SELECT a FROM t") + update("u5", "column", "INSERT INTO t VALUES (5)")
                + update("free", null, "INSERT INTO t VALUES (8)")));
        assertEquals(7, count(db, "SELECT count(*) FROM t"));

        assertEquals(1, run(db,
                check("fewer", "integer", "lessthan", "2", rows) + update("x1", "fewer", "INSERT INTO t VALUES (0)")
                + check("bad", "integer", "exists", "1", rows) + update("x2", "bad", "INSERT INTO t VALUES (0)")
                + check("nan", "integer", "equal", "many", rows) + update("x3", "nan", "INSERT INTO t VALUES (0)")
                + update("x4", null, "INSERT INTO t VALUES (4)")
                + update("x5", "missing", "NOT SQL")
                + check("odd", "Integer", "equal", "1", rows) + update("x6", "odd", "INSERT INTO t VALUES (0)")));
        assertEquals(8, count(db, "SELECT count(*) FROM t"));

        assertEquals(1, run(db, update("text", null, "INSERT INTO t VALUES ('fish &amp; chips')")));
        assertEquals(1, count(db, "SELECT count(*) FROM t WHERE a = 'fish & chips'"));
    }
}
