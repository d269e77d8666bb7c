/*
 * Holds the JD products screen's state: a banner, a list of shopping guides and a paged product
 * list, each exposed as LiveData. Setting a query drives the product list. queryLiveData maps to a
 * repository listing, and the paged list and network state both switch from that listing. Banner
 * and guide loads push repository callback results into their LiveData.
 */
package net.evnotec.letao.ui.jd

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.paging.PagedList
import net.evnotec.letao.paging.Listing
import net.evnotec.letao.paging.NetworkState
import net.evnotec.letao.repository.ShoppingRepository
import net.evnotec.letao.vo.Banner
import net.evnotec.letao.vo.JdJfProduct
import net.evnotec.letao.vo.JdProductQuery
import net.evnotec.letao.vo.ShoppingGuide

class JdViewModel : ViewModel() {
    private val repository = ShoppingRepository()

    private val bannerLiveData = MutableLiveData<Banner>()

    private val shoppingGuidesLiveData = MutableLiveData<List<ShoppingGuide>>()

    private val queryLiveData = MutableLiveData<JdProductQuery>()

    /**
     * Each new query builds a fresh listing. The two switchMaps below follow it, so observers of
     * pagedList and networkState stay subscribed across query changes.
     */
    private val listingLiveData: LiveData<Listing<JdJfProduct>> = Transformations.map(queryLiveData) {
        repository.getJdProductListing(it.eliteId, it.sortName, it.sort)
    }

    private val pagedListLiveData: LiveData<PagedList<JdJfProduct>> = Transformations.switchMap(listingLiveData) {
        it.pagedList
    }

    private val networkStateLiveData: LiveData<NetworkState> = Transformations.switchMap(listingLiveData) {
        it.networkState
    }

    val networkState: LiveData<NetworkState>
        get() = networkStateLiveData

    val pagedList: LiveData<PagedList<JdJfProduct>>
        get() = pagedListLiveData

    fun loadShoppingGuides() {
        repository.getShoppingGuides({ getShoppingGuides().value = it }, {})
    }

    fun getShoppingGuides(): MutableLiveData<List<ShoppingGuide>> {
        return shoppingGuidesLiveData
    }

    fun getBannerLiveData(): MutableLiveData<Banner> {
        return bannerLiveData
    }

    fun loadProducts() {
        // Only the first call sets a query. Later calls do nothing, so repeated loads don't
        // rebuild the listing or reset paging.
        if (queryLiveData.value == null) {
            val query = JdProductQuery().apply {
                eliteId = 23
            }
            queryLiveData.value = query
        }
    }

    fun loadBanner() {
        repository.getBanner({
            // A null banner leaves the previous value in place.
            it?.run {
                bannerLiveData.value = it
            }
        }, {})
    }
}
