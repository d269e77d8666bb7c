/*
 * Pages order records from LetaoApi.getJdOrder for one query type and time range, supplying the
 * calls and page keys that RetryablePageSource runs. The first request uses startPage, and each
 * later request uses the page key it is given.
 */
package net.evnotec.letao.datasource

import androidx.paging.PageKeyedDataSource
import java.util.concurrent.Executor
import net.evnotec.letao.api.LetaoApi
import net.evnotec.letao.paging.PageInfo
import net.evnotec.letao.vo.JdOrder
import net.evnotec.letao.vo.ServerResponse
import retrofit2.Call

class OrderDataSource(private val api: LetaoApi,
                      private val queryType: Int,
                      private val startTime: String?,
                      private val endTime: String?,
                      private val startPage: Int,
                      private val pageSize: Int,
                      retryExecutor: Executor
) : RetryablePageSource<Int, JdOrder>(retryExecutor) {

    override fun fetchInitial(): Call<ServerResponse<PageInfo<JdOrder>>> {
        // Null start or end times are sent as empty strings.
        return api.getJdOrder(queryType, startTime ?: "", endTime ?: "", startPage, pageSize)
    }

    override fun submitInitial(
        items: List<JdOrder>,
        key: Int,
        callback: PageKeyedDataSource.LoadInitialCallback<Int, JdOrder>
    ) {
        // The loaded key serves as the previous key, and the key plus one as the next key: key 1
        // gives 1 and 2.
        callback.onResult(items, key, key + 1)
    }

    override fun fetchPage(page: Int): Call<ServerResponse<PageInfo<JdOrder>>> {
        return api.getJdOrder(queryType, startTime ?: "", endTime ?: "", page, pageSize)
    }

    override fun submitAfter(items: List<JdOrder>, key: Int, callback: PageKeyedDataSource.LoadCallback<Int, JdOrder>) {
        callback.onResult(items, key + 1)
    }
}
