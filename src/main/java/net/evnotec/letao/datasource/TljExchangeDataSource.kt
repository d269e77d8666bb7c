/*
 * Supplies the hooks RetryablePageSource calls for exchange-list pages with integer keys. The
 * first request uses the constructor's page, later requests use the key handed in, and each next
 * key is one past the current key.
 */
package net.evnotec.letao.datasource

import androidx.paging.PageKeyedDataSource.LoadCallback
import androidx.paging.PageKeyedDataSource.LoadInitialCallback
import java.util.concurrent.Executor
import net.evnotec.letao.api.LetaoApi
import net.evnotec.letao.paging.PageInfo
import net.evnotec.letao.vo.ServerResponse
import net.evnotec.letao.vo.Tlj
import retrofit2.Call

class TljExchangeDataSource(
    private val api: LetaoApi, private val page: Int, private val pageSize: Int,
    executor: Executor
) : RetryablePageSource<Int, Tlj>(executor) {

    override fun submitAfter(items: List<Tlj>, key: Int, callback: LoadCallback<Int, Tlj>) {
        // For example, key 2 gives next key 3.
        callback.onResult(items, key + 1)
    }

    override fun fetchPage(key: Int): Call<ServerResponse<PageInfo<Tlj>>> {
        return api.getTljExchangeList(key, pageSize)
    }

    override fun fetchInitial(): Call<ServerResponse<PageInfo<Tlj>>> {
        return api.getTljExchangeList(page, pageSize)
    }

    override fun submitInitial(
        items: List<Tlj>,
        key: Int,
        callback: LoadInitialCallback<Int, Tlj>
    ) {
        // The previous key is fixed at 1, and the next key is one past the key handed in.
        callback.onResult(items, 1, key + 1)
    }

}
