package net.evnotec.letao.ui.user.invitation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import net.evnotec.letao.repository.InvitationRepository

class InvitationViewModel : ViewModel() {
    private val repository = InvitationRepository()
    val invitationText = MutableLiveData<String>()
    val submitSuccess = MutableLiveData<Boolean>()
    val message = MutableLiveData<String>()
    private val refreshTrigger = MutableLiveData<Boolean>()
    /**
     * Each new trigger value builds a fresh listing from the repository; the switchMaps below
     * rewire to it, so observers keep one LiveData each.
     */
    private val listing = Transformations.map(refreshTrigger) {
        repository.getInvitationListing(it)
    }
    val pagedList = Transformations.switchMap(listing) { it.pagedList }!!
    val networkState = Transformations.switchMap(listing) { it.networkState }!!
    private val refreshState = Transformations.switchMap(listing) { it.refreshState }!!
    var pendingAction = 0

    /**
     * Fetches the invitation text and publishes it as the invite code when it is not empty.
     */
    fun loadInviteCode() {
        repository.fetchInvitationText(
                success = { text ->
                    if (text != null && text.isNotEmpty()) {
                        invitationText.value = text
                    }
                },
                error = { msg -> message.value = msg })
    }

    fun submitInvite(code: String?) {
        // Only the empty string is rejected here.
        if ("" == code) {
            message.value = "邀请码不能为空"
            return
        }
        repository.useInvitationCode(code!!, { success ->
            if (success) {
                // Only a true result is published; false becomes an error message instead.
                submitSuccess.value = success
            } else {
                message.value = "提交错误"
            }
        }, { msg -> message.value = msg })
    }

    /**
     * Updates the refresh trigger, which creates a new listing when the value changes: the latent
     * (potential) users when latent is true, the invited ones otherwise.
     */
    fun setLatent(latent: Boolean) {
        // Setting the same value again would rebuild the listing, so it is skipped. The trigger
        // starts null, so the first call always goes through.
        if (refreshTrigger.value == latent) {
            return
        }
        refreshTrigger.value = latent
    }
}
