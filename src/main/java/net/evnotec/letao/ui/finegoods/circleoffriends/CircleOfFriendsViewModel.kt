package net.evnotec.letao.ui.finegoods.circleoffriends

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import net.evnotec.letao.paging.Listing
import net.evnotec.letao.repository.CircleOfFriendsRepository
import net.evnotec.letao.repository.ProductRepository
import net.evnotec.letao.vo.CircleOfFriendsItem
import net.evnotec.letao.vo.LetaoHc

/**
 * ViewModel holding the circle of friends listing.
 */
class CircleOfFriendsViewModel : ViewModel() {
    private val repository: CircleOfFriendsRepository = CircleOfFriendsRepository()

    private val remoteSource = ProductRepository()

    private val refreshTrigger = MutableLiveData<Boolean>()

    /**
     * Each value emitted by refreshTrigger builds a new Listing, and pagedList and networkState
     * both switch to that same Listing together.
     */
    private val listing = Transformations.map(refreshTrigger) {
        repository.circleOfFriendsListing()
    }

    val pagedList = Transformations.switchMap(listing, PagedListMapper::toPagedList)!!

    val networkState = Transformations.switchMap(listing, NetworkStateMapper::toNetworkState)!!

    val resultData = MutableLiveData<LetaoHc>()

    val forbiddenEvent = MutableLiveData<Boolean>()

    val needAuthEvent = MutableLiveData<Boolean>()

    val messageData = MutableLiveData<String>()

    /**
     * Set by a tap and reset by the observer that handles its result, so a stored result is not
     * handled again when the fragment's view is made anew.
     */
    var resultPending = false

    /**
     * Triggers loading the listing, unless it has already been triggered.
     */
    fun refresh() {
        // Once the trigger holds true, later calls return here, so a second refresh never creates
        // a new listing.
        if (refreshTrigger.value == true) return
        refreshTrigger.value = true
    }

    /**
     * Loads the Hc data for the given item and publishes the outcome.
     */
    fun loadHc(itemId: Long) {
        remoteSource.loadHc(itemId, { it ->
            when (it?.code) {
                403 -> {
                    forbiddenEvent.value = true
                }
                2 -> {
                    needAuthEvent.value = true
                }
                0 -> {
                    resultData.value = it?.data
                }
                else -> {
                    messageData.value = it?.msg
                }
            }
        }, {
            // Failure messages are published only when non-empty. Null or empty strings are
            // dropped.
            if (it?.isNotEmpty() == true) {
                messageData.value = it
            }
        })
    }

    /**
     * Returns the paged list of a listing.
     */
    private object PagedListMapper {
        fun toPagedList(listing: Listing<CircleOfFriendsItem>) = listing.pagedList
    }

    /**
     * Returns the network state of a listing.
     */
    private object NetworkStateMapper {
        fun toNetworkState(listing: Listing<CircleOfFriendsItem>) = listing.networkState
    }
}
