/*
 * Exposes a paged Tlj list with its paging and refresh states. Each refresh sets refreshTrigger,
 * which maps to a new Listing from TljRepository. The three public fields switch to that Listing's
 * LiveData, so observers follow the latest load without subscribing again. Nothing loads until
 * refresh is first called.
 */
package net.evnotec.letao.ui.user.redeem

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.arch.core.util.Function
import androidx.paging.PagedList
import net.evnotec.letao.paging.Listing
import net.evnotec.letao.paging.NetworkState
import net.evnotec.letao.repository.TljRepository
import net.evnotec.letao.vo.Tlj

class TljListViewModel : ViewModel() {
    private val repository = TljRepository()
    private val refreshTrigger = MutableLiveData<Boolean>()
    /**
     * Transformations.map calls loadTljListing once per trigger value, and only while a field
     * derived from it is observed.
     */
    private val listing = Transformations.map(refreshTrigger, Function { repository.loadTljListing() })
    val pagedList: LiveData<PagedList<Tlj>> = Transformations.switchMap(listing, PagedListMapper)
    val networkState: LiveData<NetworkState> = Transformations.switchMap(listing, NetworkStateMapper)
    val refreshState: LiveData<NetworkState> = Transformations.switchMap(listing, RefreshStateMapper)

    fun refresh() {
        refreshTrigger.setValue(true)
    }

    /**
     * Each mapper picks one LiveData of the Listing, for switchMap to follow.
     */
    private object PagedListMapper : Function<Listing<Tlj>, LiveData<PagedList<Tlj>>> {
        override fun apply(listing: Listing<Tlj>): LiveData<PagedList<Tlj>> {
            return listing.pagedList
        }
    }

    private object NetworkStateMapper : Function<Listing<Tlj>, LiveData<NetworkState>> {
        override fun apply(listing: Listing<Tlj>): LiveData<NetworkState> {
            return listing.networkState
        }
    }

    private object RefreshStateMapper : Function<Listing<Tlj>, LiveData<NetworkState>> {
        override fun apply(listing: Listing<Tlj>): LiveData<NetworkState> {
            return listing.refreshState
        }
    }
}
