/*
 * Builds a paged list of JD orders for one OrderQuery and wraps it, with its load states and
 * refresh and retry actions, in a Listing. The query's type and time range go into a
 * JdOrderFactory, whose data sources load pages of ten on the shared executor. Both load states
 * are read from whichever data source the factory currently exposes.
 */
package net.evnotec.letao.repository

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.paging.toLiveData
import java.util.concurrent.Executor
import net.evnotec.letao.api.LetaoApi
import net.evnotec.letao.AppServices
import net.evnotec.letao.paging.Listing
import net.evnotec.letao.paging.NetworkState
import net.evnotec.letao.datasource.OrderDataSource
import net.evnotec.letao.withdraw.factory.JdOrderFactory
import net.evnotec.letao.vo.JdOrder
import net.evnotec.letao.vo.OrderQuery

class OrderRepository {

    private val api: LetaoApi = AppServices.instance.letaoApi
    private val executor: Executor = AppServices.instance.executor

    fun getOrderListing(
        query: OrderQuery
    ): Listing<JdOrder> {
        // The query's fields are read once here, so a changed query needs a new call and a new
        // Listing.
        val type = query.queryType
        val startTime = query.startTime
        val endTime = query.endTime

        val factory = JdOrderFactory(
            api, type, startTime, endTime, 1, 10, executor
        )
        // every new query creates a new LiveData-ViewModel chain
        val pagedList = factory.toLiveData(pageSize = 10, fetchExecutor = executor)

        // switchMap re-subscribes each time sourceLiveData emits a new data source, so both states
        // follow the current source rather than one that has been invalidated.
        val refreshState = Transformations.switchMap(factory.sourceLiveData, JdOrderRefreshStateMapper)
        val networkState = Transformations.switchMap(factory.sourceLiveData, JdOrderNetworkStateMapper)

        return Listing(
            // The `pagedList` is our wrapper around our items; that's what we observe for changes.
            pagedList = pagedList,
            networkState = networkState,
            refreshState = refreshState,
            refresh = {
                factory.sourceLiveData.value?.invalidate()
            },
            retry = {
                factory.sourceLiveData.value?.retry()
            }
        )
    }

    private object JdOrderRefreshStateMapper : Function<OrderDataSource, LiveData<NetworkState>> {
        override fun apply(input: OrderDataSource) = input.initialLoadState
    }

    private object JdOrderNetworkStateMapper : Function<OrderDataSource, LiveData<NetworkState>> {
        override fun apply(input: OrderDataSource) = input.networkState

    }
}
