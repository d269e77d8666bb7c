/*
 * Covers ProductDetailActivity for one catalogue product. It checks the detail row and related
 * products, the browsing record, opening the item externally, the buy flow through login and
 * authorization, unknown ids, the share dialog and buying with points. open waits until the
 * adapter holds more than INCLUDED_COUNT rows, so every test starts from a page whose related
 * products have loaded. acceptAuthorization is the shared step: it taps buy, confirms the dialog
 * and returns the authorization screen's intent, which tests answer with receiveResult.
 */
package net.evnotec.letao.product

import net.evnotec.letao.logInNewUser
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import net.evnotec.letao.AppServices
import net.evnotec.letao.AppTest
import net.evnotec.letao.GlideApp
import net.evnotec.letao.Backend
import net.evnotec.letao.R
import net.evnotec.letao.idleUntil
import net.evnotec.letao.ui.login.LoginOrRegisterActivity
import net.evnotec.letao.ui.product.detail.JdProductDetailActivity
import net.evnotec.letao.ui.product.detail.ProductDetailActivity
import net.evnotec.letao.ui.product.detail.ProductListAdapter
import net.evnotec.letao.ui.product.detail.RelatedProductsObserver
import net.evnotec.letao.ui.product.share.ShareDialogFragment
import net.evnotec.letao.ui.user.auth.TaokeAuthWebActivity
import net.evnotec.letao.ui.user.redeem.TljExchangeActivity
import net.evnotec.letao.vo.Product
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.Locale

/** The Taobao product page. */
@RunWith(RobolectricTestRunner::class)
class ProductDetailTest : AppTest() {
    private val app: Context get() = ApplicationProvider.getApplicationContext()
    private val id = 600000003L
    private val seed get() = Backend.server.catalogue.product(id)!!

    private fun open(): ProductDetailActivity {
        val page = Robolectric.buildActivity(ProductDetailActivity::class.java, ProductDetailActivity.newIntent(app, id)).setup().get()
        // itemCount is INCLUDED_COUNT fixed rows plus one per related product. For example, two
        // related products give INCLUDED_COUNT + 2, so any count above INCLUDED_COUNT means
        // related rows are present.
        idleUntil { (list(page).adapter?.itemCount ?: 0) > ProductListAdapter.INCLUDED_COUNT }
        return page
    }

    private fun list(page: Activity) = page.findViewById<RecyclerView>(R.id.detailList)

    private fun row(page: Activity, position: Int) = list(page).findViewHolderForAdapterPosition(position)!!.itemView

