/*
 * Pages TbkOrder items from LetaoApi.getOrders for one query type and optional time range, forward
 * only. loadInitial fetches startPage on the calling thread, while loadAfter enqueues later pages
 * and OrderPageCallback finishes them. Each request posts LOADING and then LOADED or an error to
 * networkState; the first page also posts to initialLoadState. A failed load stores a closure in
 * retryAction that repeats it, and retry() runs that closure once on retryExecutor. totalPages
 * comes from each response and decides when loadAfter stops asking.
 */
package net.evnotec.letao.datasource

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import java.io.IOException
import java.util.concurrent.Executor
import net.evnotec.letao.api.LetaoApi
import net.evnotec.letao.paging.NetworkState
import net.evnotec.letao.paging.PageInfo
import net.evnotec.letao.vo.ServerResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import net.evnotec.letao.vo.TbkOrder

class OrderPageSource(
    private val api: LetaoApi,
    private val queryType: Int,
    private val startTime: String?,
    private val endTime: String?,
    private val pageSize: Int,
    private val startPage: Int,
    private val retryExecutor: Executor
) : PageKeyedDataSource<Int, TbkOrder>() {

    /**
     * Progress of the first page only; loadAfter and OrderPageCallback never post to it.
     */
    val initialLoadState = MutableLiveData<NetworkState>()

    val networkState = MutableLiveData<NetworkState>()

    /**
     * Closure that repeats the last failed load; null after any success or once retry() has taken
     * it.
     */
    private var retryAction: (() -> Any)? = null

    private var totalPages: Int = 0

    fun setTotalPages(pages: Int) {
        totalPages = pages
    }

    /**
     * Clears retryAction before queueing it, so a second retry() before the reload finishes does
     * nothing; a new failure sets a fresh action.
     */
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
    override fun loadInitial(params: PageKeyedDataSource.LoadInitialParams<Int>, callback: PageKeyedDataSource.LoadInitialCallback<Int, TbkOrder>) {
        val call = api.getOrders(queryType, startTime, endTime, startPage, pageSize)
        initialLoadState.postValue(NetworkState.LOADING)
        networkState.postValue(NetworkState.LOADING)
        try {
            val response = call.execute()
            // A non-success HTTP reply becomes an exception, so it takes the same catch path as a
            // network error.
            if (!response.isSuccessful) throw IOException("error code: ${response.code()}")
            val data = response.body()?.data
            // A missing body, data or result gives an empty page instead of a failure.
            val items = data?.result?.toList() ?: listOf()
            retryAction = null
            initialLoadState.postValue(NetworkState.LOADED)
            networkState.postValue(NetworkState.LOADED)
            totalPages = data?.pages ?: 0
            // The next key is the server's pageNum plus one, e.g. pageNum 1 gives key 2; null data
            // gives a null key, which ends paging.
            callback.onResult(items, 0, data?.let { it.pageNum + 1})
        } catch (t: Exception) {
            t.printStackTrace()
            // The retry reuses the same params and callback, so a later success still reaches the
            // original callback.
            retryAction = {
                loadInitial(params, callback)
            }
            val error = NetworkState.error(t.message ?: "unknown error")
            initialLoadState.postValue(error)
            networkState.postValue(error)
        }
    }

    // Loads the page after the one given by params.key
    override fun loadAfter(params: PageKeyedDataSource.LoadParams<Int>, callback: PageKeyedDataSource.LoadCallback<Int, TbkOrder>) {
        val requestedPage = params.key
        // No more pages to load
        if (totalPages < requestedPage) {
            // Returns without calling callback; with totalPages 3, key 4 stops here while key 3 is
            // still fetched.
            return
        }
        networkState.postValue(NetworkState.LOADING)
        api.getOrders(queryType, startTime, endTime, requestedPage, pageSize).enqueue(OrderPageCallback(params, callback))
    }

    // Loading before a page is not supported
    override fun loadBefore(params: PageKeyedDataSource.LoadParams<Int>, callback: PageKeyedDataSource.LoadCallback<Int, TbkOrder>) { }

    inner class OrderPageCallback(
        private val params: PageKeyedDataSource.LoadParams<Int>,
        private val callback: PageKeyedDataSource.LoadCallback<Int, TbkOrder>
    ) : Callback<ServerResponse<PageInfo<TbkOrder>>> {

        override fun onFailure(
            call: Call<ServerResponse<PageInfo<TbkOrder>>>,
            t: Throwable
        ) {
            // Retry goes back through loadAfter, so the totalPages check and LOADING post run
            // again.
            retryAction = { this@OrderPageSource.loadAfter(params, callback) }
            // Only networkState records the failure.
            networkState.postValue(NetworkState.error(t.message ?: "unknow err"))
        }

        override fun onResponse(
            call: Call<ServerResponse<PageInfo<TbkOrder>>>,
            response: Response<ServerResponse<PageInfo<TbkOrder>>>
        ) {
            if (response.isSuccessful) {
                val data = response.body()?.data
                val items = data?.result?.toList() ?: listOf()
                retryAction = null
                networkState.postValue(NetworkState.LOADED)
                setTotalPages(data?.pages ?: 0)
                // The next key follows the server's pageNum, not params.key.
                callback.onResult(items, data?.let { it.pageNum + 1})
            } else {
                // HTTP error codes keep a retry, like transport failures.
                retryAction = { this@OrderPageSource.loadAfter(params, callback) }
                networkState.postValue(
                    NetworkState.error("error code: ${response.code()}")
                )
            }
        }
    }
}
