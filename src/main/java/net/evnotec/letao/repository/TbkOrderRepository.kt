/*
 * Gives order screens a paged listing of TbkOrder rows for one queryType and time range, and a
 * call that places a RedeemOrder. The listing ties a TbkOrderFactory to the paged list and mirrors
 * each data source's refresh and network state. It also wraps the factory in refresh and retry
 * actions. Both operations use the shared API from AppServices.
 */
package net.evnotec.letao.repository

import androidx.lifecycle.Transformations
import androidx.paging.toLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.evnotec.letao.api.beanToMap
import net.evnotec.letao.paging.Listing
import net.evnotec.letao.withdraw.factory.TbkOrderFactory
import net.evnotec.letao.AppServices
import net.evnotec.letao.vo.RedeemOrder
import net.evnotec.letao.vo.TbkOrder

class TbkOrderRepository {

    private val api = AppServices.instance.letaoApi

    private val executor = AppServices.instance.executor

    fun orderListing(queryType: Int, startTime: String?, endTime: String?): Listing<TbkOrder> {
        val tbkOrderFactory = TbkOrderFactory(
            api, queryType, startTime, endTime, executor
        )

        // Pages hold 20 rows and are fetched on the shared executor, off the main thread.
        val pagedList = tbkOrderFactory.toLiveData(
            pageSize = 20,
            fetchExecutor = executor
        )
        // switchMap keeps these states bound to the source in use, including after a refresh.
        val refreshStateLiveData = Transformations.switchMap(tbkOrderFactory.sourceLiveData, OrderRefreshStateMapper)
        val networkStateLiveData = Transformations.switchMap(tbkOrderFactory.sourceLiveData, OrderNetworkStateMapper)

        return Listing(
            pagedList = pagedList, networkState = networkStateLiveData,
            refreshState = refreshStateLiveData, refresh = OrderRefreshAction(tbkOrderFactory),
            retry = OrderRetryAction(tbkOrderFactory)
        )
    }

    /**
     * subscribeOn takes effect wherever it sits in the chain, so the network call still starts on
     * the io scheduler despite coming after observeOn.
     */
    fun redeemOrder(order: RedeemOrder, successConsumer: (success: Boolean?) -> Unit, errorConsumer: (message: String?) -> Unit
    ) {
        // The order is sent as the map from beanToMap; callbacks run on the main thread, and a
        // nonzero code sends msg to error.
        api.placeRedeemOrder(order.beanToMap())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnError(RedeemErrorHandler(errorConsumer))
            .subscribe(RedeemSuccessHandler(successConsumer, errorConsumer))
    }
}
