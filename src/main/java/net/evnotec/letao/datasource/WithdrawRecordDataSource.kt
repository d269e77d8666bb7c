/*
 * Loads withdrawal records from LetaoApi.withdrawList one page at a time for the Paging library,
 * and only ever moves forward. loadInitial blocks on the first request, while loadAfter queues
 * each later one. Both store the server's page count in pages, which decides whether later
 * loadAfter calls go ahead, and both report progress through two LiveData. A failed load leaves a
 * closure in retryAction, and retry runs that closure on retryExecutor.
 */
package net.evnotec.letao.datasource

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import java.io.IOException
import java.util.concurrent.Executor
import net.evnotec.letao.api.LetaoApi
import net.evnotec.letao.paging.NetworkState
import net.evnotec.letao.paging.PageInfo
import net.evnotec.letao.vo.ServerResponse
import net.evnotec.letao.vo.WithdrawRecord
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WithdrawRecordDataSource(
    private val api: LetaoApi,
    private val pageSize: Int,
    private val page: Int,
    private val retryExecutor: Executor
) : PageKeyedDataSource<Int, WithdrawRecord>() {
    /**
     * Total page count last reported by the server. It stays at zero until a load succeeds, and
     * loadAfter makes no request for keys past it.
     */
    private var pages: Int = 0
    /**
     * Holds the failed load to repeat, with its original params and callback. Every successful
     * load sets it back to null.
     */
    private var retryAction: (() -> Any)? = null

    val networkState = MutableLiveData<NetworkState>()
    /**
     * Only loadInitial posts here, while networkState also follows loadAfter, so observers can
     * tell a first-page failure from a later one.
     */
    val initialLoadState = MutableLiveData<NetworkState>()

    fun setPages(count: Int) {
        pages = count
    }

    fun retry() {
        // The action is taken and cleared before it is scheduled, so a second call made before the
        // reload runs schedules nothing.
        val prevRetry = retryAction
        retryAction = null
        prevRetry?.let {
            retryExecutor.execute {
                it.invoke()
            }
        }
    }

    override fun loadInitial(
        params: LoadInitialParams<Int>,
        callback: LoadInitialCallback<Int, WithdrawRecord>
    ) {
        // Requests the constructor's page, not a key from params, and execute below blocks the
        // calling thread until the reply arrives.
        val request = api.withdrawList(page, pageSize)
        networkState.postValue(NetworkState.LOADING)
        initialLoadState.postValue(NetworkState.LOADING)

        try {
            val response = request.execute()
            // A non-2xx reply becomes an IOException, so the catch below handles it like a network
            // error.
            if (!response.isSuccessful) throw IOException("error code: ${response.code()}")
            val data = response.body()?.data
            val items = data?.result?.map { it } ?: emptyList()
            retryAction = null
            networkState.postValue(NetworkState.LOADED)
            initialLoadState.postValue(NetworkState.LOADED)
            pages = data?.pages ?: 0
            // The previous key is the start page. The next key is the server's pageNum plus one,
            // so pageNum 1 gives key 2, and null data gives a null key, which ends the list.
            callback.onResult(items, page, data?.pageNum?.plus(1))
        } catch (e: Exception) {
            // The callback is not called on failure. The retry closure reuses it, so the same
            // initial load can still be completed later.
            retryAction = { loadInitial(params, callback) }
            val error = NetworkState.error(e.message ?: "unknown error")
            networkState.postValue(error)
            initialLoadState.postValue(error)
        }
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, WithdrawRecord>) {
        // With pages at 3, a key of 4 returns here without posting any state or calling the
        // callback.
        if (params.key > pages) return
        networkState.postValue(NetworkState.LOADING)
        api.withdrawList(params.key, pageSize).enqueue(object : Callback<ServerResponse<PageInfo<WithdrawRecord>>> {
            override fun onFailure(
                call: Call<ServerResponse<PageInfo<WithdrawRecord>>>,
                t: Throwable
            ) {
                retryAction = { loadAfter(params, callback) }
                networkState.postValue(NetworkState.error(t.message ?: "unknow err"))
            }

            override fun onResponse(
                call: Call<ServerResponse<PageInfo<WithdrawRecord>>>,
                response: Response<ServerResponse<PageInfo<WithdrawRecord>>>
            ) {
                if (response.isSuccessful) {
                    val data = response.body()?.data
                    val result = data?.result?.map { it } ?: emptyList()
                    retryAction = null
                    networkState.postValue(NetworkState.LOADED)
                    setPages(data?.pages ?: 0)
                    // A successful reply with no body gives an empty page and a null next key,
                    // which stops further loading.
                    callback.onResult(result, data?.pageNum?.plus(1))
                } else {
                    retryAction = { loadAfter(params, callback) }
                    networkState.postValue(NetworkState.error("error code: ${response.code()}"))
                }
            }
        })
    }

    /**
     * This does nothing, so no pages are ever loaded ahead of the first one.
     */
    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, WithdrawRecord>) {}
}
