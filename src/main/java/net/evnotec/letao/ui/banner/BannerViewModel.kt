/*
 * Exposes two repositories' results to the UI as LiveData. Each load method starts one request
 * with two callbacks, and those callbacks only set LiveData values. Any of the four loaders can
 * set the shared forbiddenState and errorMessageData, so an observer cannot tell which request
 * raised them. The loaders use setValue, so their callbacks must run on the main thread.
 */
package net.evnotec.letao.ui.banner

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import net.evnotec.letao.repository.JdRepository
import net.evnotec.letao.repository.ShareService

class BannerViewModel : ViewModel() {
    private val shareService = ShareService()
    private val jdRepository = JdRepository()
    val activityUrlData = MutableLiveData<String>()
    val shareCopyData = MutableLiveData<Map<String, String>>()
    /**
     * Any of the four loaders sets this to true on code 403; nothing in this class sets it back to
     * false.
     */
    val forbiddenState = MutableLiveData<Boolean>()
    /**
     * Only the two ShareService loaders set this, on code 2. The JD loaders send code 2 to
     * errorMessageData instead.
     */
    val authRequiredState = MutableLiveData<Boolean>()
    /**
     * All four loaders share this field, so the most recent failure replaces any earlier message.
     */
    val errorMessageData = MutableLiveData<String>()
    val jdPromotionUrlData = MutableLiveData<String>()
    val jdShareCopyData = MutableLiveData<Map<String, String>>()

    /**
     * Null data leaves shareCopyData unchanged. Codes 403 and 2 raise their own flags instead of
     * posting an error message.
     */
    fun loadShareCopy(actionParam: String?, title: String?, content: String?) {
        shareService.loadShareCopy(actionParam, title, content, { data: Map<String, String>? ->
            data?.let {
                shareCopyData.value = it
            }
        }, { code: Int, message: String? ->
            when (code) {
                403 -> forbiddenState.value = true
                2 -> authRequiredState.value = true
                else -> message?.let {
                    if (message.isNotEmpty())
                        errorMessageData.value = message
                }
            }
        })
    }

    fun loadActivityUrl(actionParam: String?) {
        // Only a non-null, non-empty result is posted to activityUrlData.
        shareService.loadTaobaoActivityUrl(actionParam, {
            it?.let {
                if (it.isNotEmpty()) {
                    activityUrlData.value = it
                }
            }
        }, { code: Int, message: String? ->
            when (code) {
                403 -> forbiddenState.value = true
                2 -> authRequiredState.value = true
                else -> message?.let {
                    if (message.isNotEmpty())
                        errorMessageData.value = message
                }
            }
        })
    }

    fun loadJdShareCopy(productId: String?, title: String?) {
        // The three nulls fill optional request arguments that this screen does not use.
        jdRepository.fetchJdProductShareCopy(
            productId, null, title, null, null,
            { response ->
                when (response.code) {
                    // The data is posted without the null and empty checks the Taobao loaders
                    // apply.
                    0 -> jdShareCopyData.value = response.data
                    403 -> forbiddenState.value = true
                    else -> {
                        errorMessageData.value = response.msg
                    }
                }
            },
            { message ->
                errorMessageData.value = message
            }
        )
    }

    fun loadJdPromotionUrl(productId: String?) {
        // Follows the same code handling as loadJdShareCopy, but posts to jdPromotionUrlData.
        jdRepository.fetchJdPromotion(productId, null, { response ->
            when (response.code) {
                0 -> jdPromotionUrlData.value = response.data
                403 -> forbiddenState.value = true
                else -> {
                    errorMessageData.value = response.msg
                }
            }
        },
            { message ->
                errorMessageData.value = message
            }
        )
    }
}
