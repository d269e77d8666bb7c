/*
 * Opens JdProductDetailActivity for sku 100004 and checks the page against the catalogue's JD
 * entry for that sku. open() waits until the detail row, found at
 * ProductListAdapter.DETAIL_POSITION, shows a non-empty title. The tests cover the price after the
 * best coupon, the track written to trackDao, the login step before the JD link, and the share
 * text. findBestCoupon is also checked on its own with built products.
 */
package net.evnotec.letao.product

import net.evnotec.letao.logInNewUser
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import jd.union.open.goods.query.response.Coupon
import jd.union.open.goods.query.response.CouponInfo
import jd.union.open.goods.query.response.PriceInfo
import net.evnotec.letao.AppServices
import net.evnotec.letao.AppTest
import net.evnotec.letao.Backend
import net.evnotec.letao.R
import net.evnotec.letao.idleUntil
import net.evnotec.letao.ui.login.LoginOrRegisterActivity
import net.evnotec.letao.ui.product.detail.JdProductDetailActivity
import net.evnotec.letao.ui.product.detail.ProductListAdapter
import net.evnotec.letao.ui.product.share.ShareDialogFragment
import net.evnotec.letao.util.findBestCoupon
import net.evnotec.letao.vo.JdProduct
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The JD product page. */
@RunWith(RobolectricTestRunner::class)
class JdProductDetailTest : AppTest() {
    private val app: Context get() = ApplicationProvider.getApplicationContext()
    private val sku = 100004L
    /**
     * !! fails the test at once if the catalogue has no JD product for this sku.
     */
    private val seed get() = Backend.server.catalogue.jd(sku)!!

    private fun open(): JdProductDetailActivity {
        val page = Robolectric.buildActivity(JdProductDetailActivity::class.java, JdProductDetailActivity.createIntent(app, sku)).setup().get()
        idleUntil { detail(page)?.findViewById<TextView>(R.id.product_title)?.text?.isNotEmpty() == true }
        return page
    }

    /**
     * Null until the list has laid out its detail row, which is why open() polls with safe calls.
     */
    private fun detail(page: JdProductDetailActivity) =
        page.findViewById<RecyclerView>(R.id.detailList).findViewHolderForAdapterPosition(ProductListAdapter.DETAIL_POSITION)?.itemView

    /**
     * The share text shows a price of 229.00; less the 20.0 coupon, that gives the 209.00
     * after-coupon price shown here. buy_points must stay hidden.
     */
    @Test
    fun jdPageShowsTheProductWithItsBestCouponAndRecordsIt() {
        val page = open()
        assertEquals(seed.t, detail(page)!!.findViewById<TextView>(R.id.product_title).text.toString())
        assertEquals("券后价:￥209.00", detail(page)!!.findViewById<TextView>(R.id.item_end_price).text.toString())
        assertEquals("领券购买\n20.0元券", page.findViewById<TextView>(R.id.coupon_and_buy).text.toString())
        assertEquals(View.GONE, page.findViewById<View>(R.id.buy_points).visibility)
        val dao = AppServices.instance.database.trackDao
        // The track for the sku is polled until it exists, then its platform must be 2.
        idleUntil { offMain { dao.findTrack(sku.toString()) } != null }
        assertEquals(2, offMain { dao.findTrack(sku.toString()) }!!.platform)
    }

    /**
     * All three cases use a price of 100. Case one: both quotas (50 and 80) are within 100, so the
     * flagged 5.0 coupon wins over the larger 10.0. Case two: the flagged coupon needs 200 and the
     * 20.0 coupon needs 150, both above 100, so only the 10.0 coupon fits. Case three: no coupons
     * gives a discount of 0.0.
     */
    @Test
    fun bestCouponIsTheFlaggedOneThatFitsElseTheLargestThatFits() {
        fun coupon(discount: Double, quota: Double, best: Int) = Coupon().apply { this.discount = discount; this.quota = quota; isBest = best }
        fun product(vararg coupons: Coupon) = JdProduct().apply {
            priceInfo = PriceInfo().apply { price = 100.0 }
            couponInfo = CouponInfo().apply { couponList = arrayOf(*coupons) }
        }
        assertEquals(5.0, findBestCoupon(product(coupon(10.0, 50.0, 0), coupon(5.0, 80.0, 1))).discount, 0.0)
        assertEquals(10.0, findBestCoupon(product(coupon(10.0, 50.0, 0), coupon(30.0, 200.0, 1), coupon(20.0, 150.0, 0))).discount, 0.0)
        assertEquals(0.0, findBestCoupon(product()).discount, 0.0)
    }

    @Test
    fun couponAndBuyAsksForLoginThenOpensTheJdLink() {
        // A var, because the page is opened again after login.
        var page = open()
        page.findViewById<TextView>(R.id.coupon_and_buy).performClick()
        assertEquals(LoginOrRegisterActivity::class.java.name, nextStarted(page).component!!.className)
        logInNewUser().first
        // The page reopened after logInNewUser must, on click, start an ACTION_VIEW intent for a
        // URL under Backend.server.baseUrl + "/j/".
        page = open()
        page.findViewById<TextView>(R.id.coupon_and_buy).performClick()
        val link = nextStarted(page)
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertTrue(link.dataString, link.dataString!!.startsWith(Backend.server.baseUrl + "/j/"))
    }

    @Test
    fun shareShowsTheJdShareText() {
        logInNewUser().first
        val page = open()
        page.findViewById<TextView>(R.id.share).performClick()
        var dialog: ShareDialogFragment? = null
        // Polls the fragment manager until a ShareDialogFragment is added, keeping it in dialog.
        idleUntil { (page.supportFragmentManager.fragments.firstOrNull { it is ShareDialogFragment } as ShareDialogFragment?).also { dialog = it } != null }
        val text = dialog!!.requireView().findViewById<TextView>(R.id.share_text).text.toString()
        // The text must hold the title, then the 229.00 price and 209.00 after-coupon price lines,
        // then one link under "/j/". split giving two parts means "/j/" occurs only once.
        assertTrue(text, text.startsWith(seed.t + "\n【京东价】229.00元\n【券后价】209.00元\n" + Backend.server.baseUrl + "/j/") && text.split("/j/").size == 2)
    }
}
