/*
 * Holds one JD product for the detail screen and turns repository callbacks into LiveData for the
 * UI. loadProduct must fill productData first. fetchCoupon and fetchShareCopy read it, pick a
 * coupon through findBestCoupon, and post a message instead when it is still empty. In a server
 * response, code 0 delivers data, 403 raises authRequired and any other code posts its msg.
 * Failure callbacks post only non-empty strings to messageData.
 */
package net.evnotec.letao.ui.product.detail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import net.evnotec.letao.repository.JdRepository
import net.evnotec.letao.repository.TrackRepository
import net.evnotec.letao.util.findBestCoupon
import net.evnotec.letao.util.formatTwoDecimals
import net.evnotec.letao.vo.JdProduct
import net.evnotec.letao.vo.Track

class JdProductViewModel : ViewModel() {
    private val jdRepository: JdRepository = JdRepository()
    private val trackRepository = TrackRepository()
    private val productData = MutableLiveData<JdProduct>()
    private val authRequired = MutableLiveData<Boolean>()
    private val messageData = MutableLiveData<String>()
    private val couponData = MutableLiveData<String>()
    private val shareCopyData = MutableLiveData<Map<String, String>>()

    fun loadProduct(id: Long) {
        jdRepository.fetchJdProduct(id, {
            productData.value = it
        }, {
            // Null or empty failure messages are dropped, so observers never receive a blank
            // message from this path.
            if (!it.isNullOrEmpty()) {
                messageData.value = it
            }
        })
    }

    fun getMessageData(): MutableLiveData<String> {
        return messageData
    }

    fun getProductData(): MutableLiveData<JdProduct> {
        return productData
    }

    fun getAuthRequired(): MutableLiveData<Boolean> {
        return authRequired
    }

    fun fetchCoupon() {
        val product = productData.value
        if (product == null) {
            messageData.value = "找不到商品信息"
            return
        }
        val coupon = findBestCoupon(product)
        // The promotion request pairs the product's material URL with the chosen coupon's link,
        // and a successful result string goes to couponData.
        jdRepository.fetchJdPromotion(product.materialUrl, coupon.link, {
            when (it.code) {
                0 -> {
                    getCouponData().value = it.data
                }
                403 -> authRequired.value = true
                else -> {
                    //其它错误
                    getMessageData().value = it.msg
                }
            }
        }, {
            if (!it.isNullOrEmpty()) {
                messageData.value = it
            }
        })

    }

    fun getCouponData(): MutableLiveData<String> {
        return couponData
    }

    fun getShareCopyData(): MutableLiveData<Map<String, String>> {
        return shareCopyData
    }

    fun fetchShareCopy() {
        val product = productData.value
        if (product == null) {
            messageData.value = "找不到商品信息"
            return
        }
        val coupon = findBestCoupon(product)
        // Two prices are sent. The first is the list price, or 0 when priceInfo is null. The
        // second is the list price minus the coupon discount, so a price of 59.9 and a discount of
        // 10 give 49.9 before formatting.
        jdRepository.fetchJdProductShareCopy(
            product.materialUrl,
            coupon.link,
            product.skuName,
            (product.priceInfo?.price ?: 0).formatTwoDecimals(),
            (product.priceInfo.price - coupon.discount).formatTwoDecimals(),
            {
                when (it.code) {
                    0 -> {
                        getShareCopyData().value = it.data
                    }
                    403 -> authRequired.value = true
                    else -> {
                        //其它错误
                        getMessageData().value = it.msg
                    }
                }
            }, {
                if (!it.isNullOrEmpty()) {
                    messageData.value = it
                }
            })
    }

    /**
     * Saves a browse record tagged 2, where LetaoProductViewModel.recordTrack uses 1. It takes the
     * first image URL as the picture and uses 0 when the price is missing.
     */
    fun recordTrack(product: JdProduct) {
        val track = Track(
            product.skuId.toString(),
            product.skuName,
            product.priceInfo?.price?.toFloat() ?: 0f,
            product.imageInfo?.imageList?.firstOrNull()?.url,
            System.currentTimeMillis(),
            2
        )
        trackRepository.saveTrack(track)
    }


}
