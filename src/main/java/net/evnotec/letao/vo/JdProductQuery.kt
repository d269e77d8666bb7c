/*
 * Holds JD product search criteria with eliteId defaulting to 1. copy yields an independent
 * duplicate, and equals and hashCode both cover all six fields, so queries with identical criteria
 * compare and hash alike.
 */
package net.evnotec.letao.vo

/**
 * 京东查询条件
 */
class JdProductQuery {
    var eliteId: Int = 1
    var keyword: String? = null
    var sortName: String? = null
    var sort: String? = null
    var hasCoupon: Boolean = false
    var owner: String? = null


    /**
     * Copies each field one by one; the strings are immutable, so later changes to either object
     * never affect the other.
     */
    fun copy(): JdProductQuery {
        val another = JdProductQuery()
        another.keyword = keyword
        another.sort = sort
        another.sortName = sortName
        another.eliteId = eliteId
        another.hasCoupon = hasCoupon
        another.owner = owner
        return another
    }

    override fun equals(other: Any?): Boolean {
        // A null other has a null class, so it fails this check and equals returns false.
        if (javaClass != other?.javaClass) return false

        other as JdProductQuery

        if (eliteId != other.eliteId) return false
        if (sortName != other.sortName) return false
        if (sort != other.sort) return false
        if (hasCoupon != other.hasCoupon) return false
        if (owner != other.owner) return false
        if (keyword != other.keyword) return false

        return true
    }

    /**
     * Starts from eliteId and folds in each later field times 31; a null string adds 0, which
     * keeps the hash consistent with equals.
     */
    override fun hashCode(): Int {
        var result = eliteId
        result = 31 * result + (sortName?.hashCode() ?: 0)
        result = 31 * result + (sort?.hashCode() ?: 0)
        result = 31 * result + hasCoupon.hashCode()
        result = 31 * result + (owner?.hashCode() ?: 0)
        result = 31 * result + (keyword?.hashCode() ?: 0)
        return result
    }


}
