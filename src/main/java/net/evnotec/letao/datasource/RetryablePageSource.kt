/*
 * Holds the shared paging flow: a synchronous first load, queued later loads, state posts to
 * networkState and initialLoadState, and a one-shot retry on retryExecutor. Subclasses choose the
 * requests through fetchInitial and fetchPage. They choose the keys through submitInitial and
 * submitAfter, which receive the unpacked PageInfo.result list. The base posts states and sets or
 * clears the retry before it hands items to a subclass.
 */
package net.evnotec.letao.datasource

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import java.io.IOException
import java.util.concurrent.Executor
import net.evnotec.letao.paging.NetworkState
import net.evnotec.letao.paging.PageInfo
import net.evnotec.letao.vo.ServerResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class RetryablePageSource<Key : Any, Value : Any>(
    private val retryExecutor: Executor
) : PageKeyedDataSource<Key, Value>() {

    val initialLoadState = MutableLiveData<NetworkState>()

    val networkState = MutableLiveData<NetworkState>()

    /**
     * Private; subclasses change it only through setRetry.
     */
    private var retryAction: (() -> Any)? = null

    /**
     * Replaces or clears the pending retry; passing null clears it.
     */
    protected fun setRetry(action: (() -> Any)?) {
        this.retryAction = action
    }

    // Loading before a page is not supported
    override fun loadBefore(params: PageKeyedDataSource.LoadParams<Key>, callback: PageKeyedDataSource.LoadCallback<Key, Value>) { }

    /**
     * Takes the action and clears it before queueing, so repeated calls run it at most once until
     * a new failure sets it again.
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
    override fun loadInitial(params: PageKeyedDataSource.LoadInitialParams<Key>, callback: PageKeyedDataSource.LoadInitialCallback<Key, Value>) {
        // The subclass builds the request; execute() below blocks on the calling thread.
        val call = fetchInitial()
        initialLoadState.postValue(NetworkState.LOADING)
        networkState.postValue(NetworkState.LOADING)
        try {
            val response = call.execute()
            if (!response.isSuccessful) throw IOException("error code: ${response.code()}")
            val data = response?.body()?.data
            val results = data?.result?.toList() ?: listOf()
            retryAction = null
            initialLoadState.postValue(NetworkState.LOADED)
            networkState.postValue(NetworkState.LOADED)
            // Only pageNum reaches the subclass, or 1 when data is null; the page count in
            // PageInfo is not passed on.
            submitInitial(results, data?.pageNum ?: 1, callback)
        } catch (t: Exception) {
            t.printStackTrace()
            retryAction = {
                loadInitial(params, callback)
            }
            val error = NetworkState.error(t.message ?: "unknown error")
            initialLoadState.postValue(error)
            networkState.postValue(error)
        }
    }

    // Loads the page after the one given by params.key
    override fun loadAfter(params: PageKeyedDataSource.LoadParams<Key>, callback: PageKeyedDataSource.LoadCallback<Key, Value>) {
        networkState.postValue(NetworkState.LOADING)
        // No end check here, so every call sends a request; paging ends only through the keys a
        // subclass gives the callbacks.
        fetchPage(params.key).enqueue(PageLoadCallback(params, callback))
    }

    /**
     * Request for the first page, run with execute() in loadInitial.
     */
    abstract fun fetchInitial(): Call<ServerResponse<PageInfo<Value>>>

    /**
     * Request for the page at key, run with enqueue() in loadAfter.
     */
    abstract fun fetchPage(key: Key): Call<ServerResponse<PageInfo<Value>>>

    /**
     * The first page reaches callback.onResult only through this method, so it must deliver items
     * and keys.
     */
    abstract fun submitInitial(items: List<Value>, page: Int, callback: PageKeyedDataSource.LoadInitialCallback<Key, Value>)

    /**
     * key is the page just fetched, not the next one; the subclass works out the next key, e.g.
     * key + 1.
     */
    abstract fun submitAfter(items: List<Value>, key: Key, callback: PageKeyedDataSource.LoadCallback<Key, Value>)

    inner class PageLoadCallback(
        private val params: PageKeyedDataSource.LoadParams<Key>,
        private val callback: PageKeyedDataSource.LoadCallback<Key, Value>
    ) : Callback<ServerResponse<PageInfo<Value>>> {

        // A failure here updates only networkState; initialLoadState keeps its last value.
        override fun onFailure(call: Call<ServerResponse<PageInfo<Value>>>, t: Throwable) {
            // Retry reruns loadAfter, which posts LOADING and enqueues the same key again.
            setRetry { this@RetryablePageSource.loadAfter(params, callback) }
            networkState.postValue(NetworkState.error(t.message ?: "unknow err"))
        }

        override fun onResponse(
            call: Call<ServerResponse<PageInfo<Value>>>,
            response: Response<ServerResponse<PageInfo<Value>>>
        ) {
            if (response.isSuccessful) {
                val data = response.body()?.data
                val items = data?.result?.toList() ?: listOf()
                setRetry(null)
                networkState.postValue(NetworkState.LOADED)
                submitAfter(items, params.key, callback)
            } else {
                // HTTP error codes keep a retry, like transport failures.
                setRetry { this@RetryablePageSource.loadAfter(params, callback) }
                networkState.postValue(NetworkState.error("error code: ${response.code()}"))
            }
        }
    }
}
