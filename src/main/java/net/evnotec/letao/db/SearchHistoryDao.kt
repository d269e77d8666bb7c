package net.evnotec.letao.db

import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import net.evnotec.letao.vo.SearchHistory

@Dao
interface SearchHistoryDao {

    @get:Query("select * from search_history")
    val all: List<SearchHistory>

    /**
     * There is no ORDER BY, so entries come in whatever order SQLite returns them.
     */
    @Query("SELECT * FROM search_history")
    fun getHistoryFactory(): DataSource.Factory<Int, SearchHistory>

    @Insert
    fun insert(history: SearchHistory)

    @Insert
    fun insertAll(histories: List<SearchHistory>)
}
