/*
 * Pages the user's withdrawal records from one repository listing, built when refresh() first sets
 * the trigger. pagedList and networkState follow that listing's streams.
 */
package net.evnotec.letao.ui.user.withdraw

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.paging.PagedList
import net.evnotec.letao.paging.Listing
import net.evnotec.letao.paging.NetworkState
import net.evnotec.letao.repository.WithdrawRepository
import net.evnotec.letao.vo.WithdrawRecord

class WithdrawRecordViewModel : ViewModel() {

    private val repository = WithdrawRepository()
    private val refreshTrigger: MutableLiveData<Boolean> = MutableLiveData()


    private val listing: LiveData<Listing<WithdrawRecord>> = Transformations.map(
        refreshTrigger) {
        repository.getWithdrawListing()
    }

    val pagedList: LiveData<PagedList<WithdrawRecord>> = Transformations.switchMap(
        listing, Listing<WithdrawRecord>::pagedList
    )

    val networkState: LiveData<NetworkState> = Transformations.switchMap(listing) { it.networkState }

    fun refresh() {
        // Only the first call sets the trigger, so later calls neither rebuild the listing nor
        // reload. Until refresh() has run once, listing has no value and pagedList emits nothing.
        if (refreshTrigger.value != true) {
            refreshTrigger.value = true
        }
    }
}
