package net.evnotec.letao.db;

import android.database.Cursor;

import androidx.room.j;
import androidx.room.m;

import java.util.ArrayList;
import java.util.List;

import net.evnotec.letao.vo.SearchHistory;

/**
 * Reads and writes t_search_history.
 */
public final class SearchHistoryDao_Impl implements SearchHistoryDao {
    private final j database;

    private final androidx.room.c_2<SearchHistory> insertAdapter;

    private final androidx.room.b_2<SearchHistory> deleteAdapter;


    public SearchHistoryDao_Impl(j db) {
        this.database = db;
        this.insertAdapter = new androidx.room.c_2<SearchHistory>(db) {
            @Override
            public String c() {
                // nullif(?, 0) turns an id of 0 into NULL, so a new entry takes its id from
                // AUTOINCREMENT. OR REPLACE with the unique index on word makes a repeated word
                // replace its old row instead of failing. With id 0, that replacement row gets a
                // new id.
                return "INSERT OR REPLACE INTO `t_search_history`(`indexInResponse`,`id`,`word`,`time`) VALUES (?,nullif(?, 0),?,?)";
            }

            @Override
            public void a(b.o.a.f_2 stmt, SearchHistory value) {
                stmt.a(1, value.getIndexInResponse());
                stmt.a(2, value.getId());
                // word is NOT NULL in the table, so binding NULL here makes the insert fail.
                if (value.getWord() == null) {
                    stmt.a(3);
                } else {
                    stmt.a(3, value.getWord());
                }
                stmt.a(4, value.getTime());
            }
        };
        this.deleteAdapter = new androidx.room.b_2<SearchHistory>(db) {
            @Override
            public String c() {
                // Rows are matched by id alone; the other fields of the passed object are ignored.
                return "DELETE FROM `t_search_history` WHERE `id` = ?";
            }

            @Override
            public void a(b.o.a.f_2 stmt, SearchHistory value) {
                stmt.a(1, value.getId());
            }
        };
        // update adapter: created but not kept
        new androidx.room.b_2<SearchHistory>(db) {
            @Override
            public String c() {
                return "UPDATE OR ABORT `t_search_history` SET `indexInResponse` = ?,`id` = ?,`word` = ?,`time` = ? WHERE `id` = ?";
            }

            @Override
            public void a(b.o.a.f_2 stmt, SearchHistory value) {
                stmt.a(1, value.getIndexInResponse());
                stmt.a(2, value.getId());
                if (value.getWord() == null) {
                    stmt.a(3);
                } else {
                    stmt.a(3, value.getWord());
                }
                stmt.a(4, value.getTime());
                stmt.a(5, value.getId());
            }
        };
    }

    @Override
    public List<SearchHistory> getAll() {
        // There is no ORDER BY, so row order is unspecified. getHistoryFactory returns rows newest
        // first.
        final String sql = "SELECT * FROM t_search_history";
        final m _statement = m.b(sql, 0);
        this.database.b();
        final Cursor _cursor = androidx.room.r.b_2.a(this.database, _statement, false);
        try {
            final int _cursorIndexOfIndexInResponse = androidx.room.r.a_2.a(_cursor, "indexInResponse");
            final int _cursorIndexOfId = androidx.room.r.a_2.a(_cursor, "id");
            final int _cursorIndexOfWord = androidx.room.r.a_2.a(_cursor, "word");
            final int _cursorIndexOfTime = androidx.room.r.a_2.a(_cursor, "time");
            final List<SearchHistory> _result = new ArrayList<SearchHistory>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final SearchHistory _item;
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpWord;
                _tmpWord = _cursor.getString(_cursorIndexOfWord);
                final long _tmpTime;
                _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                // indexInResponse is not a constructor argument, so it is set after construction.
                _item = new SearchHistory(_tmpId, _tmpWord, _tmpTime);
                final int _tmpIndexInResponse;
                _tmpIndexInResponse = _cursor.getInt(_cursorIndexOfIndexInResponse);
                _item.setIndexInResponse(_tmpIndexInResponse);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.e();
        }
    }

    @Override
    public void insert(SearchHistory result) {
        this.database.b();
        this.database.c();
        try {
            this.insertAdapter.a(result);
            this.database.l();
        } finally {
            this.database.e();
        }
    }

    @Override
    public void delete(List<SearchHistory> results) {
        this.database.b();
        this.database.c();
        try {
            this.deleteAdapter.a(results);
            this.database.l();
        } finally {
            this.database.e();
        }

    }

    @Override
    public b.m.d_2.a_2<Integer, SearchHistory> getHistoryFactory() {
        // Newest searches first, by time.
        final String sql = "SELECT * FROM t_search_history ORDER BY time DESC";
        final m _statement = m.b(sql, 0);
        return new b.m.d_2.a_2<Integer, SearchHistory>() {
            @Override
            public androidx.room.q.a_2<SearchHistory> a() {
                return new androidx.room.q.a_2<SearchHistory>(database, _statement, false, "t_search_history") {
                    @Override
                    protected List<SearchHistory> a(Cursor _cursor) {
                        final int _cursorIndexOfIndexInResponse = androidx.room.r.a_2.a(_cursor, "indexInResponse");
                        final int _cursorIndexOfId = androidx.room.r.a_2.a(_cursor, "id");
                        final int _cursorIndexOfWord = androidx.room.r.a_2.a(_cursor, "word");
                        final int _cursorIndexOfTime = androidx.room.r.a_2.a(_cursor, "time");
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
