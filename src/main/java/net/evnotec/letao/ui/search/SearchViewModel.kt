/*
 * Runs product searches driven by SearchCondition. Each condition set on searchConditionHolder
 * becomes a ProductRepository listing, and pagedList and networkState follow the streams of the
 * latest listing through switchMap. condition is a mutable working object that the screen edits
 * and passes to search. search skips a condition equal to the one already held and stores the text
 * as history.
 */
package net.evnotec.letao.ui.search

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.paging.PagedList
import net.evnotec.letao.paging.Listing
import net.evnotec.letao.paging.NetworkState
import net.evnotec.letao.repository.ProductRepository
import net.evnotec.letao.repository.SearchHistoryRepository
import net.evnotec.letao.vo.Product
import net.evnotec.letao.vo.SearchCondition
import net.evnotec.letao.vo.SearchHistory

/**
 * 商品搜索ViewModel
 */
class SearchViewModel: ViewModel() {
    private val productRepository: ProductRepository = ProductRepository()
    private val historyRepository: SearchHistoryRepository = SearchHistoryRepository()
    private val searchConditionHolder = MutableLiveData<SearchCondition>()
    /**
     * map calls listProducts once for each new condition value, so every accepted search builds a
     * new listing; the switchMaps below drop the earlier listing's streams.
     */
    private val listing = Transformations.map(searchConditionHolder) {
        productRepository.listProducts(it.text, it.isTmall, it.coupon, it.cat, it.sort, it.page, it.pageSize) }
    val condition: SearchCondition = SearchCondition()

    val pagedList: LiveData<PagedList<Product>> = Transformations.switchMap(listing, PagedListMapper)
    val networkState: LiveData<NetworkState> = Transformations.switchMap(listing,
        NetworkStateMapper
    )

    init {
        // 这个好像用不着
        Transformations.switchMap(listing,
            RefreshStateMapper
        )
    }

    /**
     * 执行搜索
     * @param searchCondition SearchCondition
     * @return Boolean
     */
    fun search(searchCondition: SearchCondition): Boolean {
        // This returns false with no effect when the condition equals the held one, and true once
        // a new search has started.
        if(searchCondition == searchConditionHolder.value) {
            return false
        }
        searchConditionHolder.value = searchCondition
        // A null text still triggers the search but saves no history.
        searchCondition.text?.run(this::saveSearchHistory)
        return true
    }

    /**
     * 保存搜索历史
     * @param word String
     */
    private fun saveSearchHistory(word: String) {
        // Each call records the word with the current time in milliseconds.
        historyRepository.addHistory(SearchHistory(0, word, System.currentTimeMillis()))
    }

    private object PagedListMapper: Function<Listing<Product>, LiveData<PagedList<Product>>> {
        override fun apply(listing: Listing<Product>): LiveData<PagedList<Product>> {
            return listing.pagedList
        }
    }

    private object NetworkStateMapper: Function<Listing<Product>, LiveData<NetworkState>> {
        override fun apply(listing: Listing<Product>): LiveData<NetworkState> {
            return listing.networkState
        }
    }

    private object RefreshStateMapper: Function<Listing<Product>, LiveData<NetworkState>> {
        override fun apply(listing: Listing<Product>): LiveData<NetworkState> {
            return listing.refreshState
        }
    }
}
