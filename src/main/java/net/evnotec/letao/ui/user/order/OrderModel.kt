/*
 * Turns order queries into paged order lists for the Taobao (platform 1) and JD (platform 2) tabs.
 * A load call stores a query in the matching MutableLiveData. map turns each stored query into a
 * fresh Listing from the matching repository. switchMap then exposes that Listing's paged list and
 * network state, always following the latest listing. Observers keep the same LiveData objects
 * while queries change underneath them.
 */
package net.evnotec.letao.ui.user.order

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.paging.PagedList
import net.evnotec.letao.paging.Listing
import net.evnotec.letao.paging.NetworkState
import net.evnotec.letao.repository.OrderRepository
import net.evnotec.letao.repository.TbkOrderRepository
import net.evnotec.letao.vo.JdOrder
import net.evnotec.letao.vo.OrderQuery
import net.evnotec.letao.vo.TbkOrder

class OrderModel : ViewModel() {
    private val tbkRepository = TbkOrderRepository()
    private val jdRepository = OrderRepository()
    private val tbkQuery = MutableLiveData<OrderQuery>()

    private val jdQuery = MutableLiveData<OrderQuery>()

    // every new query yields a new listing from the repository
    private val tbkListing = Transformations.map(tbkQuery) {
        tbkRepository.orderListing(it.queryType, it.startTime, it.endTime)
    }
    private val jdListing = Transformations.map(jdQuery) {
        jdRepository.getOrderListing(it)
    }

    /**
     * Each mapper returns one LiveData from a Listing, and switchMap drops the previous listing's
     * source when a new listing arrives. The `!!` asserts that the result is non-null.
     */
    val tbkPagedList: LiveData<PagedList<TbkOrder>> = Transformations.switchMap(tbkListing, TbkPagedListMapper)!!
    val tbkNetworkState: LiveData<NetworkState> = Transformations.switchMap(tbkListing, TbkNetworkStateMapper)!!
    private val tbkRefreshState: LiveData<NetworkState> = Transformations.switchMap(tbkListing, TbkRefreshStateMapper)!!

    val jdPagedList: LiveData<PagedList<JdOrder>> = Transformations.switchMap(jdListing, JdPagedListMapper)!!
    val jdNetworkState: LiveData<NetworkState> = Transformations.switchMap(jdListing, JdNetworkStateMapper)!!

    /**
     * The query is ignored unless it is for platform 2 and not equal (by OrderQuery.equals) to the
     * stored one. So dispatching the same query twice starts only one load.
     */
    fun loadJdOrders(orderQuery: OrderQuery) {
        if (orderQuery.platform == 2 && jdQuery.value != orderQuery) {
            jdQuery.setValue(orderQuery)
        }
    }

    fun loadTbkOrders(orderQuery: OrderQuery) {
        if (orderQuery.platform == 1 && tbkQuery.value != orderQuery) {
            tbkQuery.setValue(orderQuery)
        }
    }

    private object TbkPagedListMapper : Function<Listing<TbkOrder>, LiveData<PagedList<TbkOrder>>> {
        override fun apply(input: Listing<TbkOrder>): LiveData<PagedList<TbkOrder>> = input.pagedList
    }

    private object TbkNetworkStateMapper : Function<Listing<TbkOrder>, LiveData<NetworkState>> {

        override fun apply(input: Listing<TbkOrder>): LiveData<NetworkState> = input.networkState
    }

    private object TbkRefreshStateMapper : Function<Listing<TbkOrder>, LiveData<NetworkState>> {

        override fun apply(input: Listing<TbkOrder>): LiveData<NetworkState> = input.refreshState
    }

    private object JdPagedListMapper : Function<Listing<JdOrder>, LiveData<PagedList<JdOrder>>> {
        override fun apply(input: Listing<JdOrder>): LiveData<PagedList<JdOrder>> = input.pagedList
    }

    private object JdNetworkStateMapper : Function<Listing<JdOrder>, LiveData<NetworkState>> {

        override fun apply(input: Listing<JdOrder>): LiveData<NetworkState> = input.networkState
    }
}
