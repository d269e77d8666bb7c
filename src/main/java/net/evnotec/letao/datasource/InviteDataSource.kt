/*
 * Loads invites page by page from getInviteList for the Paging library and reads each page from
 * the result list inside the response data. loadInitial fetches the first page synchronously,
 * loadAfter enqueues each later page that InviteCallback completes, and loadBefore does nothing. A
 * failed load leaves a closure in retryAction, and retry() runs it on retryExecutor. networkState
 * follows every load, while initialState follows only the first. currentPage is set after each
 * successful forward page, so a repeated key returns an empty page without a request.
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
import net.evnotec.letao.paging.PageInfo
import net.evnotec.letao.vo.Invite
import net.evnotec.letao.vo.ServerResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Pages the invite list of the given type (1 for the latent users, else 0) forward only, keyed by page number.
 */
class InviteDataSource(
    private val api: LetaoApi,
    private val type: Int,
    private val pageSize: Int,
    private val initialPage: Int,
    private val retryExecutor: Executor
) : PageKeyedDataSource<Int, Invite>() {

    /**
     * Set when a load fails, and cleared on success or when retry() takes it.
     */
    private var retryAction: (() -> Unit)? = null
    val networkState = MutableLiveData<NetworkState>()
    val initialState = MutableLiveData<NetworkState>()

    /**
     * Takes and clears the action first, so repeated calls start the retry only once.
     */
    fun retry() {
        val action = retryAction
        retryAction = null
        if (action != null) {
            retryExecutor.execute(RetryRunnable(action))
        }
    }

    class RetryRunnable(private val action: () -> Unit) : Runnable {
        override fun run() {
            action()
        }
    }

    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, Invite>
    ) {
        val call = api.getInviteList(type, initialPage, pageSize)
        initialState.postValue(NetworkState.LOADING)
        networkState.postValue(NetworkState.LOADING)
        try {
            // Blocks the calling thread. A non-2xx code becomes an IOException that goes through
            // the catch block, and a null body, data or result gives an empty page.
            val response = call.execute()
            if (!response.isSuccessful) throw IOException("error code: ${response.code()}")
            val data = response.body()?.data?.result?.toMutableList() ?: mutableListOf()
            retryAction = null
            initialState.postValue(NetworkState.LOADED)
            networkState.postValue(NetworkState.LOADED)
            // E.g. pageSize 10 and initialPage 1: 10 invites give next 2, and 3 invites give next
            // 1, which equals currentPage's starting value, so the next loadAfter stops.
            val next = if (data.size < pageSize) initialPage else initialPage + 1
            callback.onResult(data, initialPage, next)
        } catch (e: Exception) {
            e.printStackTrace()
            // A retry reruns the whole initial load and delivers to the original callback.
            retryAction = { loadInitial(params, callback) }
            val error = NetworkState.error(e.message ?: "unknown error")
            networkState.postValue(error)
            initialState.postValue(error)
        }
    }

    /**
     * Last page delivered forward; the key returned for a short page matches it.
     */
    private var currentPage: Int = initialPage

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, Invite>) {
        //ignored, would not back forward.
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, Invite>) {
        networkState.postValue(NetworkState.LOADING)
        val page = params.key
        // The same page again means the last page was already delivered
        if (page == currentPage) {
            callback.onResult(mutableListOf(), page)
            networkState.postValue(NetworkState.LOADED)
            return
        }
        // Runs asynchronously, and InviteCallback records the key once the page succeeds.
        api.getInviteList(type, page, pageSize)
            .enqueue(InviteCallback(params, callback, page))
    }

    inner class InviteCallback(
        private val params: LoadParams<Int>,
        private val callback: LoadCallback<Int, Invite>,
        private val key: Int
    ) : Callback<ServerResponse<PageInfo<Invite>>> {
        /**
         * On a network or conversion failure, the retry calls loadAfter with the same params, so
         * the same page is requested again.
         */
        override fun onFailure(call: Call<ServerResponse<PageInfo<Invite>>>, t: Throwable) {
            retryAction = { loadAfter(params, callback) }
            networkState.postValue(NetworkState.error(t.message ?: "unknow err"))
        }

        override fun onResponse(
            call: Call<ServerResponse<PageInfo<Invite>>>,
            response: Response<ServerResponse<PageInfo<Invite>>>
        ) {
            if (response.isSuccessful) {
                val data = response.body()?.data?.result?.toMutableList() ?: mutableListOf()
                retryAction = null
                // Recorded on success only, so a short page's next key equals it and a retry
                // fetches the failed page again.
                currentPage = key
                networkState.postValue(NetworkState.LOADED)
                // A full page moves the key forward, while a short page repeats it so that the
                // next loadAfter stops.
                val next = if (data.size < pageSize) key else (key + 1)
                callback.onResult(data, next)
            } else {
                retryAction = { loadAfter(params, callback) }
                networkState.postValue(
                    NetworkState.error("error code: ${response.code()}")
                )
            }
        }
    }
}
