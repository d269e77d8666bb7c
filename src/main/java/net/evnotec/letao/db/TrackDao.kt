package net.evnotec.letao.db

import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import net.evnotec.letao.vo.Track

@Dao
interface TrackDao {

    /**
     * LIMIT 1 returns only one row if num_iid repeats.
     */
    @Query("SELECT * FROM t_track WHERE num_iid = :id LIMIT 1")
    fun findTrack(id: String): Track

    /**
     * Newest f_time first, so the most recent tracks are paged in first.
     */
    @get:Query("SELECT * FROM t_track ORDER BY f_time DESC")
    val trackFactory: DataSource.Factory<Int, Track>

    @Insert
    fun insert(track: Track)

    @Insert
    fun insertAll(tracks: List<Track>)

    @Delete
    fun delete(track: Track)
}
