/*
 * Pages the user's points records. Each refresh() makes the trigger build a new repository
 * listing, and pagedList and networkState switch to that listing's streams.
 */
package net.evnotec.letao.ui.user.points

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.paging.PagedList
import net.evnotec.letao.paging.NetworkState
import net.evnotec.letao.repository.PointsRepository
import net.evnotec.letao.vo.PointsRecord

/**
 * 积分视图模型
 *
 */
class PointsHistoryViewModel : ViewModel() {

    private val repository = PointsRepository()

    private val refreshTrigger = MutableLiveData<Boolean>()
    private val listing = Transformations.map(refreshTrigger) {
        repository.pointsRecordListing()
    }

    val pagedList: LiveData<PagedList<PointsRecord>> =
        Transformations.switchMap(listing) { input -> input.pagedList }
    val networkState: LiveData<NetworkState> =
        Transformations.switchMap(listing) { input -> input.networkState }
    private val refreshState: LiveData<NetworkState> =
        Transformations.switchMap(listing) { input -> input.refreshState }

    fun refresh() {
        // Setting true again still dispatches, so every call makes a new listing while pagedList
        // or networkState is observed, not just the first call.
        refreshTrigger.value = true
    }
}
