/*
 * Builds the Room database that stores Track and SearchHistory rows, kept either in memory or in
 * the file track.db, at schema version 4.
 */
package net.evnotec.letao.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import net.evnotec.letao.vo.SearchHistory
import net.evnotec.letao.vo.Track

@Database(entities = [Track::class, SearchHistory::class], version = 4)
abstract class LetaoDb : RoomDatabase() {
    abstract val trackDao: TrackDao
    abstract val searchHistoryDao: SearchHistoryDao

    companion object {
        /**
         * Instantiates LetaoDb, it might take time.
         *
         * @param context The context
         * @param useInMemory True if the db should live in memory
         * @return The db
         */
        fun create(context: Context, useInMemory: Boolean): LetaoDb {
            val databaseBuilder = if (useInMemory) {
                Room.inMemoryDatabaseBuilder(context, LetaoDb::class.java)
            } else {
                Room.databaseBuilder(context, LetaoDb::class.java, "track.db")
            }
            // The 3-to-4 migration is registered before the destructive fallback, so a version 3
            // file keeps its rows; any other version change has no path and is rebuilt empty,
            // losing its data.
            databaseBuilder.addMigrations(MIGRATION_3_4)
            return databaseBuilder.fallbackToDestructiveMigration().build()
        }

        private val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // SQLite requires a default when adding a NOT NULL column, so every existing track
                // row receives platform 1.
                database.execSQL("ALTER TABLE t_track  ADD COLUMN platform INTEGER NOT NULL DEFAULT 1")
            }
        }
    }
}
