/*
 * Captures one address with a callback; each click on the view calls the callback with that
 * captured address.
 */
package net.evnotec.letao.ui.user.addr

import android.view.View
import net.evnotec.letao.vo.ShippingAddress

/**
 * 地址项目点击事件
 */
internal class AddressClickListener(
    val clickListener: (address: ShippingAddress) -> Unit,
    private val address: ShippingAddress
) : View.OnClickListener {
    override fun onClick(v: View) {
        clickListener(address)
    }
}