    /** Taps "buy", accepts the authorization dialog and returns the authorization screen's intent. */
    private fun acceptAuthorization(page: ProductDetailActivity): Intent {
        page.findViewById<TextView>(R.id.coupon_and_buy).performClick()
        // The wait needs both a showing dialog and its ok_button, so an earlier dialog without
        // that button is never clicked.
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true && ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.ok_button) != null }
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.ok_button).performClick()
        // peek leaves the intent queued, so the nextStartedActivity call below still returns it.
        assertEquals(101, shadowOf(page).peekNextStartedActivityForResult().requestCode)
        return shadowOf(page).nextStartedActivity.also { assertEquals(TaokeAuthWebActivity::class.java.name, it.component!!.className) }
    }

    @Test
    fun productPageShowsTheProductItsRelatedProductsAndRecordsIt() {
        val page = open()
        assertEquals(seed.t, row(page, ProductListAdapter.DETAIL_POSITION).findViewById<TextView>(R.id.product_title).text.toString())
        list(page).scrollToPosition(ProductListAdapter.INCLUDED_COUNT)
        idleUntil { list(page).findViewHolderForAdapterPosition(ProductListAdapter.INCLUDED_COUNT) != null }
        val related = row(page, ProductListAdapter.INCLUDED_COUNT).findViewById<TextView>(R.id.product_title).text.toString()
        assertTrue(related, related.isNotEmpty() && related != seed.t)
        (list(page).adapter as ProductListAdapter).setProducts(emptyList()) // a shorter list: its rows past the end go
        // With no related products, position INCLUDED_COUNT no longer exists, so its view holder
        // must go away.
        idleUntil { list(page).findViewHolderForAdapterPosition(ProductListAdapter.INCLUDED_COUNT) == null }
        val dao = AppServices.instance.database.trackDao
        // The record is written asynchronously and Room rejects main-thread queries, so each
        // lookup inside the wait runs through offMain.
        idleUntil { offMain { dao.findTrack(id.toString()) } != null }
        // This page records platform 1. TrackTest relies on the same code to route a row back to
        // ProductDetailActivity.
        assertEquals(1, offMain { dao.findTrack(id.toString()) }!!.platform)
    }

    @Test
    fun relatedProductsLeaveTheShownProductOut() {
        val shown = Product().apply { item_id = id }
        val adapter = ProductListAdapter(shown, GlideApp.with(app), {})
        RelatedProductsObserver(shown, adapter).onChanged(listOf(Product().apply { item_id = 1 }, shown, Product().apply { item_id = 2 }))
        // Of the three inputs, the shown product is dropped, leaving the fixed rows plus items 1
        // and 2.
        assertEquals(ProductListAdapter.INCLUDED_COUNT + 2, adapter.itemCount)
    }

    @Test
    fun detailRowOpensTheProductOnTaobao() {
        val page = open()
        row(page, ProductListAdapter.DETAIL_POSITION).performClick()
        val opened = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertTrue(opened.dataString!!.endsWith("id=$id"))
    }

    @Test
    fun couponAndBuyAsksForLoginThenAuthorizationThenOpensTheLink() {
        var page = open()
        page.findViewById<TextView>(R.id.coupon_and_buy).performClick()
        // Without a session, the first tap starts the login screen instead of the authorization
        // dialog.
        assertEquals(LoginOrRegisterActivity::class.java.name, nextStarted(page).component!!.className)

        // The page is reopened after logging in a fresh user, so it starts with that session.
        val phone = logInNewUser().first
        page = open()
        val auth = acceptAuthorization(page)
        // The server marks this phone authorized before the result is delivered, so the check that
        // follows RESULT_OK succeeds.
        Backend.server.authorizeTaobao(phone)
        shadowOf(page).receiveResult(auth, Activity.RESULT_OK, null)
        idleUntil { ShadowToast.getTextOfLatestToast() == "授权成功" }

        page.findViewById<TextView>(R.id.coupon_and_buy).performClick()
        val link = nextStarted(page)
        assertEquals(Intent.ACTION_VIEW, link.action)
        // With login and authorization in place, the same button now opens a link under the
        // backend's /s/ path.
        assertTrue(link.dataString!!.startsWith(Backend.server.baseUrl + "/s/"))
    }

    @Test
    fun authorizationCancelledOrNeverBoundEndsWithAToast() {
        val phone = logInNewUser().first
        val page = open()
        shadowOf(page).receiveResult(acceptAuthorization(page), Activity.RESULT_CANCELED, null)
        // A cancelled result shows the prompt toast at once, with no waiting.
        assertEquals(app.getString(R.string.prompt), ShadowToast.getTextOfLatestToast())
        shadowOf(page).receiveResult(acceptAuthorization(page), Activity.RESULT_OK, null)
        // RESULT_OK without a server-side authorization leaves the binding missing. Advancing the
        // clock 500 ms per check lets the polling run out into its timeout toast.
        idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); ShadowToast.getTextOfLatestToast() == "授权请求超时" }
        val again = acceptAuthorization(page) // a new run polls afresh
        Backend.server.authorizeTaobao(phone)
        shadowOf(page).receiveResult(again, Activity.RESULT_OK, null)
        idleUntil { ShadowToast.getTextOfLatestToast() == "授权成功" }
    }

    @Test
    fun unknownProductsShowTheServersMessage() {
        Robolectric.buildActivity(ProductDetailActivity::class.java, ProductDetailActivity.newIntent(app, 0L)).setup()
        assertFalse(ShadowDialog.getLatestDialog().isShowing) // no id: nothing to load, no loading dialog left
        Robolectric.buildActivity(ProductDetailActivity::class.java, ProductDetailActivity.newIntent(app, 1L)).setup()
        idleUntil { ShadowToast.getTextOfLatestToast() == "商品不存在" }
        // The reset keeps the next wait from passing on the toast left by the previous activity.
        ShadowToast.reset()
        Robolectric.buildActivity(JdProductDetailActivity::class.java, JdProductDetailActivity.createIntent(app, 1L)).setup()
        idleUntil { ShadowToast.getTextOfLatestToast() == "商品不存在" }
    }

    @Test
    fun shareShowsTheShareTextToCopy() {
        logInNewUser(taobao = true)
        val page = open()
        page.findViewById<TextView>(R.id.share).performClick()
        var dialog: ShareDialogFragment? = null
        idleUntil { (page.supportFragmentManager.fragments.firstOrNull { it is ShareDialogFragment } as ShareDialogFragment?).also { dialog = it } != null }
        val text = dialog!!.requireView().findViewById<TextView>(R.id.share_text).text.toString()
        val (url, pwd) = Backend.server.store.shareCodes(id)
        // The text must end with the password and the URL on their own lines and contain the URL
        // exactly once, which is why splitting on it gives two parts.
        assertTrue(text, text.endsWith("\n$pwd\n$url") && text.split(url).size == 2)
        dialog!!.requireView().findViewById<TextView>(R.id.share_copy).performClick()
        assertEquals(text, clipboardText())
    }

    @Test
    fun buyWithPointsOpensTheExchangeWithTheProduct() {
        val locale = Locale.getDefault()
        Locale.setDefault(Locale.GERMANY) // a decimal comma
        // Only the page's setup runs under the German locale, and the finally restores the default
        // right after. The asserted points value is a whole number, so the decimal comma must not
        // change it.
        val page = try { open() } finally { Locale.setDefault(locale) }
        val button = page.findViewById<TextView>(R.id.buy_points)
        // Points are the difference of seed's z and q times 100, rounded. For example, 12.345
        // gives 1234.5, which rounds to 1235.
        assertTrue(button.text.toString().endsWith("${Math.round((seed.z - seed.q) * 100)}积分"))
        button.performClick()
        val exchange = shadowOf(page).nextStartedActivity
        assertEquals(TljExchangeActivity::class.java.name, exchange.component!!.className)
        // The exchange screen receives the whole Product parcel, identified here by its item_id.
        assertEquals(id, exchange.getParcelableExtra<Product>("product")!!.item_id)
    }
}
