/*
 * Pages Product items from LetaoApi.getMaterial for one materialId, forward only. loadInitial
 * fetches startPage synchronously, while loadAfter enqueues later pages and ProductPageCallback
 * delivers them. The response has no page count, so the end is found by size. A page shorter than
 * pageSize gets its own number as the next key. currentPage, set after each successful later load,
 * lets loadAfter answer that repeated key with an empty list. A failure stores a retry closure
 * that retry() runs once on retryExecutor.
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

class ProductPageSource(
    private val api: LetaoApi,
    private val materialId: Long,
    private val pageSize: Int,
    private val startPage: Int,
    private val retryExecutor: Executor
) : PageKeyedDataSource<Int, Product>() {

    val initialLoadState = MutableLiveData<NetworkState>()

    val networkState = MutableLiveData<NetworkState>()

    private var retryAction: (() -> Any)? = null

    /**
     * Takes and clears the pending action before queueing, so it runs at most once per failure.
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

    /**
     * Last page loadAfter fetched successfully, starting at startPage; each requested key is
     * compared with it to detect the end.
     */
    private var currentPage: Int = startPage

    // Initial load, run synchronously
    override fun loadInitial(params: PageKeyedDataSource.LoadInitialParams<Int>, callback: PageKeyedDataSource.LoadInitialCallback<Int, Product>) {
        // getMaterial takes Long page and size, hence the conversions.
        val call = api.getMaterial(materialId, startPage.toLong(), pageSize.toLong())
        networkState.postValue(NetworkState.LOADING)
        initialLoadState.postValue(NetworkState.LOADING)
        try {
            val response = call.execute()
            if (!response.isSuccessful) throw IOException("error code: ${response.code()}")
            val data = response.body()?.data
            // data is a plain list, not a PageInfo, so no server page count is available.
            val items = data?.toList() ?: listOf()
            retryAction = null
            networkState.postValue(NetworkState.LOADED)
            initialLoadState.postValue(NetworkState.LOADED)
            // With pageSize 20 and startPage 1, 20 items give next key 2 and 12 items give next
            // key 1; currentPage is also 1, so loadAfter then treats key 1 as the end.
            callback.onResult(items, startPage, if (items.size < pageSize) startPage else startPage + 1)
        } catch (t: Exception) {
            t.printStackTrace()
            // The retry repeats the whole first load with the same callback.
            retryAction = {
                loadInitial(params, callback)
            }
            val error = NetworkState.error(t.message ?: "unknown error")
            initialLoadState.postValue(error)
            networkState.postValue(error)
        }
    }

    // Loads the page after the one given by params.key
    override fun loadAfter(params: PageKeyedDataSource.LoadParams<Int>, callback: PageKeyedDataSource.LoadCallback<Int, Product>) {
        // Posted even for the end case, which then posts LOADED at once.
        networkState.postValue(NetworkState.LOADING)
        val requestedPage = params.key
        // The same page again means the last page was already reached
        if (requestedPage == currentPage) {
            // Answers without a request, passing an empty list and the same key back.
            callback.onResult(listOf(), requestedPage)
            networkState.postValue(NetworkState.LOADED)
            return
        }
        // The page number goes with the callback so currentPage and the next key can be set from
        // it on success.
        api.getMaterial(materialId, requestedPage.toLong(), pageSize.toLong()).enqueue(ProductPageCallback(params, callback, requestedPage))
    }

    // Loading before a page is not supported
    override fun loadBefore(params: PageKeyedDataSource.LoadParams<Int>, callback: PageKeyedDataSource.LoadCallback<Int, Product>) { }

    inner class ProductPageCallback(
        private val params: PageKeyedDataSource.LoadParams<Int>,
        private val callback: PageKeyedDataSource.LoadCallback<Int, Product>,
        private val page: Int
    ) : Callback<ServerResponse<List<Product>>> {

        override fun onFailure(
            call: Call<ServerResponse<List<Product>>>,
            t: Throwable
        ) {
            // Only networkState is updated here; initialLoadState is left as it was.
            retryAction = { this@ProductPageSource.loadAfter(params, callback) }
            // Retry reruns loadAfter, which repeats the end check before sending again.
            networkState.postValue(NetworkState.error(t.message ?: "unknow err"))
        }

        override fun onResponse(
            call: Call<ServerResponse<List<Product>>>,
            response: Response<ServerResponse<List<Product>>>
        ) {
            if (response.isSuccessful) {
                val data = response.body()?.data
                val items = data?.toList() ?: listOf()
                retryAction = null
                // Set on success only, so a retry of a failed page fetches it again.
                currentPage = page
                networkState.postValue(NetworkState.LOADED)
                // Same size rule as loadInitial: a short page gives next key page, which the next
                // loadAfter matches against currentPage.
                callback.onResult(items, if (items.size < pageSize) page else page + 1)
            } else {
                // currentPage stays unchanged here, so a retry requests the same page.
                retryAction = { this@ProductPageSource.loadAfter(params, callback) }
                networkState.postValue(
                    NetworkState.error("error code: ${response.code()}")
                )
            }
        }
    }
}
