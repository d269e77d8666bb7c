package net.evnotec.letao.datasource

import androidx.lifecycle.r
import java.util.concurrent.Executor
import net.evnotec.letao.api.LetaoApi
import net.evnotec.letao.paging.NetworkState
import net.evnotec.letao.paging.PageInfo
import net.evnotec.letao.vo.ServerResponse
import net.evnotec.letao.vo.TbkOrder

class OrderPageSource(
    private val api: LetaoApi,
    private val queryType: Int,
    private val startTime: String?,
    private val endTime: String?,
    private val pageSize: Int,
    private val startPage: Int,
    private val retryExecutor: Executor
) : b.m.g_2<Int, TbkOrder>() {

    val initialLoadState = r<NetworkState>()

    val networkState = r<NetworkState>()

    private var retryAction: (() -> Any)? = null

    /**
     * This stays 0 until a load succeeds, and any request made while it is 0 stops at once.
     */
    private var totalPages: Int = 0

    fun setTotalPages(pages: Int) {
        totalPages = pages
    }

    fun retry() {
        val f = retryAction
        retryAction = null
        f?.let {
            retryExecutor.execute {
                f()
            }
        }
    }

    // Initial load, run synchronously
    override fun a(params: b.m.g_2.e_2<Int>, callback: b.m.g_2.c_2 <Int, TbkOrder>) {
        val call = api.getOrders(queryType, startTime, endTime, startPage, pageSize)
        initialLoadState.a(NetworkState.LOADING)
        networkState.a(NetworkState.LOADING)
        try {
            val response = call.execute()
            val data = response.a()?.data
            val items = data?.result?.toList() ?: listOf()
            retryAction = null
            initialLoadState.a(NetworkState.LOADED)
            networkState.a(NetworkState.LOADED)
            // Missing data gives 0, which stops every later page load.
            totalPages = data?.pages ?: 0
            // The first page is always given key 0. The next key is pageNum + 1, so pageNum 1
            // gives 2. With null data the next key is null.
            callback.a(items, 0, data?.let { it.pageNum + 1})
        } catch (t: Exception) {
            t.printStackTrace()
            retryAction = {
                a(params, callback)
            }
            val error = NetworkState.error(t.message ?: "unknown error")
            initialLoadState.a(error)
            networkState.a(error)
        }
    }

    // Loads the page after the one given by params.a
    override fun a(params: b.m.g_2.f_2<Int>, callback: b.m.g_2.a_2<Int, TbkOrder>) {
        val requestedPage = params.a
        // No more pages to load
        if (totalPages <= requestedPage) {
            return
        }
        initialLoadState.a(NetworkState.LOADING)
        api.getOrders(queryType, startTime, endTime, requestedPage, pageSize).a(OrderPageCallback(params, callback))
    }

    // Loading before a page is not supported
    override fun b(params: b.m.g_2.f_2<Int>, callback: b.m.g_2.a_2<Int, TbkOrder>) { }

    inner class OrderPageCallback(
        private val params: b.m.g_2.f_2<Int>,
        private val callback: b.m.g_2.a_2<Int, TbkOrder>
    ) : h.d_2<ServerResponse<PageInfo<TbkOrder>>> {

        override fun a(
            call: h.b_2<ServerResponse<PageInfo<TbkOrder>>>,
            t: Throwable
        ) {
            retryAction = { this@OrderPageSource.a(params, callback) }
            // Only initialLoadState records the failure.
            initialLoadState.a(NetworkState.error(t.message ?: "unknow err"))
        }

        override fun a(
            call: h.b_2<ServerResponse<PageInfo<TbkOrder>>>,
            response: h.r<ServerResponse<PageInfo<TbkOrder>>>
        ) {
            if (response.c()) {
                val data = response.a()?.data
                val items = data?.result?.toList() ?: listOf()
                retryAction = null
                initialLoadState.a(NetworkState.LOADED)
                // The page count is refreshed from every successful response, so a changed server
                // total affects the next request.
                setTotalPages(data?.pages ?: 0)
                callback.a(items, data?.let { it.pageNum + 1})
            } else {
                retryAction = { this@OrderPageSource.a(params, callback) }
                initialLoadState.a(
                    NetworkState.error("error code: ${response.b()}")
                )
            }
        }
    }
}
