package net.evnotec.letao.ui.banner

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import net.evnotec.letao.repository.JdRepository
import net.evnotec.letao.repository.ShareService

class BannerViewModel : ViewModel() {
    private val bannerRepository = ShareService()
    private val serverRepository = JdRepository()
    val keywordData = MutableLiveData<String>()
    val bannerMapData = MutableLiveData<Map<String, String>>()
    val forbiddenState = MutableLiveData<Boolean>()
    val codeTwoState = MutableLiveData<Boolean>()
    val errorMessageData = MutableLiveData<String>()
    val dataStringData = MutableLiveData<String>()
    val dataMapData = MutableLiveData<Map<String, String>>()

    /**
     * Null data leaves bannerMapData unchanged. Codes 403 and 2 raise their own flags instead of
     * posting an error message.
     */
    fun loadBannerMapWithKey(keyword: String?, productId: String?, productType: String?) {
        bannerRepository.loadShareCopy(keyword, productId, productType, { data: Map<String, String>? ->
            data?.let {
                bannerMapData.value = it
            }
        }, { code: Int, message: String? ->
            when (code) {
                403 -> forbiddenState.value = true
                2 -> codeTwoState.value = true
                else -> message?.let {
                    if (message.isNotEmpty())
                        errorMessageData.value = message
                }
            }
        })
    }

    fun loadBanners(keyword: String?) {
        // Only a non-null, non-empty result is posted to keywordData.
        bannerRepository.loadTaobaoActivityUrl(keyword, {
            it?.let {
                if (it.isNotEmpty()) {
                    keywordData.value = it
                }
            }
        }, { code: Int, message: String? ->
            when (code) {
                403 -> forbiddenState.value = true
                2 -> codeTwoState.value = true
                else -> message?.let {
                    if (message.isNotEmpty())
                        errorMessageData.value = message
                }
            }
        })
    }

    fun loadMapData(productId: String?, productType: String?) {
        // This call and fetchJdPromotion give code 2 no special handling, and post response.msg
        // without the empty check used above.
        serverRepository.fetchJdProductShareCopy(
            productId, null, productType, null, null,
            { response ->
                when (response.code) {
                    // Code 0 is the only success path; any code except 403 becomes an error.
                    0 -> dataMapData.value = response.data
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

    fun loadStringData(productId: String?) {
        serverRepository.fetchJdPromotion(productId, null, { response ->
            when (response.code) {
                0 -> dataStringData.value = response.data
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
