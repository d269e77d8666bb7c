package net.evnotec.letao.ui.user.redeem

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import b.b.a.c.a_2
import b.m.i_2
import net.evnotec.letao.paging.Listing
import net.evnotec.letao.paging.NetworkState
import net.evnotec.letao.repository.TljRepository
import net.evnotec.letao.vo.Tlj

class TljListViewModel : ViewModel() {
    private val repository = TljRepository()
    /**
     * Each value set here yields a new listing from the repository, and the Boolean itself is
     * never read. The three outputs below all come from that same listing.
     */
    private val refreshTrigger = MutableLiveData<Boolean>()
    private val listing = Transformations.a(refreshTrigger, a_2 { repository.loadTljListing() })
    val pagedList: LiveData<i_2<Tlj>> = Transformations.b(listing, PagedListMapper)!!
    val networkState: LiveData<NetworkState> = Transformations.b(listing, NetworkStateMapper)!!
    val refreshState: LiveData<NetworkState> = Transformations.b(listing, RefreshStateMapper)!!

    /**
     * Setting the trigger again asks the repository for a fresh listing.
     */
    fun refresh() {
        refreshTrigger.b(true)
    }

    /**
     * These mappers each pick one LiveData out of a listing: the pages, the load state or the
     * refresh state.
     */
    private object PagedListMapper : a_2<Listing<Tlj>, LiveData<i_2<Tlj>>> {
        override fun a(listing: Listing<Tlj>): LiveData<i_2<Tlj>> {
            return listing.pagedList
        }
    }

    private object NetworkStateMapper : a_2<Listing<Tlj>, LiveData<NetworkState>> {
        override fun a(listing: Listing<Tlj>): LiveData<NetworkState> {
            return listing.networkState
        }
    }

    private object RefreshStateMapper : a_2<Listing<Tlj>, LiveData<NetworkState>> {
        override fun a(listing: Listing<Tlj>): LiveData<NetworkState> {
            return listing.refreshState
        }
    }
}
