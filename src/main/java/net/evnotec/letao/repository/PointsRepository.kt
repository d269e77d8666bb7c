/*
 * Builds the points-record Listing: a PointsRecordFactory feeds a PagedList LiveData with page
 * size 20 loaded on the shared executor, and switchMap follows the factory's current source for
 * initial and network states.
 */
package net.evnotec.letao.repository

import androidx.lifecycle.Transformations
import androidx.paging.toLiveData
import net.evnotec.letao.paging.Listing
import net.evnotec.letao.withdraw.factory.PointsRecordFactory
import net.evnotec.letao.AppServices
import net.evnotec.letao.vo.PointsRecord

class PointsRepository {

    private val api = AppServices.instance.letaoApi

    private val executor = AppServices.instance.executor

    /**
     * Takes no filters, and each call creates its own factory; retry goes through retryAllFailed
     * on the current source rather than retry.
     */
    fun pointsRecordListing(): Listing<PointsRecord> {
        val factory = PointsRecordFactory(api, executor)

        val pagedList = factory.toLiveData(
            pageSize = 20,
            fetchExecutor = executor
        )
        val refreshStateLiveData = Transformations.switchMap(factory.sourceLiveData, PointsRefreshStateMapper)
        val networkStateLiveData = Transformations.switchMap(factory.sourceLiveData, PointsNetworkStateMapper)

        return Listing(
            pagedList = pagedList, networkState = networkStateLiveData,
            refreshState = refreshStateLiveData, refresh = PointsRefreshAction(factory),
            retry = PointsRetryAction(factory)
        )
    }
}
