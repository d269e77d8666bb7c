package net.evnotec.letao.ui.finegoods.editor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import androidx.paging.PagedList

import net.evnotec.letao.paging.Listing
import net.evnotec.letao.paging.NetworkState
import net.evnotec.letao.repository.CircleOfFriendsRepository
import net.evnotec.letao.repository.ProductRepository
import net.evnotec.letao.vo.EditorItem
import net.evnotec.letao.vo.ServerResponse

class EditorViewModel : ViewModel() {

    private val repository: CircleOfFriendsRepository = CircleOfFriendsRepository()
    private val productRepository: ProductRepository = ProductRepository()
    /**
     * Holds true after the first refresh, and each new value builds a fresh listing from the
     * repository.
     */
    private val refreshTrigger = MutableLiveData<Boolean>()
    private val listing: LiveData<Listing<EditorItem>> = Transformations.map(refreshTrigger) {
        repository.editorListing()
    }

    /**
     * 精选商品
     */
    val pagedList: LiveData<PagedList<EditorItem>> = Transformations.switchMap(listing) { it.pagedList!! }!!

    /**
     * Network state.
     */
    val networkState: LiveData<NetworkState> = Transformations.switchMap(listing) { it.networkState }!!

    /**
     * 领券
     */
    val showTaokeAuth = MutableLiveData<Boolean>()
    val showLoginDialog = MutableLiveData<Boolean>()
    val errorMessage = MutableLiveData<String?>()
    val couponResult = MutableLiveData<Map<String, String>>()

    /**
     * Set by a share tap and reset by the observer that handles its result, so a stored result is
     * not handled again when the fragment's view is made anew.
     */
    var resultPending = false

    /**
     * Only the first call loads. Later calls return early because the trigger never goes back to
     * false.
     */
    fun refresh() {
        if (refreshTrigger.value == true) {
            return
        }

        refreshTrigger.value = true
    }

    /**
     * Outcome by response code: 403 asks for login, 2 asks for Taoke authorization, 0 publishes
     * the data. Any other code, including a null response, posts the server message.
     */
    fun fetchCoupon(itemId: Long, title: String?, price: String?, couponPrice: String) {
        // These callbacks set LiveData values directly, so they must be invoked on the main
        // thread.
        val onSuccess = { response: ServerResponse<Map<String, String>>? ->
            if (response?.code == 403) {
                showLoginDialog.value = true
            } else if (response?.code == 2) {
                showTaokeAuth.value = true
            } else if (response?.code == 0) {
                couponResult.value = response?.data
            } else {
                errorMessage.value = response?.msg
            }
        }
        val onError = { message: String? ->
            errorMessage.value = message
        }
        productRepository.loadProductShareCopy(itemId, title, false, price, couponPrice, onSuccess, onError)
    }
}
