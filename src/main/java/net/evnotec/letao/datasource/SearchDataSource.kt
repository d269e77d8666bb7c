/*
 * Pages product search results from LetaoApi.jdSearch for one keyword, owner, coupon filter and
 * sort order, plugging the two request builders and the key rules into BaseDataSource.
 */
package net.evnotec.letao.datasource

import java.util.concurrent.Executor
import net.evnotec.letao.api.LetaoApi
import net.evnotec.letao.vo.JdProduct
import net.evnotec.letao.vo.ServerResponse
import retrofit2.Call

class SearchDataSource(private val api: LetaoApi,
                       private val keyword: String?,
                       private val owner: String?,
                       private val isCoupon: Int?,
                       private val pageSize: Int,
                       private val startPage: Int,
                       private val sortName: String?,
                       private val sort: String?,
                       retryExecutor: Executor
) : BaseDataSource<Int, JdProduct>(retryExecutor) {

    override fun requestInitial(): Call<ServerResponse<List<JdProduct>>> {
        return api.jdSearch(keyword ?: "", owner, sortName, sort, isCoupon, startPage, pageSize)
    }

    override fun handleInitialResult(items: List<JdProduct>, callback: LoadInitialCallback<Int, JdProduct>) {
        // A short first page means there is nothing more to load
        val nextKey = if (items.size < pageSize) 1 else 2
        callback.onResult(items, 1, nextKey)
    }

    override fun requestPage(page: Int): Call<ServerResponse<List<JdProduct>>> {
        return api.jdSearch(keyword ?: "", owner, sortName, sort, isCoupon, page, pageSize)
    }

    override fun handlePageResult(items: List<JdProduct>, key: Int, callback: LoadCallback<Int, JdProduct>) {
        // A key equal to startPage returns without calling the callback, so that load delivers
        // nothing.
        if (startPage == key)
            return
        callback.onResult(items, key + 1)
    }
}
