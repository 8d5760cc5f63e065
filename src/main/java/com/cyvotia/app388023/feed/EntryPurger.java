/*
 * Permanently removes entries already marked with status 1, while keeping a few of them. The
 * constructor fetches the shared database helper, the Entity and FeedEntity DAOs and a transaction
 * manager. purgeEntries reads the marked urls through a raw cursor and picks those past the kept
 * ones. It then closes the cursor and hands that set to EntryPurgeTask, which deletes them in one
 * transaction.
 */
package com.cyvotia.app388023.feed;

import android.content.Context;
import android.database.Cursor;

import com.cyvotia.app388023.storage.DatabaseHelperHolder;
import com.cyvotia.app388023.feed.components.Entity;
import com.cyvotia.app388023.feed.components.FeedEntity;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

/**
 * Responsible for purging entries
 */
public final class EntryPurger {
    /**
     * Package-visible so that EntryPurgeTask can build its delete statements on them.
     */
    Dao entityDao;
    Dao feedEntityDao;
    private OrmLiteSqliteOpenHelper databaseHelper;
    private TransactionManager transactionManager;

    public EntryPurger(Context ctx) throws SQLException {
        databaseHelper = DatabaseHelperHolder.getInstance().getHelper(ctx);
        entityDao = databaseHelper.getDao(Entity.class);
        feedEntityDao = databaseHelper.getDao(FeedEntity.class);
        this.transactionManager = new TransactionManager(databaseHelper.getConnectionSource());
    }

    /**
     * Removes the entries marked as deleted beyond the first (toKeep - 1) of them,
     * provided at least toKeep entries are marked
     */
    public final int purgeEntries(int toKeep) throws SQLException {
        int deleted = 0;
        Cursor cursor = null;
        try {
            // With no ORDER BY, which marked rows are kept follows the order in which SQLite
            // returns them.
            String sqlQuery = "SELECT E.url FROM Entity E where E.status=?";
            cursor = databaseHelper.getReadableDatabase()
                    .rawQuery(
                            sqlQuery,
                            new String[]{String.valueOf(1)}
                    );

            Set toDelete = null;
            // Fewer marked rows than toKeep means nothing is deleted; exactly toKeep leaves the
            // cursor on the last row, so one url is collected.
            if(cursor.getCount() >= toKeep){
                // Example: toKeep 3 with 5 marked rows moves the cursor three times, onto the third
                // row. The do-while then collects rows 3 to 5, so two rows are kept.
                int position = 0;
                while (position < toKeep && cursor.moveToNext()){
                    position++;
                }
                if (!cursor.isAfterLast()){
                    toDelete = new HashSet();
                    do {
                        toDelete.add(cursor.getString(0));
                    } while (cursor.moveToNext());
                }
            }

            // Closed before the transaction starts; the finally block covers the case where an
            // exception skips this line.
            cursor.close();
            if (toDelete != null && toDelete.size() > 0) {
                deleted = (Integer)transactionManager.callInTransaction(new EntryPurgeTask(this, toDelete));
            }
        }finally {
            if (cursor != null && !cursor.isClosed())
            {
                cursor.close();
            }
        }

        return deleted;
    }

}
