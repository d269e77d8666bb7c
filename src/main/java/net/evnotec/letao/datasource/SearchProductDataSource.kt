/*
 * Pages search results for the Paging library, keyed by page-number strings, and passes the
 * optional filters unchanged on every request. The first page is fetched synchronously, and later
 * pages are enqueued with SearchProductCallback. The end of the results is found from the page
 * size. A page shorter than pageSize, or 15 when pageSize is null, repeats its own key as the next
 * key. When loadAfter sees that key equal to lastPage, it answers with an empty list and makes no
 * request. A failed load is kept as a retry closure, which retryAllFailed runs once on the
 * executor.
 */
package net.evnotec.letao.datasource

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import java.io.IOException
import java.util.concurrent.Executor
import net.evnotec.letao.api.LetaoApi
import net.evnotec.letao.paging.NetworkState
import net.evnotec.letao.vo.Product
import net.evnotec.letao.vo.ServerResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SearchProductDataSource(
    private val api: LetaoApi, private val keyword: String?,
    private val isTmall: Int?, private val coupon: Int?, private val cat: Int?,
    private val sort: String?, private val page: Int, private val pageSize: Int?,
    private val retryExecutor: Executor
) : PageKeyedDataSource<String, Product>() {

    /**
     * Holds only the most recent failed load. It is cleared on each success and when
     * retryAllFailed takes it.
     */
    private var retry: (() -> Any)? = null
    val networkState = MutableLiveData<NetworkState>()
    val initialState = MutableLiveData<NetworkState>()
    /**
     * Starts at the initial page, so a short first page, whose next key equals page, is answered
     * empty by the first loadAfter.
     */
    private var lastPage = page

    fun retryAllFailed() {
        val prevRetry = retry
        retry = null
        prevRetry?.let {
            retryExecutor.execute { it.invoke() }
        }
    }

    override fun loadInitial(
        params: LoadInitialParams<String>,
        callback: LoadInitialCallback<String, Product>
    ) {
        // A null keyword is sent as an empty string, and the other null filters are passed on as
        // null.
        val request = api.superSearch(
            keyword ?: "",
            isTmall,
            coupon,
            cat,
            sort,
            page,
            pageSize
        )
        networkState.postValue(NetworkState.LOADING)
        initialState.postValue(NetworkState.LOADING)
        try {
            val response = request.execute()
            // Only IOException is caught below. That covers this status error and network failures
            // raised by execute.
            if (!response.isSuccessful) throw IOException("error code: ${response.code()}")
            // A missing body or data gives an empty list.
            val items = response.body()?.data?.toList() ?: emptyList()
            retry = null
            networkState.postValue(NetworkState.LOADED)
            initialState.postValue(NetworkState.LOADED)
            // With pageSize 20 and page 1, a page of 20 items gives next key "2". A page of 7
            // items gives "1", which equals lastPage, so the next loadAfter ends paging.
            val nextKey = if (items.size < (pageSize ?: 15)) page else page + 1
            callback.onResult(items, "", nextKey.toString())
        } catch (e: IOException) {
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
        callback: LoadCallback<String, Product>
    ) {
        // LOADING is posted before branching, so the no-request path must post LOADED itself
        // afterwards.
        networkState.postValue(NetworkState.LOADING)
        val pageKey = params.key.toInt()
        // A short page keeps the same key, so asking for it again means there is nothing more to load
        if (pageKey == lastPage) {
            // The empty result keeps the same key, so any later call lands here again without a
            // request.
            callback.onResult(emptyList(), pageKey.toString())
            networkState.postValue(NetworkState.LOADED)
        } else {
            api.superSearch(
                keyword ?: "",
                isTmall,
                coupon,
                cat,
                sort,
                pageKey,
                pageSize
            ).enqueue(
                SearchProductCallback(params, callback, pageKey)
            )
        }
    }

    override fun loadBefore(
        params: LoadParams<String>,
        callback: LoadCallback<String, Product>
    ) {
    }

    /**
     * The key is passed already parsed so onResponse can record it in lastPage and compute the
     * next key.
     */
    inner class SearchProductCallback(
        private val params: LoadParams<String>,
        private val callback: LoadCallback<String, Product>, private val pageKey: Int
    ) : Callback<ServerResponse<List<Product>>> {
        override fun onFailure(call: Call<ServerResponse<List<Product>>>, t: Throwable) {
            // lastPage was not updated on failure, so the retried loadAfter sends the request
            // again instead of returning empty.
            retry = {
                loadAfter(params, callback)
            }
            networkState.postValue(NetworkState.error(t.message ?: "unknow err"))
        }

        override fun onResponse(
            call: Call<ServerResponse<List<Product>>>,
            response: Response<ServerResponse<List<Product>>>
        ) {
            if (response.isSuccessful) {
                val items = response.body()?.data?.toList() ?: emptyList()
                retry = null
                // The key is recorded on success only, so a later call with this same key returns
                // empty and a retry of a failed page fetches it again.
                lastPage = pageKey
                // With a null pageSize and key 3, 15 items give next key "4". Nine items give "3",
                // which matches lastPage on the next call.
                val nextKey = if (items.size < (pageSize ?: 15)) pageKey else pageKey + 1
                callback.onResult(items, nextKey.toString())
                networkState.postValue(NetworkState.LOADED)
            } else {
                // An error status stores the same retry as a transport failure but posts the HTTP
                // code as the message.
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
