/*
 * Loads a paged product list for one channel from LetaoApi, keyed by integer page numbers. The
 * first page is fetched synchronously with initialPage, and for channel 23 it is delivered behind
 * two placeholder products. Later pages are enqueued and follow page + 1. lastRequestPage answers
 * a key equal to the last delivered page with an empty result instead of a request. Failures store
 * a retry lambda that retry() runs on retryExecutor, and progress is posted to initialState for
 * both the first load and later loads.
 */
package net.evnotec.letao.datasource

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import java.io.IOException
import java.util.concurrent.Executor
import net.evnotec.letao.api.LetaoApi
import net.evnotec.letao.paging.NetworkState
import net.evnotec.letao.vo.JdJfProduct
import net.evnotec.letao.vo.ServerResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class JdJfDataSource(private val api: LetaoApi,
                     private val channel: Int,
                     private val pageSize: Int,
                     private val initialPage: Int,
                     private val sortName: String?,
                     private val sort: String?,
                     private val retryExecutor: Executor) : PageKeyedDataSource<Int, JdJfProduct>() {
    private var retry: (() -> Unit)? = null
    private val first = JdJfProduct()
    private val second = JdJfProduct()
    private val data = ArrayList<JdJfProduct>()
    /**
     * The page last delivered, so loadAfter can spot a repeated key.
     */
    private var lastRequestPage = initialPage

    // Two placeholder entries (skuId 1 and 2) lead the list for channel 23
    init {
        first.skuId = 1L
        second.skuId = 2L
        data.add(first)
        data.add(second)
    }

    private val _networkState = MutableLiveData<NetworkState>()
    val networkState: LiveData<NetworkState> = _networkState

    private val _initialState = MutableLiveData<NetworkState>()
    val initialState: LiveData<NetworkState> = _initialState

    /**
     * Clears the action before running it, so a repeated call does nothing until a new failure
     * stores another one.
     */
    fun retry() {
        val prevRetry = retry
        retry = null
        prevRetry?.let { retryExecutor.execute { it.invoke() } }
    }

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, JdJfProduct>) {
        val request = api.jdJfItems(channel, initialPage, pageSize, sortName, sort, null)
        _initialState.postValue(NetworkState.LOADING)
        _networkState.postValue(NetworkState.LOADING)
        try {
            val response = request.execute()
            // A non-success status is thrown, so it is reported and retried like a network
            // failure.
            if (!response.isSuccessful) throw IOException("error code: ${response.code()}")
            val items = response?.body()?.data?.map { it } ?: emptyList()
            retry = null
            _initialState.postValue(NetworkState.LOADED)
            _networkState.postValue(NetworkState.LOADED)
            // Channel 23 appends the fetched items to data, after the two placeholders, and
            // delivers the whole list; other channels deliver the items alone. The keys are fixed
            // at 1 and 2 whatever initialPage is.
            if (channel == 23) {
                data.addAll(items)
                callback.onResult(data, 1, 2)
            } else {
                callback.onResult(items, 1, 2)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            retry = {
                loadInitial(params, callback)
            }
            val error = NetworkState.error(e.message ?: "unknown error")
            _initialState.postValue(error)
            _networkState.postValue(error)
        }
    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, JdJfProduct>) {

    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, JdJfProduct>) {
        // Page loads report through _initialState here; networkState only changes during
        // loadInitial.
        _initialState.postValue(NetworkState.LOADING)
        val page = params.key
        // The same page is not requested twice in a row
        if (page == lastRequestPage) {
            // With initialPage 2, loadInitial hands out next key 2, which equals lastRequestPage,
            // so that page yields no items and sends no request. With initialPage 1, key 2 is
            // fetched normally.
            callback.onResult(emptyList(), page)
            _initialState.postValue(NetworkState.LOADED)
            return
        }
        api.jdJfItems(channel, page, pageSize, sortName, sort, null).enqueue(object : Callback<ServerResponse<List<JdJfProduct>>> {
            override fun onFailure(call: Call<ServerResponse<List<JdJfProduct>>>, t: Throwable) {
                // The lambda keeps the original params and callback, so retry() repeats this exact
                // page.
                retry = { loadAfter(params, callback) }
                _initialState.postValue(NetworkState.error(t.message ?: "unknow err"))
            }

            override fun onResponse(call: Call<ServerResponse<List<JdJfProduct>>>, response: Response<ServerResponse<List<JdJfProduct>>>) {
                if (response.isSuccessful) {
                    val items = response.body()?.data?.map { it } ?: emptyList<JdJfProduct>()
                    retry = null
                    // Set on success only, so a retry of a failed page fetches it again.
                    lastRequestPage = page
                    _initialState.postValue(NetworkState.LOADED)
                    // The next key is page + 1: after page 2 arrives, Paging asks for page 3.
                    callback.onResult(items, page + 1)
                } else {
                    retry = { loadAfter(params, callback) }
                    _initialState.postValue(NetworkState.error("error code: ${response.code()}"))
                }
            }
        })
    }
}
