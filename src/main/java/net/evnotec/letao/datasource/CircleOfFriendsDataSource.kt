/*
 * Loads circle-of-friends items page by page from LetaoApi for the Paging library and publishes
 * load status through two LiveData fields. The first page is fetched synchronously inside
 * loadInitial; later pages are fetched asynchronously by enqueueing a Retrofit call whose result
 * arrives in CircleOfFriendPageCallback. Each failure stores a lambda in retryAction that repeats
 * the failed load with the same params and callback, and each success clears it. retry() runs the
 * stored lambda on retryExecutor. initialState follows only the first load, while pagingState
 * follows every load.
 */
package net.evnotec.letao.datasource

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import androidx.paging.PageKeyedDataSource.LoadCallback
import androidx.paging.PageKeyedDataSource.LoadInitialCallback
import androidx.paging.PageKeyedDataSource.LoadInitialParams
import androidx.paging.PageKeyedDataSource.LoadParams
import net.evnotec.letao.api.LetaoApi
import net.evnotec.letao.paging.NetworkState
import net.evnotec.letao.paging.PageInfo
import net.evnotec.letao.vo.CircleOfFriendsItem
import net.evnotec.letao.vo.ServerResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException
import java.util.concurrent.Executor

class CircleOfFriendsDataSource(private val api: LetaoApi,
                                private val pageSize: Int,
                                private val firstPage: Int,
                                private val retryExecutor: Executor):PageKeyedDataSource<Int, CircleOfFriendsItem>() {
    // keep a function reference for the retry event
    private var retryAction: (() -> Unit)? = null
    // Not data, load status can use liveData; states for paging
    val pagingState = MutableLiveData<NetworkState>()
    // signal the initial load for ui events
    val initialState = MutableLiveData<NetworkState>()

    /**
     * Blocks on execute() on the calling thread, which is why every state update here goes out
     * through postValue rather than setValue.
     */
    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, CircleOfFriendsItem>) {
        val request = api.getCircleOfFriendsItems(firstPage, pageSize)

        initialState.postValue(NetworkState.LOADING)
        pagingState.postValue(NetworkState.LOADING)

        try {
            val reply = request.execute()
            // A non-2xx reply is turned into an IOException so that HTTP errors and network errors
            // share the catch block below; for example, a 500 reply posts the error "error code:
            // 500".
            if (!reply.isSuccessful) throw IOException("error code: ${reply.code()}")
            val response = reply.body()
            // A null body, data or result yields an empty page rather than an exception.
            val data:List<CircleOfFriendsItem> = response?.data?.result?.map { it } ?: emptyList()
            retryAction = null
            pagingState.postValue(NetworkState.LOADED)
            initialState.postValue(NetworkState.LOADED)
            // The server's pageNum becomes the next key. When it is missing, the key falls back to
            // firstPage, which loadAfter rejects, so no further pages load.
            callback.onResult(data, firstPage, response?.data?.pageNum?:firstPage)
        }catch (e: Exception) {

            // Captures the same params and callback so that retry() can repeat this exact initial
            // load later.
            retryAction = { loadInitial(params, callback) }
            val error = NetworkState.error(e.message?:"unknown error")
            pagingState.postValue(error)
            initialState.postValue(error)
        }
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, CircleOfFriendsItem>) {
        // Keys at or below firstPage end paging here without calling the callback or changing
        // pagingState.
        if(params.key <= firstPage) return
        pagingState.postValue(NetworkState.LOADING)
        api.getCircleOfFriendsItems(params.key, pageSize)
            .enqueue(CircleOfFriendPageCallback(this, params, callback))
    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, CircleOfFriendsItem>) {

    }

    /**
     * Nested rather than inner, so it reaches the data source only through the explicit dataSource
     * field, including its private retryAction.
     */
    class CircleOfFriendPageCallback(val dataSource: CircleOfFriendsDataSource, val params: LoadParams<Int>,
                                     val callback: LoadCallback<Int, CircleOfFriendsItem>):
        Callback<ServerResponse<PageInfo<CircleOfFriendsItem>>> {

        override fun onFailure(
            call: Call<ServerResponse<PageInfo<CircleOfFriendsItem>>>,
            t: Throwable
        ) {
            dataSource.retryAction = {

                dataSource.loadAfter(params, callback)
            }
            dataSource.pagingState.postValue(NetworkState.error(t.message?:"unknow err"))
        }

        override fun onResponse(
            call: Call<ServerResponse<PageInfo<CircleOfFriendsItem>>>,
            response: Response<ServerResponse<PageInfo<CircleOfFriendsItem>>>
        ) {
            if(response.isSuccessful) {
                val data = response.body()?.data?.result?.map {it}?: emptyList()
                dataSource.retryAction = null
                dataSource.pagingState.postValue(NetworkState.LOADED)
                // Uses the same fallback as loadInitial: a missing pageNum yields firstPage, which
                // stops later loads.
                callback.onResult(data, response.body()?.data?.pageNum?: dataSource.firstPage)
            }else {
                dataSource.retryAction = {
                    dataSource.loadAfter(params, callback)
                }
                dataSource.pagingState.postValue(NetworkState.error("error code: ${response.code()}"))
            }
        }

    }

    /**
     * Retry refresh page
     */
    fun retry() {
        // Reads and clears the action before running it, so a second retry() call made before the
        // first runs finds null and does nothing.
        val preRetry = retryAction
        retryAction = null
        preRetry?.let {
            retryExecutor.execute { it.invoke() }
        }
    }
}
