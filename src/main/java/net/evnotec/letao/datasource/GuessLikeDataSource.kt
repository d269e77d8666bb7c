/*
 * Pages the guess-like product list forward by page number for the Paging library, sending the
 * device type, encrypt and value strings with each request to LetaoApi. loadInitial blocks on the
 * first page and puts five locally built products ahead of it. loadAfter enqueues each later page,
 * and GuessLikeCallback delivers it. Every load reports progress through networkState, and the
 * first load also reports through initialState. On failure a load stores a closure that retry()
 * later runs on retryExecutor.
 */
package net.evnotec.letao.datasource

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import androidx.paging.PageKeyedDataSource.LoadCallback
import androidx.paging.PageKeyedDataSource.LoadInitialCallback
import androidx.paging.PageKeyedDataSource.LoadInitialParams
import androidx.paging.PageKeyedDataSource.LoadParams
import java.io.IOException
import java.util.concurrent.Executor
import net.evnotec.letao.api.LetaoApi
import net.evnotec.letao.paging.NetworkState
import net.evnotec.letao.vo.Product
import net.evnotec.letao.vo.ServerResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GuessLikeDataSource(
    private val api: LetaoApi,
    private val deviceType: String,
    private val deviceEncrypt: String,
    private val deviceValue: String,
    private val pageSize: Int,
    private val initialPage: Int,
    private val retryExecutor: Executor
) : PageKeyedDataSource<Int, Product>() {

    /**
     * Holds the closure that repeats the last failed load; it is null after a success or once
     * retry() takes it.
     */
    private var retryAction: (() -> Unit)? = null
    /**
     * Last page key that loadAfter delivered, so a repeated key can end paging.
     */
    private var currentKey: Int = initialPage

    val networkState = MutableLiveData<NetworkState>()
    val initialState = MutableLiveData<NetworkState>()

    /**
     * Five empty products whose item_id values are set in init and which loadInitial places before
     * the server data.
     */
    private val firstItem = Product()
    private val secondItem = Product()
    private val thirdItem = Product()
    private val fourthItem = Product()
    private val fifthItem = Product()

    /**
     * Holds the local products with item_ids 0, 1, 3, 2, 4 in that order; loadInitial appends
     * fetched data to this same list.
     */
    private val items = ArrayList<Product>()

    init {
        firstItem.item_id = 0
        secondItem.item_id = 1
        fourthItem.item_id = 2
        thirdItem.item_id = 3
        fifthItem.item_id = 4
        items.add(firstItem)
        items.add(secondItem)
        items.add(thirdItem)
        items.add(fourthItem)
        items.add(fifthItem)
    }

    /**
     * Clears the action before running it, so a second call before it finishes does nothing.
     */
    fun retry() {
        val action = retryAction
        retryAction = null
        if (action != null) {
            retryExecutor.execute(RetryRunnable(action))
        }
    }

    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, Product>
    ) {
        val call =
            api.guessLike(
                deviceType, deviceEncrypt, deviceValue,
                initialPage.toLong(),
                pageSize.toLong()
            )
        networkState.postValue(NetworkState.LOADING)
        initialState.postValue(NetworkState.LOADING)
        try {
            // Blocking call; a missing body or data gives an empty page, not an error.
            val response = call.execute()
            if (!response.isSuccessful) throw IOException("error code: ${response.code()}")
            val data = response.body()?.data?.toMutableList() ?: mutableListOf()
            retryAction = null
            networkState.postValue(NetworkState.LOADED)
            initialState.postValue(NetworkState.LOADED)
            // A short page keeps the key at initialPage, which is where currentKey starts, so the
            // first loadAfter ends paging. E.g. pageSize 20 and initialPage 1: 20 items give next
            // 2, and 7 items give next 1.
            val next = if (data.size < pageSize) initialPage else initialPage + 1
            items.addAll(data)
            // Delivers the five local products followed by data, with 1 as the previous key.
            callback.onResult(items, 1, next)
        } catch (e: Exception) {
            e.printStackTrace()
            // Keeps the original params and callback, so a retry delivers to the same callback.
            retryAction = { loadInitial(params, callback) }
            val error = NetworkState.error(e.message ?: "unknown error")
            networkState.postValue(error)
            initialState.postValue(error)
        }
    }

    override fun loadBefore(
        params: LoadParams<Int>,
        callback: LoadCallback<Int, Product>
    ) {
        //ignored, would not back forward.
    }

    /**
     * Posts LOADING first, then either answers at once or enqueues a request that
     * GuessLikeCallback finishes.
     */
    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, Product>) {
        networkState.postValue(NetworkState.LOADING)
        val page = params.key
        // The same key again means the last page was already delivered
        if (page == currentKey) {
            callback.onResult(mutableListOf(), page)
            networkState.postValue(NetworkState.LOADED)
            return
        }
        api.guessLike(
            deviceType, deviceEncrypt, deviceValue, page.toLong(), pageSize.toLong()
        )
            .enqueue(GuessLikeCallback(params, callback, page))
    }

    inner class GuessLikeCallback(
        private val params: LoadParams<Int>,
        private val callback: LoadCallback<Int, Product>,
        private val key: Int
    ) : Callback<ServerResponse<List<Product>>> {
        override fun onFailure(call: Call<ServerResponse<List<Product>>>, t: Throwable) {
            retryAction = { loadAfter(params, callback) }
            networkState.postValue(NetworkState.error(t.message ?: "unknow err"))
        }

        override fun onResponse(
            call: Call<ServerResponse<List<Product>>>,
            response: Response<ServerResponse<List<Product>>>
        ) {
            if (response.isSuccessful) {
                val data = response.body()?.data?.toMutableList() ?: mutableListOf()
                retryAction = null
                // Set on success only, so a short page's next key equals it and a retried key
                // is fetched again.
                currentKey = key
                networkState.postValue(NetworkState.LOADED)
                // E.g. pageSize 20 and key 3: 20 items give next 4, and 5 items give next 3, so
                // loadAfter(3) returns empty.
                val next = if (data.size < pageSize) key else (key + 1)
                callback.onResult(data, next)
            } else {
                // A non-2xx response is handled like onFailure, and a retry requests the same key
                // again.
                retryAction = { loadAfter(params, callback) }
                networkState.postValue(
                    NetworkState.error("error code: ${response.code()}")
                )
            }
        }
    }

    class RetryRunnable(private val action: () -> Unit) : Runnable {
        override fun run() {
            action()
        }
    }

}
