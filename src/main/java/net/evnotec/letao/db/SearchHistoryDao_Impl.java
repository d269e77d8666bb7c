/*
 * Room DAO for t_search_history. Inserts go through an INSERT OR REPLACE adapter, and deletes go
 * through a delete-by-id adapter applied to a list. Each write runs in its own transaction on the
 * shared RoomDatabase. Reads either return every row at once (getAll) or give a paging factory
 * whose sources read newest-first by time and refresh when the table changes.
 */
package net.evnotec.letao.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.List;

import net.evnotec.letao.vo.SearchHistory;

public final class SearchHistoryDao_Impl implements SearchHistoryDao {
    /**
     * The database passed in by LetaoDb_Impl; every transaction and query here runs on it.
     */
    private final RoomDatabase database;

    /**
     * Compiled once and reused for each insert; it binds a SearchHistory into the INSERT
     * statement.
     */
    private final androidx.room.EntityInsertionAdapter<SearchHistory> insertAdapter;

    /**
     * Binds only the id, so rows are deleted by primary key whatever their other fields hold.
     */
    private final androidx.room.EntityDeletionOrUpdateAdapter<SearchHistory> deleteAdapter;


    public SearchHistoryDao_Impl(RoomDatabase db) {
        this.database = db;
        this.insertAdapter = new androidx.room.EntityInsertionAdapter<SearchHistory>(db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so AUTOINCREMENT assigns a new id.
                // Because word is uniquely indexed, inserting a word already present deletes the
                // old row. For example, re-inserting "shoes" while it exists as id 5 with id 0
                // leaves one "shoes" row with a fresh id and the new time.
                return "INSERT OR REPLACE INTO `t_search_history`(`indexInResponse`,`id`,`word`,`time`) VALUES (?,nullif(?, 0),?,?)";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, SearchHistory value) {
                stmt.bindLong(1, value.getIndexInResponse());
                stmt.bindLong(2, value.getId());
                // A null word is bound as NULL, which the NOT NULL word column rejects, so the
                // insert fails with a constraint error.
                if (value.getWord() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getWord());
                }
                stmt.bindLong(4, value.getTime());
            }
        };
        this.deleteAdapter = new androidx.room.EntityDeletionOrUpdateAdapter<SearchHistory>(db) {
            @Override
            public String createQuery() {
                // Matching on id means a SearchHistory with id 0, never stored under that id,
                // deletes nothing.
                return "DELETE FROM `t_search_history` WHERE `id` = ?";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, SearchHistory value) {
                stmt.bindLong(1, value.getId());
            }
        };
        // update adapter: created but not kept
        new androidx.room.EntityDeletionOrUpdateAdapter<SearchHistory>(db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `t_search_history` SET `indexInResponse` = ?,`id` = ?,`word` = ?,`time` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, SearchHistory value) {
                stmt.bindLong(1, value.getIndexInResponse());
                stmt.bindLong(2, value.getId());
                if (value.getWord() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getWord());
                }
                stmt.bindLong(4, value.getTime());
                stmt.bindLong(5, value.getId());
            }
        };
    }

    @Override
    public List<SearchHistory> getAll() {
        // Rows come back in no set order, since the query has no ORDER BY.
        final String sql = "SELECT * FROM t_search_history";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 0);
        this.database.assertNotSuspendingTransaction();
        // The false argument means no cancellation signal; the query runs to completion on the
        // calling thread.
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.database, _statement, false);
        try {
            // Column positions are looked up by name once, before the loop; a missing column
            // throws instead of reading the wrong field.
            final int _cursorIndexOfIndexInResponse = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "indexInResponse");
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfWord = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "word");
            final int _cursorIndexOfTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            // The list is sized to the row count, and an empty table returns an empty list, not
            // null.
            final List<SearchHistory> _result = new ArrayList<SearchHistory>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final SearchHistory _item;
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpWord;
                _tmpWord = _cursor.getString(_cursorIndexOfWord);
                final long _tmpTime;
                _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                // The constructor takes id, word and time, and indexInResponse is set afterwards,
                // so any change to the constructor must keep both steps.
                _item = new SearchHistory(_tmpId, _tmpWord, _tmpTime);
                final int _tmpIndexInResponse;
                _tmpIndexInResponse = _cursor.getInt(_cursorIndexOfIndexInResponse);
                _item.setIndexInResponse(_tmpIndexInResponse);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the pooled statement in finally returns them even
            // if mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insert(SearchHistory result) {
        // Throws when called inside a suspending transaction, then opens a plain one so the insert
        // commits or rolls back alone.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertAdapter.insert(result);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void delete(List<SearchHistory> results) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // All rows in the list are deleted in the one transaction, so a failure leaves every
            // row in place; an empty list deletes nothing.
            this.deleteAdapter.handleMultiple(results);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    @Override
    public androidx.paging.DataSource.Factory<Integer, SearchHistory> getHistoryFactory() {
        // Newest searches come first, since rows are ordered by time descending.
        final String sql = "SELECT * FROM t_search_history ORDER BY time DESC";
        // The statement is acquired once and shared by every data source this factory creates.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 0);
        return new androidx.paging.DataSource.Factory<Integer, SearchHistory>() {
            @Override
            public androidx.room.paging.LimitOffsetDataSource<SearchHistory> create() {
                // LimitOffsetDataSource reads pages with LIMIT and OFFSET and is invalidated when
                // t_search_history changes, so paged lists reload after inserts or deletes.
                return new androidx.room.paging.LimitOffsetDataSource<SearchHistory>(database, _statement, false, "t_search_history") {
                    @Override
                    protected List<SearchHistory> convertRows(Cursor _cursor) {
                        final int _cursorIndexOfIndexInResponse = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "indexInResponse");
                        final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                        final int _cursorIndexOfWord = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "word");
                        final int _cursorIndexOfTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "time");
                        final List<SearchHistory> _result = new ArrayList<SearchHistory>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final SearchHistory _item;
                            final int _tmpId;
                            _tmpId = _cursor.getInt(_cursorIndexOfId);
                            final String _tmpWord;
                            _tmpWord = _cursor.getString(_cursorIndexOfWord);
                            final long _tmpTime;
                            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                            _item = new SearchHistory(_tmpId, _tmpWord, _tmpTime);
                            final int _tmpIndexInResponse;
                            _tmpIndexInResponse = _cursor.getInt(_cursorIndexOfIndexInResponse);
                            _item.setIndexInResponse(_tmpIndexInResponse);
                            _result.add(_item);
                        }
                        return _result;
                    }
                };
            }
        };
    }
}
