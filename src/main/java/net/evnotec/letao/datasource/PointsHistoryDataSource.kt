/*
 * Loads points-history records page by page for the Android Paging library, using page numbers
 * carried as strings as keys. The first page is fetched synchronously in loadInitial, and later
 * pages are enqueued with PointsHistoryCallback. Both paths report progress on networkState, and
 * the first load also reports on initialState. Each failure stores a closure that repeats the
 * failed load, and retryAllFailed runs it once on the executor. The pages field is set by every
 * successful response, and loadAfter compares against it to decide when to stop.
 */
package net.evnotec.letao.datasource

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import java.io.IOException
import java.util.concurrent.Executor
import net.evnotec.letao.api.LetaoApi
import net.evnotec.letao.paging.NetworkState
import net.evnotec.letao.paging.PageInfo
import net.evnotec.letao.vo.PointsRecord
import net.evnotec.letao.vo.ServerResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PointsHistoryDataSource(
    private val api: LetaoApi, private val pageSize: Int,
    private val page: Int, private val retryExecutor: Executor
) : PageKeyedDataSource<String, PointsRecord>() {

    /**
     * Holds the last failed load as a closure, or null after a success. Only one closure is kept,
     * so a newer failure replaces an older one.
     */
    private var retry: (() -> Any)? = null
    val networkState = MutableLiveData<NetworkState>()
    val initialState = MutableLiveData<NetworkState>()
    /**
     * Total page count from the last successful response. It stays 0 until the first page arrives,
     * and a body without it resets it to 0.
     */
    var pages: Int = 0

    fun retryAllFailed() {
        // Retry is read and cleared before it runs, so a retry that fails again installs a fresh
        // closure instead of being run twice.
        val prevRetry = retry
        retry = null
        prevRetry?.let {
            retryExecutor.execute { it.invoke() }
        }
    }

    override fun loadInitial(
        params: LoadInitialParams<String>,
        callback: LoadInitialCallback<String, PointsRecord>
    ) {
        // The starting page comes from the constructor, and the requested size in params is not
        // used.
        val request = api.getPointsHistories(page, pageSize)
        networkState.postValue(NetworkState.LOADING)
        initialState.postValue(NetworkState.LOADING)
        try {
            // execute blocks the calling thread until the response or an exception arrives.
            val response = request.execute()
            // A non-2xx status becomes an IOException, so it shares the catch branch with network
            // errors.
            if (!response.isSuccessful) throw IOException("error code: ${response.code()}")
            // A missing body or data gives an empty first page rather than an error.
            val items = response.body()?.data?.result ?: emptyList()
            retry = null
            networkState.postValue(NetworkState.LOADED)
            initialState.postValue(NetworkState.LOADED)
            pages = response.body()?.data?.pages ?: 0
            // The next key is the server's pageNum plus one, so pageNum 1 gives "2". The previous
            // key "" is never used because loadBefore does nothing.
            callback.onResult(items, "", (response.body()?.data?.pageNum?.plus(1)).toString())
        } catch (e: Exception) {
            // The same params and callback are captured, so a retry repeats exactly this
            // first-page request.
            retry = {
                loadInitial(params, callback)
            }
            val error = NetworkState.error(e.message ?: "unknown error")
            networkState.postValue(error)
            initialState.postValue(error)
        }
    }

    override fun loadAfter(
        params: LoadParams<String>,
        callback: LoadCallback<String, PointsRecord>
    ) {
        // Stop once the requested page is past the total page count reported by the server
        if (params.key.toInt() > pages) {
            // For example, with pages 3 and key "4", the method returns without a request, without
            // calling the callback and without changing networkState.
            return
        }
        networkState.postValue(NetworkState.LOADING)
        // The request is enqueued, so loadAfter returns at once and the result arrives in
        // PointsHistoryCallback.
        api.getPointsHistories(params.key.toInt(), pageSize).enqueue(
            PointsHistoryCallback(params, callback)
        )
    }

    /**
     * Paging runs forward only, and nothing is ever loaded before the first page.
     */
    override fun loadBefore(
        params: LoadParams<String>,
        callback: LoadCallback<String, PointsRecord>
    ) {
    }

    /**
     * The class is inner so it can update retry, pages and networkState on the enclosing source.
     */
    inner class PointsHistoryCallback(
        private val params: LoadParams<String>,
        private val callback: LoadCallback<String, PointsRecord>
    ) : Callback<ServerResponse<PageInfo<PointsRecord>>> {
        override fun onFailure(call: Call<ServerResponse<PageInfo<PointsRecord>>>, t: Throwable) {
            // The closure re-enters loadAfter with the same params, so the same page key is
            // requested again.
            retry = {
                loadAfter(params, callback)
            }
            networkState.postValue(NetworkState.error(t.message ?: "unknow err"))
        }

        override fun onResponse(
            call: Call<ServerResponse<PageInfo<PointsRecord>>>,
            response: Response<ServerResponse<PageInfo<PointsRecord>>>
        ) {
            if (response.isSuccessful) {
                val items = response.body()?.data?.result ?: emptyList()
                retry = null
                networkState.postValue(NetworkState.LOADED)
                // Each appended page can change the limit that loadAfter checks.
                pages = response.body()?.data?.pages ?: 0
                callback.onResult(items, (response.body()?.data?.pageNum?.plus(1)).toString())
            } else {
                // An HTTP error status is handled like a transport failure: the load is stored for
                // retry and an error state is posted.
                retry = {
                    loadAfter(params, callback)
                }
                networkState.postValue(
                    NetworkState.error("error code: ${response.code()}")
                )
            }
        }

    }

}
