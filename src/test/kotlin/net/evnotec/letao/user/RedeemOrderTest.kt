/*
 * Robolectric tests of PlaceOrderActivity, which spends points on a physical item shipped to an
 * address. The first test saves points and two addresses on the server and checks the default
 * address and the points price. It then swaps in another address as if AddressSelectActivity
 * returned it, keeps that address across recreation and submits. Finally it checks the server's
 * redeem record and the detail dialog. The second test shows that an order without an address is
 * refused.
 */
package net.evnotec.letao.user

import net.evnotec.letao.logInNewUser
import net.evnotec.letao.frames
import android.app.Activity
import android.content.Intent
import android.view.View
import net.evnotec.letao.AppTest
import net.evnotec.letao.Backend
import net.evnotec.letao.R
import net.evnotec.letao.idleUntil
import net.evnotec.letao.shownTexts
import net.evnotec.letao.ui.product.detail.ProductDetailActivity
import net.evnotec.letao.ui.user.redeem.AddressSelectActivity
import net.evnotec.letao.ui.user.redeem.PlaceOrderActivity
import net.evnotec.letao.ui.user.redeem.RedeemOrderDetailFragment
import net.evnotec.letao.vo.Product
import net.evnotec.letao.vo.ShippingAddress
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Locale

/** A points order for a physical item and its detail after ordering. */
@RunWith(RobolectricTestRunner::class)
class RedeemOrderTest : AppTest() {
    /**
     * Returns the controller rather than the activity, so a test can recreate the activity later.
     */
    private fun placeOrder(product: Product) =
        Robolectric.buildActivity(PlaceOrderActivity::class.java, Intent(app, PlaceOrderActivity::class.java).putExtra(PlaceOrderActivity.PRODUCT_PARAM, product)).setup()

    @Test
    fun placeOrderWithDefaultThenChosenAddressAndSeeItsDetail() {
        val (user, _) = logInNewUser()
        val phone = user
        Backend.server.addPoints(phone, 2000)
        synchronized(Backend.server.store) {
            val a = Backend.server.account(phone)!!
            Backend.server.store.saveAddress(a, mapOf("name" to "甲", "phone" to "13900000002", "addrDetail" to "一路1号"), false)
            // Only this second address is marked default, so the screen should show "乙" rather
            // than the first address saved.
            Backend.server.store.saveAddress(a, mapOf("name" to "乙", "phone" to "13900000003", "addrDetail" to "二路2号", "defaultAddr" to "true"), false)
        }
        val product = Product().apply { item_id = 600000012; num_iid = 600000012; short_title = "积分好物"; zk_final_price = 12.5f; coupon_amount = 2.5f }
        val locale = Locale.getDefault()
        Locale.setDefault(Locale.GERMANY) // a decimal comma
        // The default locale is restored in finally even if placeOrder throws, so the decimal
        // comma applies only while the activity is being created and reaches no later test.
        val controller = try { placeOrder(product) } finally { Locale.setDefault(locale) }
        var order = controller.get()
        val root = order.window.decorView
        // Price minus coupon is 12.5 - 2.5 = 10 yuan, which at 100 points a yuan gives 1000
        // points, even under the comma locale.
        assertTrue(shownTexts(root).contains("共1件，合计1000个积分"))
        waitText({ root }, "乙")

        // another address chosen from the list
        order.findViewById<View>(R.id.button_shipping_addr).performClick()
        val chooser = shadowOf(order).nextStartedActivityForResult
        assertEquals(AddressSelectActivity::class.java.name, chooser.intent.component!!.className)
        val other = ShippingAddress().apply { name = "丙"; this.phone = "13900000004"; addrDetail = "三路3号" }
        // Feeds back the chosen address as the picker would: RESULT_OK with a ShippingAddress in
        // EXTRA_RETURN_RESULT.
        shadowOf(order).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().putExtra(Intent.EXTRA_RETURN_RESULT, other))
        waitText({ root }, "丙")
        // the screen turned: the chosen address stays
        order = controller.recreate().get()
        // Idles a full second and swallows the timeout, so any pending load has run before the
        // check.
        try { idleUntil(1_000) { false } } catch (e: IllegalStateException) { }
        assertTrue(shownTexts(order.window.decorView).contains("丙"))

        order.findViewById<View>(R.id.submit_order).performClick()
        waitToast("提交成功")
        val redeem = Backend.server.account(phone)!!.redeems.single()
        // The order carries the chosen address, not the default one.
        assertEquals(listOf("丙", "13900000004", 1000, "600000012"), listOf(redeem["name"], redeem["phone"], redeem["points"], redeem["itemId"]))
        // 2000 - 1000 = 1000 points left.
        assertEquals(1000, Backend.server.account(phone)!!.points)

        val detail = dialogOf<RedeemOrderDetailFragment>(order)
        val texts = shownTexts(detail.view!!)
        assertTrue(texts.toString(), texts.containsAll(listOf("丙", "13900000004", "积分好物", "1000个积分")))
        detail.view!!.findViewById<View>(R.id.order_item).performClick()
        assertEquals(ProductDetailActivity::class.java.name, shadowOf(order).nextStartedActivity.component!!.className)
        detail.dismiss()
        frames()
        // Closing the detail dialog also finishes the order screen.
        assertTrue(order.isFinishing)
    }

    @Test
    fun orderWithoutAnAddressIsRefused() {
        val (phone, _) = logInNewUser()
        Backend.server.addPoints(phone, 2000)
        // Nothing saves an address for this account, so the screen shows the prompt checked below.
        val product = Product().apply { item_id = 600000013; short_title = "无地址"; zk_final_price = 3f }
        val order = placeOrder(product).get()
        assertTrue(shownTexts(order.window.decorView).contains("请选择收货地址"))
        try { idleUntil(1_000) { false } } catch (e: IllegalStateException) { }
        order.findViewById<View>(R.id.submit_order).performClick()
        waitToast("请选择收货地址")
        // The refused order leaves no redeem record on the server.
        assertTrue(Backend.server.account(phone)!!.redeems.isEmpty())
    }
}
