package net.evnotec.letao.db

import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update
import androidx.room.Query
import net.evnotec.letao.vo.Track

@Dao
interface TrackDao {

    /**
     * itemid is the primary key, so at most one row matches; null when none does.
     */
    @Query("SELECT * FROM t_track WHERE itemid = :itemid")
    fun findTrack(itemid: String): Track?

    /**
     * Newest visit_time first, so the most recent tracks are paged in first.
     */
    @get:Query("SELECT * FROM t_track ORDER BY visit_time DESC")
    val trackFactory: DataSource.Factory<Int, Track>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(track: Track)

    @Update
    fun update(track: Track)

    @Delete
    fun delete(tracks: List<Track>)
}
