/*
 * Loads editor items page by page from LetaoApi for the Paging library and publishes load status
 * through two LiveData fields. The first page is fetched synchronously in loadInitial; later pages
 * are fetched by enqueueing a Retrofit call whose result is handled by EditorPageCallback. Any
 * failed load leaves behind a retryAction lambda bound to the same params and callback, and a
 * successful load clears it. retry() hands that lambda to retryExecutor, so a retried load runs on
 * that executor rather than on the caller's thread.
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
import net.evnotec.letao.vo.EditorItem
import net.evnotec.letao.vo.ServerResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException
import java.util.concurrent.Executor

class EditorDataSource(private val api: LetaoApi,
                       private val pageSize: Int,
                       private val firstPage: Int,
                       private val retryExecutor: Executor):PageKeyedDataSource<Int,EditorItem>() {
    // keep a function reference for the retry event
    private var retryAction: (() -> Unit)? = null
    // Not data, load status can use liveData; states for paging
    val pagingState = MutableLiveData<NetworkState>()
    // signal the initial load for ui events
    val initialState = MutableLiveData<NetworkState>()

    /**
     * Runs synchronously via execute(), so all status changes are posted with postValue.
     */
    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, EditorItem>) {
        val request = api.getEditorList(firstPage, pageSize)
        pagingState.postValue(NetworkState.LOADING)
        initialState.postValue(NetworkState.LOADING)

        try {
            val reply = request.execute()
            // Converting a non-2xx status into an IOException routes it into the same catch block
            // as network errors; a 404 reply posts "error code: 404".
            if (!reply.isSuccessful) throw IOException("error code: ${reply.code()}")
            val response = reply.body()
            // A missing body, data or result gives an empty list instead of failing.
            val data: List<EditorItem> = response?.data?.result?.map { it } ?: emptyList()
            retryAction = null
            pagingState.postValue(NetworkState.LOADED)
            initialState.postValue(NetworkState.LOADED)
            // Passes firstPage as the previous key and the server's pageNum as the next key.
            // Without pageNum, the next key is firstPage, and loadAfter then loads nothing more.
            callback.onResult(data, firstPage, response?.data?.pageNum?:firstPage)
        }catch (e: Exception) {

            // Keeps the original params and callback so that a later retry() re-runs this same
            // first-page load.
            retryAction = { loadInitial(params, callback) }
            val error = NetworkState.error(e.message?:"unknown error")
            pagingState.postValue(error)
            initialState.postValue(error)
        }
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, EditorItem>) {
        // Any key not above firstPage stops paging silently: no request is made and pagingState is
        // left unchanged.
        if(params.key <= firstPage) return
        pagingState.postValue(NetworkState.LOADING)

        // The reply arrives asynchronously in EditorPageCallback, which updates this data source's
        // state.
        api.getEditorList(params.key, pageSize)
            .enqueue(EditorPageCallback(this, params, callback))
    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, EditorItem>) {

    }

    /**
     * Retry refresh page
     */
    fun retry() {
        // Takes the action and clears the field first, so repeated retry() calls run a stored
        // action at most once.
        val preRetry = retryAction
        retryAction = null
        preRetry?.let {
            retryExecutor.execute { it.invoke() }
        }
    }

    /**
     * Holds the data source explicitly because it is a nested class; that reference lets it set
     * the private retryAction.
     */
    class EditorPageCallback(val dataSource: EditorDataSource, val params: LoadParams<Int>,
                             val callback: LoadCallback<Int, EditorItem>): Callback<ServerResponse<PageInfo<EditorItem>>> {
        override fun onFailure(call: Call<ServerResponse<PageInfo<EditorItem>>>, t: Throwable) {
            // After a network failure, retry() repeats loadAfter with the same key.
            dataSource.retryAction = {

                dataSource.loadAfter(params, callback)
            }
            dataSource.pagingState.postValue(NetworkState.error(t.message?:"unknow err"))
        }

        override fun onResponse(call: Call<ServerResponse<PageInfo<EditorItem>>>, response: Response<ServerResponse<PageInfo<EditorItem>>>) {
            if(response.isSuccessful) {
                val data = response.body()?.data?.result?.map {it}?: emptyList()
                dataSource.retryAction = null
                dataSource.pagingState.postValue(NetworkState.LOADED)
                // Applies the same pageNum fallback as loadInitial, so a missing pageNum ends
                // paging.
                callback.onResult(data, response.body()?.data?.pageNum?: dataSource.firstPage)
            }else {
                dataSource.retryAction = {
                    dataSource.loadAfter(params, callback)
                }
                dataSource.pagingState.postValue(NetworkState.error("error code: ${response.code()}"))
            }
        }

    }
}
