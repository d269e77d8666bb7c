/*
 * Holds order query parameters, defaulting platform to 1 and queryType to 12. copy duplicates all
 * four fields, and equals and hashCode cover the same four, so a copy equals its source until one
 * of them changes.
 */
package net.evnotec.letao.vo

/**
 * 订单查询参数
 */
class OrderQuery {
    var platform: Int = 1
    var startTime: String? = null
    var endTime: String? = null
    var queryType: Int = 12

    fun copy(): OrderQuery {
        val another = OrderQuery()
        another.endTime = endTime
        another.platform = platform
        another.queryType = queryType
        another.startTime = startTime
        return another
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as OrderQuery

        if (queryType != other.queryType) return false
        if (startTime != other.startTime) return false
        if (endTime != other.endTime) return false
        if (platform != other.platform) return false

        return true
    }

    /**
     * Folds queryType, both times and platform with multiplier 31, counting null times as 0. With
     * the defaults this gives 12, then 372, then 11532, then 31 * 11532 + 1 = 357493.
     */
    override fun hashCode(): Int {
        var result = queryType
        result = 31 * result + (startTime?.hashCode() ?: 0)
        result = 31 * result + (endTime?.hashCode() ?: 0)
        result = 31 * result + platform
        return result
    }


}
