/*
 * Room queries for t_search_history: a full unordered read, a paged source sorted newest time
 * first, single inserts and batch deletes.
 */
package net.evnotec.letao.db

import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import net.evnotec.letao.vo.SearchHistory

@Dao
interface SearchHistoryDao {

    @get:Query("select * from t_search_history")
    val all: List<SearchHistory>

    @Query("SELECT * FROM t_search_history ORDER BY time DESC")
    fun getHistoryFactory(): DataSource.Factory<Int, SearchHistory>

    /**
     * REPLACE overwrites a clashing row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(history: SearchHistory)

    @Delete
    fun delete(histories: List<SearchHistory>)
}
