/*
 * Room table of searched words; the unique index on word lets each word appear only once.
 */
package net.evnotec.letao.vo

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(tableName = "t_search_history", indices = [Index(value = ["word"], unique = true)])
data class SearchHistory(@PrimaryKey(autoGenerate = true) val id: Int, val word: String, val time: Long) {
    var indexInResponse: Int = 0
}
