package net.evnotec.letao.db;

import androidx.room.g_2;
import androidx.room.l;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room database holding t_search_history and t_track.
 */
public final class LetaoDb_Impl extends LetaoDb {
  private volatile SearchHistoryDao searchHistoryDaoInstance;

  private volatile TrackDao trackDaoInstance;

  @Override
  protected b.o.a.c_2 a(androidx.room.a_2 config) {
    final l _openCallback = new l(config, new l.a_2(4) {
      @Override
      public void a(b.o.a.b_2 db) {
        // The SQL in this method, the column checks below and the entity classes must agree. Any
        // schema change must update both hash strings passed with this callback.
        db.a("CREATE TABLE IF NOT EXISTS `t_search_history` (`indexInResponse` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `word` TEXT NOT NULL, `time` INTEGER NOT NULL)");
        // The unique index on word keeps one row per search word.
        db.a("CREATE UNIQUE INDEX `index_t_search_history_word` ON `t_search_history` (`word`)");
        db.a("CREATE TABLE IF NOT EXISTS `t_track` (`indexInResponse` INTEGER NOT NULL, `itemid` TEXT NOT NULL, `title` TEXT, `price` REAL NOT NULL, `pic_url` TEXT, `visit_time` INTEGER NOT NULL, `platform` INTEGER NOT NULL, PRIMARY KEY(`itemid`))");
        // itemid is both the primary key and a unique index, so there is one row per item.
        db.a("CREATE UNIQUE INDEX `index_t_track_itemid` ON `t_track` (`itemid`)");
        db.a("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must equal the first hash string passed with this callback.
        db.a("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"d36844e1f3716c1abc99c47fe56389a6\")");
      }

      @Override
      public void b(b.o.a.b_2 db) {
        // Must drop every table created above.
        db.a("DROP TABLE IF EXISTS `t_search_history`");
        db.a("DROP TABLE IF EXISTS `t_track`");
      }

      @Override
      protected void c(b.o.a.b_2 db) {
        if (LetaoDb_Impl.this.g != null) {
          for (int i = 0, size = LetaoDb_Impl.this.g.size(); i < size; i++) {
            LetaoDb_Impl.this.g.get(i).a(db);
          }
        }
      }

      @Override
      public void d(b.o.a.b_2 db) {
        LetaoDb_Impl.this.a = db;
        LetaoDb_Impl.this.a(db);
        if (LetaoDb_Impl.this.g != null) {
          for (int i = 0, size = LetaoDb_Impl.this.g.size(); i < size; i++) {
            LetaoDb_Impl.this.g.get(i).b(db);
          }
        }
      }

      @Override
      public void e(b.o.a.b_2 db) {
      }

      @Override
      public void f(b.o.a.b_2 db) {
        androidx.room.r.b_2.a(db);
      }

      @Override
      protected void g(b.o.a.b_2 db) {
        final HashMap<String, androidx.room.r.c_2.a_2> _columnsTSearchHistory = new HashMap<String, androidx.room.r.c_2.a_2>(4);
        // Each entry gives type, NOT NULL flag and primary-key position. They must match the
        // CREATE TABLE above: id is key position 1 and the rest are 0.
        _columnsTSearchHistory.put("indexInResponse", new androidx.room.r.c_2.a_2("indexInResponse", "INTEGER", true, 0));
        _columnsTSearchHistory.put("id", new androidx.room.r.c_2.a_2("id", "INTEGER", true, 1));
        _columnsTSearchHistory.put("word", new androidx.room.r.c_2.a_2("word", "TEXT", true, 0));
        _columnsTSearchHistory.put("time", new androidx.room.r.c_2.a_2("time", "INTEGER", true, 0));
        final HashSet<androidx.room.r.c_2.b_2> _foreignKeysTSearchHistory = new HashSet<androidx.room.r.c_2.b_2>(0);
        final HashSet<androidx.room.r.c_2.d_2> _indicesTSearchHistory = new HashSet<androidx.room.r.c_2.d_2>(1);
        _indicesTSearchHistory.add(new androidx.room.r.c_2.d_2("index_t_search_history_word", true, Arrays.asList("word")));
        final androidx.room.r.c_2 _infoTSearchHistory = new androidx.room.r.c_2("t_search_history", _columnsTSearchHistory, _foreignKeysTSearchHistory, _indicesTSearchHistory);
        final androidx.room.r.c_2 _existingTSearchHistory = androidx.room.r.c_2.a(db, "t_search_history");
        // If the table on disk differs from this description in columns, keys or indices, opening
        // stops with IllegalStateException.
        if (! _infoTSearchHistory.equals(_existingTSearchHistory)) {
          throw new IllegalStateException("Migration didn't properly handle t_search_history(net.evnotec.letao.vo.SearchHistory).\n"
                  + " Expected:\n" + _infoTSearchHistory + "\n"
                  + " Found:\n" + _existingTSearchHistory);
        }
        final HashMap<String, androidx.room.r.c_2.a_2> _columnsTTrack = new HashMap<String, androidx.room.r.c_2.a_2>(7);
        _columnsTTrack.put("indexInResponse", new androidx.room.r.c_2.a_2("indexInResponse", "INTEGER", true, 0));
        _columnsTTrack.put("itemid", new androidx.room.r.c_2.a_2("itemid", "TEXT", true, 1));
        // title and pic_url are the only nullable columns, matching the CREATE TABLE.
        _columnsTTrack.put("title", new androidx.room.r.c_2.a_2("title", "TEXT", false, 0));
        _columnsTTrack.put("price", new androidx.room.r.c_2.a_2("price", "REAL", true, 0));
        _columnsTTrack.put("pic_url", new androidx.room.r.c_2.a_2("pic_url", "TEXT", false, 0));
        _columnsTTrack.put("visit_time", new androidx.room.r.c_2.a_2("visit_time", "INTEGER", true, 0));
        _columnsTTrack.put("platform", new androidx.room.r.c_2.a_2("platform", "INTEGER", true, 0));
        final HashSet<androidx.room.r.c_2.b_2> _foreignKeysTTrack = new HashSet<androidx.room.r.c_2.b_2>(0);
        final HashSet<androidx.room.r.c_2.d_2> _indicesTTrack = new HashSet<androidx.room.r.c_2.d_2>(1);
        _indicesTTrack.add(new androidx.room.r.c_2.d_2("index_t_track_itemid", true, Arrays.asList("itemid")));
        final androidx.room.r.c_2 _infoTTrack = new androidx.room.r.c_2("t_track", _columnsTTrack, _foreignKeysTTrack, _indicesTTrack);
        final androidx.room.r.c_2 _existingTTrack = androidx.room.r.c_2.a(db, "t_track");
        if (! _infoTTrack.equals(_existingTTrack)) {
          throw new IllegalStateException("Migration didn't properly handle t_track(net.evnotec.letao.vo.Track).\n"
                  + " Expected:\n" + _infoTTrack + "\n"
                  + " Found:\n" + _existingTTrack);
        }
      }
    }, "d36844e1f3716c1abc99c47fe56389a6", "5dac5edd48ba776b13cf7bf064e5e075");
    final b.o.a.c_2.b_2.a_2 _sqliteConfigBuilder = b.o.a.c_2.b_2.a(config.b);
    _sqliteConfigBuilder.a(config.c);
    _sqliteConfigBuilder.a(_openCallback);
    final b.o.a.c_2.b_2 _sqliteConfig = _sqliteConfigBuilder.a();
    final b.o.a.c_2 _helper = config.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected g_2 d() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names must cover every table the database creates.
    return new g_2(this, _shadowTablesMap, _viewTables, "t_search_history","t_track");
  }

  /**
   * Double-checked locking on the volatile field creates one TrackDao_Impl per database, on first
   * use.
   */
  @Override
  public TrackDao getTrackDao() {
    if (trackDaoInstance != null) {
      return trackDaoInstance;
    } else {
      synchronized(this) {
        if(trackDaoInstance == null) {
          trackDaoInstance = new TrackDao_Impl(this);
        }
        return trackDaoInstance;
      }
    }
  }

  /**
   * Same scheme as getTrackDao.
   */
  @Override
  public SearchHistoryDao getSearchHistoryDao() {
    if (searchHistoryDaoInstance != null) {
      return searchHistoryDaoInstance;
    } else {
      synchronized(this) {
        if(searchHistoryDaoInstance == null) {
          searchHistoryDaoInstance = new SearchHistoryDao_Impl(this);
        }
        return searchHistoryDaoInstance;
      }
    }
  }
}
