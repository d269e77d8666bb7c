/*
 * Builds a points-redeem order for one product and one shipping address, then submits it.
 * setProduct and selectAddress or loadDefaultAddress fill the state that submitOrder copies into a
 * new RedeemOrder. The outcome arrives as submitSuccess with that order, or as errorMessage with
 * the error text. calculatePoints turns the product's final price minus its coupon into points.
 */
package net.evnotec.letao.ui.user.redeem

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import net.evnotec.letao.repository.AddressService
import net.evnotec.letao.repository.TbkOrderRepository
import net.evnotec.letao.vo.Product
import net.evnotec.letao.vo.RedeemOrder
import net.evnotec.letao.vo.ShippingAddress

class OrderViewModel : ViewModel() {
    val selectedAddress = MutableLiveData<ShippingAddress>()
    val errorMessage = MutableLiveData<String>()
    val submitSuccess = MutableLiveData<RedeemOrder>()
    private val addressRepository = AddressService()
    private val orderRepository = TbkOrderRepository()
    private var product: Product? = null
    fun selectAddress(address: ShippingAddress?) {
        // An equal address is skipped, so observers are not notified again for the same selection.
        if (selectedAddress.value == address) {
            return
        }
        selectedAddress.setValue(address)
    }

    fun setProduct(product: Product?) {
        this.product = product
    }

    fun loadDefaultAddress() {
        // Selects the first address marked default, or else the first in the list. A null or empty
        // list, or an address already selected, leaves the selection as it was. Load errors are
        // discarded.
        addressRepository.loadAddresses({ addresses ->
            if (addresses != null && addresses.isNotEmpty() && selectedAddress.value == null) {
                addresses.forEach {
                    if (it.defaultAddr) {
                        selectedAddress.setValue(it)
                        return@loadAddresses
                    }
                }
                selectedAddress.setValue(addresses[0])
            }
        }, NoopStringConsumer::ignore)
    }

    /**
     * Fields stay unset when the product or address is null, and the order is sent as it is. toInt
     * only sees output for a non-null product, so it always gets digits, never the empty string.
     */
    fun submitOrder() {
        val order = RedeemOrder()
        product?.let {
            order.itemId = it.item_id.toString()
            order.itemPic = it.pict_url
            order.itemTitle = it.short_title
            order.points = calculatePoints(it).toInt()
        }
        selectedAddress.value?.let {
            order.addr = it.getFullAddr()
            order.phone = it.phone
            order.name = it.name
        }
        orderRepository.redeemOrder(order, successConsumer = {
            if (it == true) {
                // A just-placed order is in state 1, "submitted, awaiting order".
                order.state = 1
                submitSuccess.setValue(order)
            }
        }, errorConsumer = {
            errorMessage.setValue(it)
        })
    }

    /**
     * Rounds the net price to cents first, then multiplies by 100 and formats without decimals.
     * For example, 25.5 - 3.0 gives "22.50", and 22.50 × 100 gives "2250". Locale.US keeps the
     * decimal point a dot, so toFloat can parse the cents string. A null product gives "".
     */
    fun calculatePoints(product: Product?): String {
        if (product != null) {
            // 格式化到分
            val centsFormat = DecimalFormat("######0.00", DecimalFormatSymbols(Locale.US))
            // 格式化到个
            val wholeFormat = DecimalFormat("######0", DecimalFormatSymbols(Locale.US))
            val endPrice = centsFormat.format(product.zk_final_price - product.coupon_amount)
            return wholeFormat.format(endPrice.toFloat() * 100)
        }
        return ""
    }

    private object NoopStringConsumer {
        fun ignore(s: String?) {}
    }
}
