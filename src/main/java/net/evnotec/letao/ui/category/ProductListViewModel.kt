/*
 * Turns a search condition into a paged product list: each new condition makes the repository
 * build a Listing, and pagedList and networkState switch to that Listing's streams.
 */
package net.evnotec.letao.ui.category

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.paging.PagedList
import net.evnotec.letao.paging.Listing
import net.evnotec.letao.paging.NetworkState
import net.evnotec.letao.repository.ProductRepository
import net.evnotec.letao.vo.Product
import net.evnotec.letao.vo.SearchCondition

class ProductListViewModel : ViewModel() {

    private val repository = ProductRepository()
    private val searchConditionLiveData = MutableLiveData<SearchCondition>()
    /**
     * map is lazy, so listProducts runs only while pagedList or networkState is observed, once for
     * each condition pushed.
     */
    private val listing = Transformations.map(searchConditionLiveData) {
        repository.listProducts(it.text, it.isTmall, it.coupon, it.cat, it.sort, it.page, it.pageSize)
    }

    /**
     * A working copy for the screen to edit; it has no effect until it is passed to
     * updateSearchCondition.
     */
    val searchCondition = SearchCondition()

    val pagedList: LiveData<PagedList<Product>> =
            Transformations.switchMap(listing, PagedListMapper::toPagedList)

    val networkState =
            Transformations.switchMap(listing, NetworkStateMapper::toNetworkState)

    init {
        Transformations.switchMap(listing, RefreshStateMapper::toRefreshState)
    }

    /**
     * Returns true only when the condition differs by equals from the current one, which starts a
     * new load; passing the same instance again compares equal to itself, so it never reloads.
     */
    fun updateSearchCondition(condition: SearchCondition): Boolean {
        return when (condition != searchConditionLiveData.value) {
            true -> {
                searchConditionLiveData.value = condition
                true
            }
            false -> false
        }
    }

    /**
     * Returns null when no Listing exists yet.
     */
    fun retry() = listing.value?.retry?.invoke()

    private object NetworkStateMapper {
        fun toNetworkState(listing: Listing<Product>): LiveData<NetworkState> {
            return listing.networkState
        }
    }

    private object PagedListMapper {
        fun toPagedList(listing: Listing<Product>): LiveData<PagedList<Product>>? {
            return listing.pagedList
        }
    }

    private object RefreshStateMapper {
        fun toRefreshState(listing: Listing<Product>): LiveData<NetworkState>? {
            return listing.refreshState
        }
    }

}
