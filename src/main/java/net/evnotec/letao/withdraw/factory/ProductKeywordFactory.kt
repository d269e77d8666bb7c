/*
 * Builds a SearchProductDataSource with String page keys on each create call. keyword, isTmall,
 * coupon, cat, sort and pageSize may be null, and they are passed through with the caller's start
 * page. Every new source is posted to sourceLiveData, and because these values are fixed, a source
 * rebuilt after invalidation gets the same filters.
 */
package net.evnotec.letao.withdraw.factory

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import java.util.concurrent.Executor
import net.evnotec.letao.api.LetaoApi
import net.evnotec.letao.datasource.SearchProductDataSource
import net.evnotec.letao.vo.Product

class ProductKeywordFactory(
    private val api: LetaoApi,
    private val keyword: String?,
    private val isTmall: Int?,
    private val coupon: Int?,
    private val cat: Int?,
    private val sort: String?,
    private val page: Int,
    private val pageSize: Int?,
    private val retryExecutor: Executor
) : DataSource.Factory<String, Product>() {
    /**
     * Each source created below is posted here.
     */
    val sourceLiveData = MutableLiveData<SearchProductDataSource>()

    override fun create(): DataSource<String, Product> {
        val source = SearchProductDataSource(
            api,
            keyword,
            isTmall,
            coupon,
            cat,
            sort,
            page,
            pageSize,
            retryExecutor
        )
        sourceLiveData.postValue(source)
        return source
    }

}
