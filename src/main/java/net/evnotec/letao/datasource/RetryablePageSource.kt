package net.evnotec.letao.datasource

import androidx.lifecycle.r
import java.util.concurrent.Executor
import net.evnotec.letao.paging.NetworkState
import net.evnotec.letao.paging.PageInfo
import net.evnotec.letao.vo.ServerResponse

/**
 * Base for sources that load the first page synchronously and later pages through a callback.
 * Subclasses build the calls and choose the keys passed on through submitInitial and submitAfter.
 */
abstract class RetryablePageSource<Key : Any, Value : Any>(
    private val retryExecutor: Executor
) : b.m.g_2<Key, Value>() {

    val initialLoadState = r<NetworkState>()

    val networkState = r<NetworkState>()

    private var retryAction: (() -> Any)? = null

    protected fun setRetry(action: (() -> Any)?) {
        this.retryAction = action
    }

    // Loading before a page is not supported
    override fun b(params: b.m.g_2.f_2<Key>, callback: b.m.g_2.a_2<Key, Value>) { }

    fun retry() {
        // The action is cleared before it is queued, so a second retry() does nothing. If the
        // action fails again, it sets a new one.
        val f = retryAction
        retryAction = null
        f?.let {
            retryExecutor.execute {
                f()
            }
        }
    }

    // Initial load, run synchronously
    override fun a(params: b.m.g_2.e_2<Key>, callback: b.m.g_2.c_2<Key, Value>) {
        // The call is built outside the try, so an exception from fetchInitial sets no retry and
        // no error state.
        val call = fetchInitial()
        initialLoadState.a(NetworkState.LOADING)
        networkState.a(NetworkState.LOADING)
        try {
            val response = call.execute()
            val data = response?.a()?.data
            // A null response, data or result gives an empty first page, not an error.
            val results = data?.result?.toList() ?: listOf()
            retryAction = null
            initialLoadState.a(NetworkState.LOADED)
            networkState.a(NetworkState.LOADED)
            // Page 1 is used when the data carries no pageNum.
            submitInitial(results, data?.pageNum ?: 1, callback)
        } catch (t: Exception) {
            t.printStackTrace()
            retryAction = {
                a(params, callback)
            }
            val error = NetworkState.error(t.message ?: "unknown error")
            initialLoadState.a(error)
            networkState.a(error)
        }
    }

    // Loads the page after the one given by params.a
    override fun a(params: b.m.g_2.f_2<Key>, callback: b.m.g_2.a_2<Key, Value>) {
        initialLoadState.a(NetworkState.LOADING)
        fetchPage(params.a).a(PageLoadCallback(params, callback))
    }

    abstract fun fetchInitial(): h.b_2<ServerResponse<PageInfo<Value>>>

    abstract fun fetchPage(key: Key): h.b_2<ServerResponse<PageInfo<Value>>>

    abstract fun submitInitial(items: List<Value>, page: Int, callback: b.m.g_2.c_2<Key, Value>)

    abstract fun submitAfter(items: List<Value>, key: Key, callback: b.m.g_2.a_2<Key, Value>)

    inner class PageLoadCallback(
        private val params: b.m.g_2.f_2<Key>,
        private val callback: b.m.g_2.a_2<Key, Value>
    ) : h.d_2<ServerResponse<PageInfo<Value>>> {

        // A failure here updates only initialLoadState; networkState keeps its last value.
        override fun a(call: h.b_2<ServerResponse<PageInfo<Value>>>, t: Throwable) {
            setRetry { this@RetryablePageSource.a(params, callback) }
            initialLoadState.a(NetworkState.error(t.message ?: "unknow err"))
        }

        override fun a(
            call: h.b_2<ServerResponse<PageInfo<Value>>>,
            response: h.r<ServerResponse<PageInfo<Value>>>
        ) {
            if (response.c()) {
                val data = response.a()?.data
                val items = data?.result?.toList() ?: listOf()
                setRetry(null)
                initialLoadState.a(NetworkState.LOADED)
                submitAfter(items, params.a, callback)
            } else {
                setRetry { this@RetryablePageSource.a(params, callback) }
                initialLoadState.a(NetworkState.error("error code: ${response.b()}"))
            }
        }
    }
}
