/*
 * Room DAO for t_track, keyed by itemid. It has insert, delete and update adapters, each applied
 * inside its own transaction on the shared database. Reads use a newest-first paging factory that
 * refreshes when the table changes, and a single lookup by itemid that returns null when nothing
 * matches.
 */
package net.evnotec.letao.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import net.evnotec.letao.vo.Track;

public final class TrackDao_Impl implements TrackDao {
  /**
   * The database passed in by LetaoDb_Impl; every adapter and query here uses it.
   */
  private final RoomDatabase database;

  /**
   * Binds all seven columns; with INSERT OR REPLACE, a repeated itemid overwrites the earlier row.
   */
  private final androidx.room.EntityInsertionAdapter<Track> insertAdapter;

  /**
   * Deletes by itemid only.
   */
  private final androidx.room.EntityDeletionOrUpdateAdapter<Track> deleteAdapter;

  /**
   * Rewrites every column of the row whose itemid matches the given Track.
   */
  private final androidx.room.EntityDeletionOrUpdateAdapter<Track> updateAdapter;

  public TrackDao_Impl(RoomDatabase db) {
    this.database = db;
    this.insertAdapter = new androidx.room.EntityInsertionAdapter<Track>(db) {
      @Override
      public String createQuery() {
        // Because itemid is the primary key, inserting an item seen before replaces its row. For
        // example, revisiting item "A1" refreshes its visit_time instead of adding a second row.
        return "INSERT OR REPLACE INTO `t_track`(`indexInResponse`,`itemid`,`title`,`price`,`pic_url`,`visit_time`,`platform`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, Track value) {
        stmt.bindLong(1, value.getIndexInResponse());
        // A null itemid is bound as NULL, which the NOT NULL key column rejects, so the insert
        // fails.
        if (value.getItemid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getItemid());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        // Price is bound as a double into a REAL column, and it is read back below with getFloat.
        stmt.bindDouble(4, value.getPrice());
        if (value.getPic_url() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPic_url());
        }
        stmt.bindLong(6, value.getVisit_time());
        stmt.bindLong(7, value.getPlatform());
      }
    };
    this.deleteAdapter = new androidx.room.EntityDeletionOrUpdateAdapter<Track>(db) {
      @Override
      public String createQuery() {
        // A null itemid binds NULL, and since = NULL never matches in SQL, such a delete removes
        // nothing.
        return "DELETE FROM `t_track` WHERE `itemid` = ?";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, Track value) {
        if (value.getItemid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getItemid());
        }
      }
    };
    this.updateAdapter = new androidx.room.EntityDeletionOrUpdateAdapter<Track>(db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT stops the statement on a constraint conflict; an itemid with no row
        // updates nothing and raises no error.
        return "UPDATE OR ABORT `t_track` SET `indexInResponse` = ?,`itemid` = ?,`title` = ?,`price` = ?,`pic_url` = ?,`visit_time` = ?,`platform` = ? WHERE `itemid` = ?";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, Track value) {
        stmt.bindLong(1, value.getIndexInResponse());
        if (value.getItemid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getItemid());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        stmt.bindDouble(4, value.getPrice());
        if (value.getPic_url() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPic_url());
        }
        stmt.bindLong(6, value.getVisit_time());
        stmt.bindLong(7, value.getPlatform());
        // The eighth placeholder is the WHERE key; it uses the same itemid as the SET, so this
        // adapter cannot move a row to a new key.
        if (value.getItemid() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getItemid());
        }
      }
    };
    // shared statements: created but not kept
    new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String query = "DELETE FROM t_track WHERE itemid = ?";
        return query;
      }
    };
    new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String query = "DELETE FROM t_track";
        return query;
      }
    };
  }

  @Override
  public void insert(Track result) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // The insert runs in its own transaction, committing only if it completes.
      this.insertAdapter.insert(result);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void delete(List<Track> results) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // The whole list is deleted in one transaction, all or none; an empty list does nothing.
      this.deleteAdapter.handleMultiple(results);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }

  }

  @Override
  public void update(Track result) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // handle runs the update for one Track; a missing row leaves the table unchanged.
      this.updateAdapter.handle(result);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public androidx.paging.DataSource.Factory<Integer, Track> getTrackFactory() {
    // Most recently visited items come first, since rows are ordered by visit_time descending.
    final String sql = "SELECT * FROM t_track ORDER BY visit_time DESC";
    // Acquired once and shared by each data source the factory creates.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 0);
    return new androidx.paging.DataSource.Factory<Integer, Track>() {
      @Override
      public androidx.room.paging.LimitOffsetDataSource<Track> create() {
        // Pages are read with LIMIT and OFFSET, and the source is invalidated on any change to
        // t_track, so the list reloads after inserts, updates or deletes.
        return new androidx.room.paging.LimitOffsetDataSource<Track>(database, _statement, false, "t_track") {
          @Override
          protected List<Track> convertRows(Cursor _cursor) {
            final int _cursorIndexOfIndexInResponse = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "indexInResponse");
            final int _cursorIndexOfItemid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "itemid");
            final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfPrice = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "price");
            final int _cursorIndexOfPicUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "pic_url");
            final int _cursorIndexOfVisitTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "visit_time");
            final int _cursorIndexOfPlatform = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "platform");
            final List<Track> _result = new ArrayList<Track>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final Track _item;
              final String _tmpItemid;
              _tmpItemid = _cursor.getString(_cursorIndexOfItemid);
              final String _tmpTitle;
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              final float _tmpPrice;
              // The REAL price is read back as a float, so it can lose precision compared with the
              // double that was stored.
              _tmpPrice = _cursor.getFloat(_cursorIndexOfPrice);
              final String _tmpPic_url;
              _tmpPic_url = _cursor.getString(_cursorIndexOfPicUrl);
              final long _tmpVisit_time;
              _tmpVisit_time = _cursor.getLong(_cursorIndexOfVisitTime);
              final int _tmpPlatform;
              _tmpPlatform = _cursor.getInt(_cursorIndexOfPlatform);
              // The constructor takes six fields, and indexInResponse is set afterwards from its
              // own column.
              _item = new Track(_tmpItemid,_tmpTitle,_tmpPrice,_tmpPic_url,_tmpVisit_time,_tmpPlatform);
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

  @Override
  public Track findTrack(String itemid) {
    // Returns at most one Track; since itemid is the primary key, no more than one row can match.
    final String sql = "SELECT * FROM t_track WHERE itemid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
    int _argIndex = 1;
    // A null itemid binds NULL, and since = NULL never matches, the result is null.
    if (itemid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, itemid);
    }
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(this.database, _statement, false);
    try {
      final int _cursorIndexOfIndexInResponse = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "indexInResponse");
      final int _cursorIndexOfItemid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "itemid");
      final int _cursorIndexOfTitle = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfPrice = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfPicUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "pic_url");
      final int _cursorIndexOfVisitTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "visit_time");
      final int _cursorIndexOfPlatform = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "platform");
      final Track _result;
      // Only the first row is read; an empty cursor leads to the null branch.
      if(_cursor.moveToFirst()) {
        final String _tmpItemid;
        _tmpItemid = _cursor.getString(_cursorIndexOfItemid);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final float _tmpPrice;
        _tmpPrice = _cursor.getFloat(_cursorIndexOfPrice);
        final String _tmpPic_url;
        _tmpPic_url = _cursor.getString(_cursorIndexOfPicUrl);
        final long _tmpVisit_time;
        _tmpVisit_time = _cursor.getLong(_cursorIndexOfVisitTime);
        final int _tmpPlatform;
        _tmpPlatform = _cursor.getInt(_cursorIndexOfPlatform);
        _result = new Track(_tmpItemid,_tmpTitle,_tmpPrice,_tmpPic_url,_tmpVisit_time,_tmpPlatform);
        final int _tmpIndexInResponse;
        _tmpIndexInResponse = _cursor.getInt(_cursorIndexOfIndexInResponse);
        _result.setIndexInResponse(_tmpIndexInResponse);
      }  else  {
         _result = null;
      }
      return _result;
    } finally {
      // The cursor and pooled statement are released in finally, whether a row was found or
      // mapping threw.
      _cursor.close();
      _statement.release();
    }
  }
}
