/*
 * Wraps the shared API for product lookup, promotion and share-copy requests, and builds paged
 * search listings. Each one-shot fetch subscribes on the io scheduler and observes on the main
 * thread. It reports through a Consumer handler class that turns a ServerResponse or Throwable
 * into the caller's callbacks. jdProductListing ties a JdProductFactory to a PagedList LiveData
 * and to switchMap-derived state streams, and bundles refresh and retry actions that act on the
 * factory's current source.
 */
package net.evnotec.letao.repository

import androidx.lifecycle.Transformations
import androidx.paging.toLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.evnotec.letao.paging.Listing
import net.evnotec.letao.withdraw.factory.JdProductFactory
import net.evnotec.letao.AppServices
import net.evnotec.letao.vo.JdProduct
import net.evnotec.letao.vo.ServerResponse

class JdRepository {

    private val api = AppServices.instance.letaoApi

    private val executor = AppServices.instance.executor

    fun fetchJdProduct(
        id: Long,
        callback: (product: JdProduct) -> Unit,
        error: (message: String?) -> Unit
    ) {
        // Errors reach the error callback through doOnError before the subscription sees them, and
        // the id is sent as its decimal string, so 42 becomes "42".
        api.jdItemBySkuId(id.toString())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnError(JdProductErrorHandler(error))
            .subscribe(JdProductSuccessHandler(callback, error))
    }

    fun jdProductListing(
        keyword: String?,
        owner: String?,
        isCoupon: Int?,
        sortName: String?,
        sort: String?
    ): Listing<JdProduct> {
        // The factory receives the literal values 20 and 1, and the 20 matches the pageSize passed
        // to toLiveData below.
        val factory = JdProductFactory(
            api, keyword, owner, isCoupon, 20, 1, sortName, sort, executor
        )

        val pagedList = factory.toLiveData(
            pageSize = 20,
            fetchExecutor = executor
        )
        // switchMap follows whichever source sourceLiveData holds, so when it holds a new source
        // the state streams move to that source's LiveData.
        val refreshStateLiveData = Transformations.switchMap(factory.sourceLiveData, JdRefreshStateMapper)
        val networkStateLiveData = Transformations.switchMap(factory.sourceLiveData, JdNetworkStateMapper)

        return Listing(
            pagedList = pagedList, networkState = networkStateLiveData,
            refreshState = refreshStateLiveData, refresh = JdRefreshAction(factory),
            retry = JdRetryAction(factory)
        )
    }

    fun fetchJdPromotion(
        productId: String?, couponUrl: String?,
        callback: (response: ServerResponse<String>) -> Unit,
        error: (message: String?) -> Unit
    ) {
        api.getJdPromotion(productId, couponUrl)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnError(JdPromotionErrorHandler(error))
            .subscribe(JdPromotionSuccessHandler(callback))
    }

    fun fetchJdProductShareCopy(
        materialId: String?,
        couponUrl: String?,
        title: String?,
        price: String?,
        couponPrice: String?,
        callback: (result: ServerResponse<Map<String, String>>) -> Unit,
        error: (message: String?) -> Unit
    ) {

        // Title goes first, matching the API signature rather than this method's parameter order;
        // a missing required value is sent empty.
        api.getJdProductShareCopy(title ?: "", materialId ?: "", couponUrl ?: "", price ?: "", couponPrice)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnError(JdShareCopyErrorHandler(error))
            .subscribe(JdShareCopySuccessHandler(callback))
    }

}
