/*
 * Produces a Listing for one materialId: a ProductFactory feeds a PagedList LiveData built with
 * page size 20 on the shared executor, and switchMap exposes the current source's initial-load and
 * network states.
 */
package net.evnotec.letao.repository

import androidx.lifecycle.Transformations
import androidx.paging.toLiveData
import net.evnotec.letao.paging.Listing
import net.evnotec.letao.withdraw.factory.ProductFactory
import net.evnotec.letao.AppServices
import net.evnotec.letao.vo.Product

/**
 * Builds paged product listings for one materialId on the shared API and executor.
 */
class MaterialProductRepository {

    private val api = AppServices.instance.letaoApi

    private val executor = AppServices.instance.executor

    /**
     * Each call builds a new factory, so separate calls share no paging state, and refresh and
     * retry act on whichever source that factory currently holds.
     */
    fun productListing(materialId: Long): Listing<Product> {
        val factory = ProductFactory(api, materialId, executor)

        val pagedList = factory.toLiveData(
            pageSize = 20,
            fetchExecutor = executor
        )
        val refreshStateLiveData = Transformations.switchMap(factory.sourceLiveData, ProductRefreshStateMapper)
        val networkStateLiveData = Transformations.switchMap(factory.sourceLiveData, ProductNetworkStateMapper)

        return Listing(
            pagedList = pagedList, networkState = networkStateLiveData,
            refreshState = refreshStateLiveData, refresh = ProductRefreshAction(factory),
            retry = ProductRetryAction(factory)
        )
    }
}
