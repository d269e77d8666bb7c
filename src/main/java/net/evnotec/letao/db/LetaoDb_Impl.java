/*
 * Room database class for the search-history and track tables at schema version 4.
 * createOpenHelper wires a RoomOpenHelper delegate that creates, drops and validates the two
 * tables. createInvalidationTracker lists the same tables so queries observing them are told of
 * changes. The DAO getters lazily build one shared DAO per database, and clearAllTables empties
 * both tables in one transaction.
 */
package net.evnotec.letao.db;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class LetaoDb_Impl extends LetaoDb {
  /**
   * volatile so a DAO published by one thread is seen fully built by the double-checked reads in
   * the getters.
   */
  private volatile SearchHistoryDao searchHistoryDaoInstance;

  private volatile TrackDao trackDaoInstance;

  @Override
  protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration config) {
    // The 4 is the schema version; opening a file with another version runs migrations, and
    // validateMigration then checks the result.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase db) {
        // Search words are kept unique by the index below, so an INSERT OR REPLACE of an existing
        // word replaces that row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `t_search_history` (`indexInResponse` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `word` TEXT NOT NULL, `time` INTEGER NOT NULL)");
        db.execSQL("CREATE UNIQUE INDEX `index_t_search_history_word` ON `t_search_history` (`word`)");
        // itemid is both the primary key and uniquely indexed, so each item appears at most once.
        db.execSQL("CREATE TABLE IF NOT EXISTS `t_track` (`indexInResponse` INTEGER NOT NULL, `itemid` TEXT NOT NULL, `title` TEXT, `price` REAL NOT NULL, `pic_url` TEXT, `visit_time` INTEGER NOT NULL, `platform` INTEGER NOT NULL, PRIMARY KEY(`itemid`))");
        db.execSQL("CREATE UNIQUE INDEX `index_t_track_itemid` ON `t_track` (`itemid`)");
        // room_master_table stores the schema identity hash; Room compares it with the expected
        // hash on open to notice schema changes.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"d36844e1f3716c1abc99c47fe56389a6\")");
      }

      @Override
      public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase db) {
        // dropAllTables removes only the two entity tables, not room_master_table.
        db.execSQL("DROP TABLE IF EXISTS `t_search_history`");
        db.execSQL("DROP TABLE IF EXISTS `t_track`");
      }

      @Override
      protected void onCreate(androidx.sqlite.db.SupportSQLiteDatabase db) {
        // mCallbacks may be null when no callbacks were registered, so it is checked before
        // looping.
        if (LetaoDb_Impl.this.mCallbacks != null) {
          for (int i = 0, size = LetaoDb_Impl.this.mCallbacks.size(); i < size; i++) {
            LetaoDb_Impl.this.mCallbacks.get(i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase db) {
        // mDatabase must be set and the tracker initialised before user onOpen callbacks run, so
        // those callbacks see a ready database.
        LetaoDb_Impl.this.mDatabase = db;
        LetaoDb_Impl.this.internalInitInvalidationTracker(db);
        if (LetaoDb_Impl.this.mCallbacks != null) {
          for (int i = 0, size = LetaoDb_Impl.this.mCallbacks.size(); i < size; i++) {
            LetaoDb_Impl.this.mCallbacks.get(i).onOpen(db);
          }
        }
      }

      @Override
      public void onPostMigrate(androidx.sqlite.db.SupportSQLiteDatabase db) {
      }

      @Override
      public void onPreMigrate(androidx.sqlite.db.SupportSQLiteDatabase db) {
        // FTS sync triggers are removed before a migration runs; neither table here is an FTS
        // table.
        androidx.room.util.DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      protected void validateMigration(androidx.sqlite.db.SupportSQLiteDatabase db) {
        // Each Column takes name, type, a not-null flag and a primary-key position, where 0 means
        // the column is not part of the key and 1 means the first key column.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsTSearchHistory = new HashMap<String, androidx.room.util.TableInfo.Column>(4);
        // indexInResponse is stored as not-null and is not part of the key.
        _columnsTSearchHistory.put("indexInResponse", new androidx.room.util.TableInfo.Column("indexInResponse", "INTEGER", true, 0));
        _columnsTSearchHistory.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTSearchHistory.put("word", new androidx.room.util.TableInfo.Column("word", "TEXT", true, 0));
        _columnsTSearchHistory.put("time", new androidx.room.util.TableInfo.Column("time", "INTEGER", true, 0));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysTSearchHistory = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesTSearchHistory = new HashSet<androidx.room.util.TableInfo.Index>(1);
        _indicesTSearchHistory.add(new androidx.room.util.TableInfo.Index("index_t_search_history_word", true, Arrays.asList("word")));
        final androidx.room.util.TableInfo _infoTSearchHistory = new androidx.room.util.TableInfo("t_search_history", _columnsTSearchHistory, _foreignKeysTSearchHistory, _indicesTSearchHistory);
        // TableInfo.read inspects the real table, and equals compares columns, foreign keys and
        // indices with the expected shape.
        final androidx.room.util.TableInfo _existingTSearchHistory = androidx.room.util.TableInfo.read(db, "t_search_history");
        // A mismatch throws with both shapes printed, stopping the open rather than running
        // against a wrong schema.
        if (! _infoTSearchHistory.equals(_existingTSearchHistory)) {
          throw new IllegalStateException("Migration didn't properly handle t_search_history(net.evnotec.letao.vo.SearchHistory).\n"
                  + " Expected:\n" + _infoTSearchHistory + "\n"
                  + " Found:\n" + _existingTSearchHistory);
        }
        // t_track expects seven columns; title and pic_url are the only nullable ones, and itemid
        // is the single key column.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsTTrack = new HashMap<String, androidx.room.util.TableInfo.Column>(7);
        _columnsTTrack.put("indexInResponse", new androidx.room.util.TableInfo.Column("indexInResponse", "INTEGER", true, 0));
        _columnsTTrack.put("itemid", new androidx.room.util.TableInfo.Column("itemid", "TEXT", true, 1));
        _columnsTTrack.put("title", new androidx.room.util.TableInfo.Column("title", "TEXT", false, 0));
        _columnsTTrack.put("price", new androidx.room.util.TableInfo.Column("price", "REAL", true, 0));
        _columnsTTrack.put("pic_url", new androidx.room.util.TableInfo.Column("pic_url", "TEXT", false, 0));
        _columnsTTrack.put("visit_time", new androidx.room.util.TableInfo.Column("visit_time", "INTEGER", true, 0));
        _columnsTTrack.put("platform", new androidx.room.util.TableInfo.Column("platform", "INTEGER", true, 0));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysTTrack = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesTTrack = new HashSet<androidx.room.util.TableInfo.Index>(1);
        _indicesTTrack.add(new androidx.room.util.TableInfo.Index("index_t_track_itemid", true, Arrays.asList("itemid")));
        final androidx.room.util.TableInfo _infoTTrack = new androidx.room.util.TableInfo("t_track", _columnsTTrack, _foreignKeysTTrack, _indicesTTrack);
        final androidx.room.util.TableInfo _existingTTrack = androidx.room.util.TableInfo.read(db, "t_track");
        // Same check as above, for the track table.
        if (! _infoTTrack.equals(_existingTTrack)) {
          throw new IllegalStateException("Migration didn't properly handle t_track(net.evnotec.letao.vo.Track).\n"
                  + " Expected:\n" + _infoTTrack + "\n"
                  + " Found:\n" + _existingTTrack);
        }
      }
    }, "d36844e1f3716c1abc99c47fe56389a6", "5dac5edd48ba776b13cf7bf064e5e075");
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(config.context);
    _sqliteConfigBuilder.name(config.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    // The helper comes from the factory in the configuration, so the SQLite backend can be swapped
    // without touching this class.
    final androidx.sqlite.db.SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // No shadow tables and no views are tracked; changes to either listed table invalidate
    // observers of that table.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "t_search_history","t_track");
  }

  @Override
  public TrackDao getTrackDao() {
    // Fast path without locking once the DAO exists.
    if (trackDaoInstance != null) {
      return trackDaoInstance;
    } else {
      // A second null check inside the lock keeps two threads from each building a DAO.
      synchronized(this) {
        if(trackDaoInstance == null) {
          trackDaoInstance = new TrackDao_Impl(this);
        }
        return trackDaoInstance;
      }
    }
  }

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

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because deleting rows blocks.
    super.assertNotMainThread();
    final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes commit together; if either fails, endTransaction rolls back and neither table
      // is cleared.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `t_search_history`");
      _db.execSQL("DELETE FROM `t_track`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }
}
