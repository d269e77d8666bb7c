/*
 * Builds a SearchDataSource on each create call from filters fixed at construction. keyword,
 * owner, isCoupon, sortName and sort may be null and are passed through unchanged. Note the
 * argument order: pageSize comes before startPage. Each new source is posted to sourceLiveData.
 */
package net.evnotec.letao.withdraw.factory

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import java.util.concurrent.Executor
import net.evnotec.letao.api.LetaoApi
import net.evnotec.letao.datasource.SearchDataSource
import net.evnotec.letao.vo.JdProduct

class JdProductFactory(
    private val api: LetaoApi
    , private val keyword: String?, private val owner: String?
    , private val isCoupon: Int?
    , private val pageSize: Int, private val startPage: Int,
    private val sortName: String?
    , private val sort: String?,
    private val retryExecutor: Executor
) : DataSource.Factory<Int, JdProduct>() {

    /**
     * Receives every source this factory creates, so observers always see the latest one.
     */
    val sourceLiveData = MutableLiveData<SearchDataSource>()

    override fun create(): DataSource<Int, JdProduct> {
        val source = SearchDataSource(
            api,
            keyword,
            owner,
            isCoupon,
            pageSize,
            startPage,
            sortName,
            sort,
            retryExecutor
        )
        sourceLiveData.postValue(source)
        return source
    }
}
