/*
 * Mutable holder for one page of results plus its paging counters.
 */
package net.evnotec.letao.paging

class PageInfo<T> {
    var pages: Int = 0
    var pageNum: Int = 1
    var pageSize: Int = 0
    var total: Long = 0
    var result: List<T>? = null
    var size: Int = 0
}
