package net.evnotec.letao.db;

import android.database.Cursor;

import androidx.room.j;
import androidx.room.m;
import androidx.room.n;

import java.util.ArrayList;
import java.util.List;

import net.evnotec.letao.vo.Track;

/**
 * Reads and writes t_track, one row per itemid.
 */
public final class TrackDao_Impl implements TrackDao {
  private final j database;

  private final androidx.room.c_2<Track> insertAdapter;

  private final androidx.room.b_2<Track> deleteAdapter;

  private final androidx.room.b_2<Track> updateAdapter;

  public TrackDao_Impl(j db) {
    this.database = db;
    this.insertAdapter = new androidx.room.c_2<Track>(db) {
      @Override
      public String c() {
        // itemid is the primary key, so inserting an item already stored replaces its whole row,
        // including visit_time.
        return "INSERT OR REPLACE INTO `t_track`(`indexInResponse`,`itemid`,`title`,`price`,`pic_url`,`visit_time`,`platform`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void a(b.o.a.f_2 stmt, Track value) {
        stmt.a(1, value.getIndexInResponse());
        if (value.getItemid() == null) {
          stmt.a(2);
        } else {
          stmt.a(2, value.getItemid());
        }
        if (value.getTitle() == null) {
          stmt.a(3);
        } else {
          stmt.a(3, value.getTitle());
        }
        stmt.a(4, value.getPrice());
        if (value.getPic_url() == null) {
          stmt.a(5);
        } else {
          stmt.a(5, value.getPic_url());
        }
        stmt.a(6, value.getVisit_time());
        stmt.a(7, value.getPlatform());
      }
    };
    this.deleteAdapter = new androidx.room.b_2<Track>(db) {
      @Override
      public String c() {
        // Matched by itemid only. A null itemid matches no row, because "= NULL" is never true in
        // SQL.
        return "DELETE FROM `t_track` WHERE `itemid` = ?";
      }

      @Override
      public void a(b.o.a.f_2 stmt, Track value) {
        if (value.getItemid() == null) {
          stmt.a(1);
        } else {
          stmt.a(1, value.getItemid());
        }
      }
    };
    this.updateAdapter = new androidx.room.b_2<Track>(db) {
      @Override
      public String c() {
        // The WHERE clause binds the same itemid as the SET, so update cannot change an item's
        // itemid. A Track with no stored row changes nothing. A constraint failure aborts this
        // statement.
        return "UPDATE OR ABORT `t_track` SET `indexInResponse` = ?,`itemid` = ?,`title` = ?,`price` = ?,`pic_url` = ?,`visit_time` = ?,`platform` = ? WHERE `itemid` = ?";
      }

      @Override
      public void a(b.o.a.f_2 stmt, Track value) {
        stmt.a(1, value.getIndexInResponse());
        if (value.getItemid() == null) {
          stmt.a(2);
        } else {
          stmt.a(2, value.getItemid());
        }
        if (value.getTitle() == null) {
          stmt.a(3);
        } else {
          stmt.a(3, value.getTitle());
        }
        stmt.a(4, value.getPrice());
        if (value.getPic_url() == null) {
          stmt.a(5);
        } else {
          stmt.a(5, value.getPic_url());
        }
        stmt.a(6, value.getVisit_time());
        stmt.a(7, value.getPlatform());
        if (value.getItemid() == null) {
          stmt.a(8);
        } else {
          stmt.a(8, value.getItemid());
        }
      }
    };
    // shared statements: created but not kept
    new n(db) {
      @Override
      public String c() {
        final String query = "DELETE FROM t_track WHERE itemid = ?";
        return query;
      }
    };
    new n(db) {
      @Override
      public String c() {
        final String query = "DELETE FROM t_track";
        return query;
      }
    };
  }

  @Override
  public void insert(Track result) {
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
  public void delete(List<Track> results) {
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
  public void update(Track result) {
    this.database.b();
    this.database.c();
    try {
      this.updateAdapter.a(result);
      this.database.l();
    } finally {
      this.database.e();
    }
  }

  @Override
  public b.m.d_2.a_2<Integer, Track> getTrackFactory() {
    // Most recently visited first.
    final String sql = "SELECT * FROM t_track ORDER BY visit_time DESC";
    final m _statement = m.b(sql, 0);
    return new b.m.d_2.a_2<Integer, Track>() {
      @Override
      public androidx.room.q.a_2<Track> a() {
        return new androidx.room.q.a_2<Track>(database, _statement, false, "t_track") {
          @Override
          protected List<Track> a(Cursor _cursor) {
            final int _cursorIndexOfIndexInResponse = androidx.room.r.a_2.a(_cursor, "indexInResponse");
            final int _cursorIndexOfItemid = androidx.room.r.a_2.a(_cursor, "itemid");
            final int _cursorIndexOfTitle = androidx.room.r.a_2.a(_cursor, "title");
            final int _cursorIndexOfPrice = androidx.room.r.a_2.a(_cursor, "price");
            final int _cursorIndexOfPicUrl = androidx.room.r.a_2.a(_cursor, "pic_url");
            final int _cursorIndexOfVisitTime = androidx.room.r.a_2.a(_cursor, "visit_time");
            final int _cursorIndexOfPlatform = androidx.room.r.a_2.a(_cursor, "platform");
            final List<Track> _result = new ArrayList<Track>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final Track _item;
              final String _tmpItemid;
              _tmpItemid = _cursor.getString(_cursorIndexOfItemid);
              final String _tmpTitle;
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              final float _tmpPrice;
              // price is stored as REAL but read back with getFloat, so values are rounded to
              // float precision.
              _tmpPrice = _cursor.getFloat(_cursorIndexOfPrice);
              final String _tmpPic_url;
              _tmpPic_url = _cursor.getString(_cursorIndexOfPicUrl);
              final long _tmpVisit_time;
              _tmpVisit_time = _cursor.getLong(_cursorIndexOfVisitTime);
              final int _tmpPlatform;
              _tmpPlatform = _cursor.getInt(_cursorIndexOfPlatform);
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

  /**
   * Returns null when no row matches, which includes a null itemid. itemid is the primary key, so
   * at most one row can match.
   */
  @Override
  public Track findTrack(String itemid) {
    final String sql = "SELECT * FROM t_track WHERE itemid = ?";
    final m _statement = m.b(sql, 1);
    int _argIndex = 1;
    if (itemid == null) {
      _statement.a(_argIndex);
    } else {
      _statement.a(_argIndex, itemid);
    }
    this.database.b();
    final Cursor _cursor = androidx.room.r.b_2.a(this.database, _statement, false);
    try {
      final int _cursorIndexOfIndexInResponse = androidx.room.r.a_2.a(_cursor, "indexInResponse");
      final int _cursorIndexOfItemid = androidx.room.r.a_2.a(_cursor, "itemid");
      final int _cursorIndexOfTitle = androidx.room.r.a_2.a(_cursor, "title");
      final int _cursorIndexOfPrice = androidx.room.r.a_2.a(_cursor, "price");
      final int _cursorIndexOfPicUrl = androidx.room.r.a_2.a(_cursor, "pic_url");
      final int _cursorIndexOfVisitTime = androidx.room.r.a_2.a(_cursor, "visit_time");
      final int _cursorIndexOfPlatform = androidx.room.r.a_2.a(_cursor, "platform");
      final Track _result;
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
      _cursor.close();
      _statement.e();
    }
  }
}
