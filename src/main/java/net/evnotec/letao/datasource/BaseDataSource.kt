/*
 * Gives paged lists a shared loading skeleton: subclasses supply the Retrofit calls for the first
 * page and for later pages, and decide the keys handed to Paging, while this class runs the calls,
 * reports progress and keeps one retry action. The first page is fetched synchronously on the
 * calling thread and reported through both initialState and networkState. Later pages are enqueued
 * and report through networkState only. Any failure stores a lambda that repeats the failed load,
 * and retry() runs it on retryExecutor.
 */
package net.evnotec.letao.datasource

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import java.io.IOException
import java.util.concurrent.Executor
import net.evnotec.letao.paging.NetworkState
import net.evnotec.letao.vo.ServerResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class BaseDataSource<Key, Value>(private val retryExecutor: Executor) : PageKeyedDataSource<Key, Value>() {
    private var retry: (() -> Unit)? = null

    protected fun setRetry(action: (() -> Unit)?) {
        retry = action
    }

    private val _networkState = MutableLiveData<NetworkState>()
    val networkState: LiveData<NetworkState> = _networkState

    private val _initialState = MutableLiveData<NetworkState>()
    val initialState: LiveData<NetworkState> = _initialState

    /**
     * Clears the stored action before running it, so a second call before a new failure does
     * nothing. The action runs on retryExecutor because loadInitial blocks on execute().
     */
    fun retry() {
        val prevRetry = retry
        retry = null
        prevRetry?.let { retryExecutor.execute { it.invoke() } }
    }

    abstract fun requestInitial(): Call<ServerResponse<List<Value>>>

    abstract fun handleInitialResult(items: List<Value>, callback: LoadInitialCallback<Key, Value>)

    abstract fun requestPage(page: Key): Call<ServerResponse<List<Value>>>

    abstract fun handlePageResult(items: List<Value>, key: Key, callback: LoadCallback<Key, Value>)

    override fun loadInitial(params: LoadInitialParams<Key>, callback: LoadInitialCallback<Key, Value>) {
        val request = requestInitial()
        _initialState.postValue(NetworkState.LOADING)
        _networkState.postValue(NetworkState.LOADING)
        try {
            val response = request.execute()
            // An HTTP error status is turned into an exception, so it takes the same catch path as
            // a network failure and gets a retry.
            if (!response.isSuccessful) throw IOException("error code: ${response.code()}")
            // A null body or null data yields an empty list rather than an error.
            val items = response?.body()?.data?.map { it } ?: emptyList<Value>()
            retry = null
            _initialState.postValue(NetworkState.LOADED)
            _networkState.postValue(NetworkState.LOADED)
            handleInitialResult(items, callback)
        } catch (e: Exception) {
            e.printStackTrace()
            // Captures the original params and callback, so retry() repeats this exact initial
            // load.
            retry = {
                loadInitial(params, callback)
            }
            val error = NetworkState.error(e.message ?: "unknown error")
            _initialState.postValue(error)
            _networkState.postValue(error)
        }
    }

    /**
     * Earlier pages are never loaded, and this callback is not called.
     */
    override fun loadBefore(params: LoadParams<Key>, callback: LoadCallback<Key, Value>) {

    }

    override fun loadAfter(params: LoadParams<Key>, callback: LoadCallback<Key, Value>) {
        // Page loads only report through _networkState. initialState keeps the initial load's
        // result.
        _networkState.postValue(NetworkState.LOADING)
        requestPage(params.key).enqueue(object : Callback<ServerResponse<List<Value>>> {
            override fun onFailure(call: Call<ServerResponse<List<Value>>>, t: Throwable) {
                setRetry { loadAfter(params, callback) }
                _networkState.postValue(NetworkState.error(t.message ?: "unknow err"))
            }

            override fun onResponse(call: Call<ServerResponse<List<Value>>>, response: Response<ServerResponse<List<Value>>>) {
                if (response.isSuccessful) {
                    val items = response.body()?.data?.map { it } ?: emptyList<Value>()
                    setRetry(null)
                    _networkState.postValue(NetworkState.LOADED)
                    handlePageResult(items, params.key, callback)

                } else {
                    setRetry { loadAfter(params, callback) }
                    _networkState.postValue(NetworkState.error("error code: ${response.code()}"))
                }
            }
        })
    }
}
