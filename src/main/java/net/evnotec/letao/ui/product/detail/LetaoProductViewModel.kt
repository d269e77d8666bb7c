/*
 * Backs the product detail screen. It loads a product, its recommendations, its hc data and its
 * share copy through the injected ProductRepository, and posts each result or error to its own
 * LiveData. loadLetaoHc and loadShareCopy need productData already set by loadProduct; they use
 * item_id, or num_iid when item_id is 0. requestAuthorization polls the Taobao bind status and,
 * while the server reports not bound, asks RetryHandler to call it again one second later. Auth
 * failures go to authMessageData, and everything else goes to messageData.
 */
package net.evnotec.letao.ui.product.detail

import android.os.Handler
import android.os.Message
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import net.evnotec.letao.repository.AccountBindRepository
import net.evnotec.letao.repository.ProductRepository
import net.evnotec.letao.repository.TrackRepository
import net.evnotec.letao.vo.LetaoHc
import net.evnotec.letao.vo.Product
import net.evnotec.letao.vo.ServerResponse
import net.evnotec.letao.vo.Track

/**
 * A view model to handle product detail request
 */
class LetaoProductViewModel(
    private val letaoRepository: ProductRepository
) :
    ViewModel() {
    /**
     * Counts authorization polls. requestAuthorization stops once this reaches 10; each run that
     * ends starts the count again.
     */
    private var retryCount = 0
    private val trackRepository = TrackRepository()
    private val productData = MutableLiveData<Product>()
    private val messageData = MutableLiveData<String>()
    private val productListData = MutableLiveData<List<Product>>()
    private val letaoHcData = MutableLiveData<LetaoHc>()
    private val shareCopyData = MutableLiveData<Map<String, String>>()
    private val accessDeniedData = MutableLiveData<Boolean>()
    private val needAuthData = MutableLiveData<Boolean>()
    private val authRepository = AccountBindRepository()
    /**
     * Handler() binds to the looper of the thread that creates this view model, so delayed retries
     * run requestAuthorization on that thread.
     */
    private val retryHandler = RetryHandler()
    private val authMessageData = MutableLiveData<String>()
    fun getAuthMessageData(): MutableLiveData<String> {
        return authMessageData
    }



    fun getMessageData(): MutableLiveData<String> {
        return messageData
    }

    fun loadLetaoHc() {
        //先尝试用商品id
        @Suppress("IMPLICIT_CAST_TO_ANY")
        val id =
            if (productData.value == null || productData.value!!.item_id != 0L) productData.value?.item_id else productData.value?.num_iid
        id?.run {
            //保证非空
            letaoRepository.loadHc(this, {
                // 2 asks for authorization, 403 means access denied and 0 delivers data. Any other
                // code, or a null response, posts the msg, which may be null.
                when (it?.code) {
                    2 -> getNeedAuthData().value = true
                    403 -> getAccessDeniedData().value =
                        true
                    0 -> getLetaoHcData().value = it.data
                    else -> messageData.value = it?.msg
                }
            }, {
                // Failure strings are posted as they arrive, without the empty check
                // JdProductViewModel applies.
                messageData.value = it
            })
        }
    }

    fun getLetaoHcData(): MutableLiveData<LetaoHc> {
        return letaoHcData
    }

    fun getNeedAuthData(): MutableLiveData<Boolean> {
        return needAuthData
    }

    fun getAccessDeniedData(): MutableLiveData<Boolean> {
        return accessDeniedData
    }

    fun getProductData(): MutableLiveData<Product> {
        return productData
    }

    fun getProductListData(): MutableLiveData<List<Product>> {
        return productListData
    }

    fun getShareCopyData(): MutableLiveData<Map<String, String>> {
        return shareCopyData
    }

    fun requestAuthorization() {
        // With the one-second gap between scheduled polls, the timeout message comes after at
        // least ten attempts spread over about ten seconds.
        if (retryCount >= 10) {
            retryCount = 0
            messageData.value = "授权请求超时"
            return
        }
        retryCount++
        authRepository.fetchTaobaoBindStatus(object :
            (ServerResponse<Boolean>?) -> Unit {
            override fun invoke(response: ServerResponse<Boolean>?) {
                // Code 0 with data true means the account is bound, so polling ends. Code 0 with
                // false or null data queues another poll. A non-zero code or a null response ends
                // polling and posts the server's msg to authMessageData.
                if (response?.code == 0) {
                    if (response.data == true) {
                        retryCount = 0
                        messageData.value = "授权成功"
                    } else {
                        //增加一次重试
                        retryHandler.scheduleRetry()
                    }
                } else {
                    retryCount = 0
                    authMessageData.value = response?.msg
                }
            }
        }, {
            // A request failure also ends polling, so the next call starts counting from 1 again.
            retryCount = 0
            authMessageData.value = it
        })
    }

    /**
     * Load [Product] by product id
     * @param id A product id
     */
    fun loadProduct(id: Long) {
        // This is the only method that fills productData, which loadLetaoHc, loadShareCopy and the
        // share/hc id selection all read.
        letaoRepository.loadProduct(id, {
            if (it.code == 0) {
                productData.value = it.data
            } else {
                messageData.value = it.msg
            }
        }, {
            messageData.value = it
        })
    }

    fun loadProductList(id: Long, title: String) {
        // Uses the same handling as loadProduct: code 0 puts the recommended list in
        // productListData, and other codes post msg.
        letaoRepository.loadRecommendations(id, title, {
            if (it.code == 0) {
                productListData.value = it.data
            } else {
                messageData.value = it.msg
            }
        }, {
            messageData.value = it
        })
    }

    fun recordTrack(product: Product) {
        // Uses the same id choice as loadLetaoHc, so the record lines up with the id used for
        // requests.
        val trackId = if (product.item_id == 0L) {
            product.num_iid
        } else {
            product.item_id
        }
        val track = Track(
            trackId.toString(),
            product.short_title,
            product.zk_final_price,
            product.pict_url,
            System.currentTimeMillis(), 1
        )
        trackRepository.saveTrack(track)
    }

    fun loadShareCopy(price: String?, couponPrice: String?) {
        val id = if (productData.value == null || productData.value!!.item_id != 0L) {
            productData.value?.item_id
        } else {
            productData.value?.num_iid
        }
        id?.let { productId ->
            letaoRepository.loadProductShareCopy(
                productId,
                if (productData.value?.short_title != null) {
                    productData.value?.short_title
                } else {
                    productData.value?.title
                },
                false,
                price,
                couponPrice,
                {
                    // Same response codes as loadLetaoHc: 2 needs auth, 403 denied, 0 delivers the
                    // share copy.
                    when (it?.code) {
                        2 -> getNeedAuthData().value = true
                        403 -> getAccessDeniedData().value =
                            true
                        0 -> getShareCopyData().value = it.data
                        else -> messageData.value = it?.msg
                    }
                },
                {
                    messageData.value = it
                }
            )
        }
    }
    /**
     * Use this to call [requestAuthorization] with a delay
     */
    inner class RetryHandler :
        Handler() {
        /**
         * A pending retry already covers the next poll, so at most one delayed message is queued
         * at a time.
         */
        fun scheduleRetry() {
            //如果有任务那么不新增任务
            if (hasMessages(1)) {
                return
            }
            this.sendEmptyMessageDelayed(1, 1000)
        }

        override fun handleMessage(msg: Message?) {
            // Only message code 1 is acted on; it re-enters requestAuthorization, which counts the
            // attempt and may stop at the limit.
            if (msg?.what == 1) {
                requestAuthorization()
            }
        }
    }
}
