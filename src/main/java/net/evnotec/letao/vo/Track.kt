/*
 * Defines a Room table row for a viewed item, which is also read from JSON under the same field
 * names.
 */
package net.evnotec.letao.vo

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity(tableName = "t_track", indices = [Index(value = ["itemid"], unique = true)])
data class Track(
    @PrimaryKey @SerializedName("itemid") val itemid: String,
    @SerializedName("title") var title: String?,
    @SerializedName("price") val price: Float,
    @SerializedName("pic_url") var pic_url: String?,
    @SerializedName("visit_time") val visit_time: Long,
    @SerializedName("platform") val platform: Int,
) {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it; it starts at -1.
     */
    var indexInResponse: Int = -1
}
