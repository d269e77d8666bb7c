/*
 * Holds the current JD product query and turns each new query into a repository listing. The query
 * LiveData is mapped to a Listing, and pagedList and networkState switch to that listing's own
 * LiveData, so observers always follow the latest listing.
 */
package net.evnotec.letao.ui.material

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.paging.PagedList

import net.evnotec.letao.paging.Listing
import net.evnotec.letao.paging.NetworkState
import net.evnotec.letao.repository.ShoppingRepository
import net.evnotec.letao.vo.JdJfProduct
import net.evnotec.letao.vo.JdProductQuery

class JdJfMaterialViewModel : ViewModel() {
    private val repository = ShoppingRepository()
    private val queryData: MutableLiveData<JdProductQuery> = MutableLiveData()
    /**
     * Each time queryData gets a value and listing is observed, this makes a fresh repository
     * listing for that elite id and sort.
     */
    private val listing: LiveData<Listing<JdJfProduct>> = Transformations.map(queryData){
        repository.getJdProductListing(it.eliteId, it.sortName, it.sort)
    }
    val pagedList: LiveData<PagedList<JdJfProduct>> = Transformations.switchMap(listing) { it.pagedList }!!
    val networkState: LiveData<NetworkState> = Transformations.switchMap(listing) { it.networkState }!!

    /**
     * Returns a copy, so callers can change the fields without changing the stored query. It is
     * null before the first setQuery.
     */
    val query: JdProductQuery?
        get() = queryData.value?.copy()

    /**
     * A query equal to the stored one is ignored, so picking the current sort again does not
     * restart paging. Equality is whatever JdProductQuery's equals gives.
     */
    fun setQuery(query: JdProductQuery) {
        if (queryData.value == null) {
            queryData.value = query
        } else {
            if (queryData.value != query) {
                queryData.value = query
            }
        }
    }
}
