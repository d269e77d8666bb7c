package net.evnotec.letao.datasource

import androidx.lifecycle.r
import java.util.concurrent.Executor
import net.evnotec.letao.api.LetaoApi
import net.evnotec.letao.paging.NetworkState
import net.evnotec.letao.vo.Product
import net.evnotec.letao.vo.ServerResponse

class ProductPageSource(
    private val api: LetaoApi,
    private val materialId: Long,
    private val pageSize: Int,
    private val startPage: Int,
    private val retryExecutor: Executor
) : b.m.g_2<Int, Product>() {

    val initialLoadState = r<NetworkState>()

    val networkState = r<NetworkState>()

    private var retryAction: (() -> Any)? = null

    fun retry() {
        val f = retryAction
        retryAction = null
        f?.let {
            retryExecutor.execute {
                f()
            }
        }
    }

    /**
     * This starts at startPage, so a short first page that hands back startPage as its next key is
     * seen as the end.
     */
    private var currentPage: Int = startPage

    // Initial load, run synchronously
    override fun a(params: b.m.g_2.e_2<Int>, callback: b.m.g_2.c_2 <Int, Product>) {
        val call = api.getMaterial(materialId, startPage, pageSize)
        networkState.a(NetworkState.LOADING)
        initialLoadState.a(NetworkState.LOADING)
        try {
            val response = call.execute()
            val data = response.a()?.data
            // The data here is the item list itself, not a page object. Null data gives an empty
            // list.
            val items = data?.toList() ?: listOf()
            retryAction = null
            networkState.a(NetworkState.LOADED)
            initialLoadState.a(NetworkState.LOADED)
            // A page with fewer than pageSize items repeats its own number as the next key. With
            // pageSize 20 and startPage 1, 12 items give next key 1 and 20 items give next key 2.
            callback.a(items, startPage, if (items.size < pageSize) startPage else startPage + 1)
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
    override fun a(params: b.m.g_2.f_2<Int>, callback: b.m.g_2.a_2<Int, Product>) {
        initialLoadState.a(NetworkState.LOADING)
        val requestedPage = params.a
        // The same page again means the last page was already reached
        if (requestedPage == currentPage) {
            callback.a(listOf(), requestedPage)
            initialLoadState.a(NetworkState.LOADED)
            return
        } else {
            // This is set before the request is made.
            currentPage = requestedPage
        }
        api.getMaterial(materialId, requestedPage, pageSize).a(ProductPageCallback(params, callback, requestedPage))
    }

    // Loading before a page is not supported
    override fun b(params: b.m.g_2.f_2<Int>, callback: b.m.g_2.a_2<Int, Product>) { }

    inner class ProductPageCallback(
        private val params: b.m.g_2.f_2<Int>,
        private val callback: b.m.g_2.a_2<Int, Product>,
        private val page: Int
    ) : h.d_2<ServerResponse<List<Product>>> {

        override fun a(
            call: h.b_2<ServerResponse<List<Product>>>,
            t: Throwable
        ) {
            // Only initialLoadState is updated here; networkState is left as it was.
            retryAction = { this@ProductPageSource.a(params, callback) }
            initialLoadState.a(NetworkState.error(t.message ?: "unknow err"))
        }

        override fun a(
            call: h.b_2<ServerResponse<List<Product>>>,
            response: h.r<ServerResponse<List<Product>>>
        ) {
            if (response.c()) {
                val data = response.a()?.data
                val items = data?.toList() ?: listOf()
                retryAction = null
                initialLoadState.a(NetworkState.LOADED)
                // This follows the same rule as the first page. Page 3 with 7 of 20 items gives
                // next key 3, which the next load treats as the end.
                callback.a(items, if (items.size < pageSize) page else page + 1)
            } else {
                retryAction = { this@ProductPageSource.a(params, callback) }
                initialLoadState.a(
                    NetworkState.error("error code: ${response.b()}")
                )
            }
        }
    }
}
