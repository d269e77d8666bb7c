/*
 * Turns a JdProductQuery into paged JD product results. Each new query posted to searchQuery is
 * mapped to a repository listing, and pagedList and networkState switch to that listing's streams.
 * search filters out repeat queries and records the keyword as search history.
 */
package net.evnotec.letao.ui.search

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import net.evnotec.letao.paging.Listing
import net.evnotec.letao.paging.NetworkState
import net.evnotec.letao.repository.JdRepository
import net.evnotec.letao.repository.SearchHistoryRepository
import net.evnotec.letao.vo.JdProduct
import net.evnotec.letao.vo.JdProductQuery
import net.evnotec.letao.vo.SearchHistory

class JdSearchViewModel: ViewModel() {
    private val jdRepository: JdRepository = JdRepository()
    private val historyRepository: SearchHistoryRepository = SearchHistoryRepository()
    private val searchQuery = MutableLiveData<JdProductQuery>()
    private val listing = Transformations.map(searchQuery) {
        // hasCoupon becomes 1 when true, and false is passed as null, not 0.
        jdRepository.jdProductListing(it.keyword, it.owner, if (it.hasCoupon) 1 else null, it.sortName, it.sort)
    }
    val pagedList = Transformations.switchMap(listing) { it.pagedList }
    val networkState = Transformations.switchMap(listing, JdNetworkStateMapper)
    /**
     * Returns a copy, so callers can change its properties without touching the object held by
     * searchQuery; it is null until the first search.
     */
    val currentQuery get() = searchQuery.value?.copy()

    fun search(query: JdProductQuery) {
        // An equal query is ignored, so it creates neither a new listing nor a history entry.
        if(searchQuery.value == null || searchQuery.value != query) {
            searchQuery.value = query
            query.keyword?.run(this::saveSearchHistory)
        }
    }

    private fun saveSearchHistory(word: String) {
        historyRepository.addHistory(SearchHistory(0, word, System.currentTimeMillis()))
    }

    private object JdNetworkStateMapper: Function<Listing<JdProduct>, LiveData<NetworkState>> {
        override fun apply(listing: Listing<JdProduct>): LiveData<NetworkState> {
            return listing.networkState
        }
    }
}
