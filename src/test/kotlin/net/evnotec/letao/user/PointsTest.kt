/*
 * Robolectric tests of the points screens: the three-page PointsManageActivity (exchange options,
 * history, TLJ records) and TljExchangeActivity. Each test sets up an account and its points
 * through Backend.server and drives the screens. It then checks both what they show and the
 * account's points, balance or TLJ list on the server. Failures are produced with offline, which
 * removes the network, and with backendDown.
 */
package net.evnotec.letao.user

import net.evnotec.letao.backendDown
import net.evnotec.letao.logInNewUser
import net.evnotec.letao.frames
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import net.evnotec.letao.AppTest
import net.evnotec.letao.Backend
import net.evnotec.letao.R
import net.evnotec.letao.UserSession
import net.evnotec.letao.idleUntil
import net.evnotec.letao.shownTexts
import net.evnotec.letao.ui.login.LoginOrRegisterActivity
import net.evnotec.letao.ui.product.detail.ProductDetailActivity
import net.evnotec.letao.ui.search.SearchActivity
import net.evnotec.letao.ui.user.points.ExchangeAmountFragment
import net.evnotec.letao.ui.user.points.ExchangeViewModel
import net.evnotec.letao.ui.user.points.ExchangeEvnotecWalletFragment
import net.evnotec.letao.ui.user.points.PointsExchangeFragment
import net.evnotec.letao.ui.user.points.PointsHistoryFragment
import net.evnotec.letao.ui.user.points.PointsManageActivity
import net.evnotec.letao.ui.user.redeem.RedeemOrderFragment
import net.evnotec.letao.ui.user.redeem.TljExchangeActivity
import net.evnotec.letao.ui.user.redeem.TljExchangeAgreementFragment
import net.evnotec.letao.util.PrefsUtils
import net.evnotec.letao.vo.Product
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** Points: history, exchange options, to wallet, to balance, TLJ and its records. */
@RunWith(RobolectricTestRunner::class)
class PointsTest : AppTest() {
    /**
     * Reads the server-side points, which the tests poll until an exchange has gone through.
     */
    private fun points(phone: String) = Backend.server.account(phone)!!.points

    /**
     * Selects the pager position, then finds the fragment of the matching class, so the list order
     * must follow the pager: 0 exchange, 1 history, 2 TLJ records.
     */
    private fun PointsManageActivity.page(position: Int): View {
        findViewById<ViewPager>(R.id.pointsPager).currentItem = position
        frames()
        val cls = listOf(PointsExchangeFragment::class.java, PointsHistoryFragment::class.java, RedeemOrderFragment::class.java)[position]
        return supportFragmentManager.fragments.first { cls.isInstance(it) }.view!!
    }

    private fun latestDialogTexts() = shownTexts(ShadowDialog.getLatestDialog().window!!.decorView)

    @Test
    fun historyAndExchangeOptions() {
        val (phone, _) = logInNewUser()
        Backend.server.addPoints(phone, 3000, "测试奖励")
        val points = start(PointsManageActivity::class.java)
        // The screen opens on the history page, position 1.
        assertEquals(1, points.findViewById<ViewPager>(R.id.pointsPager).currentItem)
        waitText({ points.page(1) }, "测试奖励")

        val options = points.page(0).findViewById<RecyclerView>(R.id.exchangeList)
        // Waits until the four options are both in the adapter and laid out as children, because
        // the clicks below go by child index.
        idleUntil { options.adapter?.itemCount == 4 && options.childCount == 4 }
        options.getChildAt(0).performClick()
        assertEquals(SearchActivity::class.java.name, shadowOf(points).nextStartedActivity.component!!.className)
        options.getChildAt(3).performClick()   // inactive
        frames()
        // Option 3 is inactive: no activity starts and neither exchange dialog appears.
        assertNull(shadowOf(points).nextStartedActivity)
        assertTrue(allFragments(points.supportFragmentManager).none { it is ExchangeEvnotecWalletFragment || it is ExchangeAmountFragment })

        // wallet: the first sub-product, confirmed
        options.getChildAt(1).performClick()
        val wallet = dialogOf<ExchangeEvnotecWalletFragment>(points)
        wallet.view!!.click(R.id.ok_btn)
        val confirm = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // The confirmation names the first sub-product: 150 points for 1 yuan.
        assertTrue(shownTexts(confirm.window!!.decorView).contains("确定要使用150积分兑换1元的示例钱包余额吗？"))
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // 3000 - 150 = 2850 points left once the server has taken the wallet exchange.
        idleUntil { points(phone) == 2850 }
        // Waits for a new dialog, other than the confirmation, that is showing and has text: the
        // exchange's result.
        idleUntil { ShadowDialog.getLatestDialog() !== confirm && ShadowDialog.getLatestDialog().isShowing && latestDialogTexts().isNotEmpty() }

        // balance: 150 points a yuan
        ShadowDialog.getLatestDialog().dismiss()
        // Option 2 opens the amount dialog, which converts at 150 points a yuan: 2850 / 150 gives
        // 19.00 yuan.
        options.getChildAt(2).performClick()
        val amount = dialogOf<ExchangeAmountFragment>(points).view!!
        waitText({ amount }, "共2850积分\n可兑换19.00元")
        val input = amount.findViewById<TextView>(R.id.edit_amount)
        input.text = "abc"; amount.click(R.id.buttonExchange)
        waitToast("请输入正确的金额")
        // 19.5 is above the 19.00 maximum, so it is refused as well.
        input.text = "19.5"; amount.click(R.id.buttonExchange)
        waitToast("兑换金额超出可兑换最大金额")
        input.text = "2"; amount.click(R.id.buttonExchange)
        // 2 yuan costs 2 × 150 = 300 points, and 2850 - 300 = 2550, which also shows that the two
        // refused inputs took nothing.
        idleUntil { points(phone) == 2550 }
        // The assertion expects 200 for the 2 yuan, so the balance is held in hundredths of a
        // yuan.
        assertEquals(200L, Backend.server.account(phone)!!.amount.toLong())
    }

    @Test
    fun historyShowsAFailedFirstLoadAndListsTheLastPage() {
        val (phone, _) = logInNewUser()
        // With the network off, the history page shows the failed first load's error code.
        offline { start(PointsManageActivity::class.java).let { waitText({ it.page(1) }, "error code: 504") } }
        // Tops the records up to exactly 30, whatever the new account already had.
        repeat(30 - Backend.server.account(phone)!!.pointsRecords.size) { Backend.server.addPoints(phone, 10) }
        val list = start(PointsManageActivity::class.java).page(1).findViewById<RecyclerView>(R.id.pointsRecords)
        // Scrolling to the end on every check lets the list request later pages; the wait ends at
        // 31 items, one more than the 30 records.
        idleUntil { list.scrollToPosition(list.adapter!!.itemCount - 1); list.adapter!!.itemCount == 31 }
    }

    @Test
    fun balanceExchangeAsksToLogInFirst() {
        UserSession.getInstance().login("")
        val points = start(PointsManageActivity::class.java)
        val options = points.page(0).findViewById<RecyclerView>(R.id.exchangeList)
        idleUntil { options.childCount == 4 }
        options.getChildAt(2).performClick()
        val amount = dialogOf<ExchangeAmountFragment>(points).view!!
        // idleUntil throws IllegalStateException on timeout, so an always-false condition just
        // idles a full second and lets background work settle before the click.
        try { idleUntil(1_000) { false } } catch (e: IllegalStateException) { }
        amount.click(R.id.buttonExchange)
        waitToast("请先登录")
    }

    /**
     * A product with no coupon, so its price alone sets the TLJ amount and points, at 100 points a
     * yuan.
     */
    private fun product(id: Long, price: Float) = Product().apply {
        num_iid = id; item_id = id; short_title = "测试商品$id"; zk_final_price = price; coupon_amount = 0f
    }

    @Test
    fun tljRedemptionAndRecords() {
        val (phone, _) = logInNewUser()
        Backend.server.addPoints(phone, 1000)
        // Clears the agreement flag so the agreement dialog shows first.
        PrefsUtils.setFlag(PrefsUtils.getPrefs(app), app.resources, R.string.hasAgreeTljExchangeKey, false)
        val app0 = start(TljExchangeActivity::class.java, TljExchangeActivity.newIntent(app, product(600000009, 5f)))
        // the agreement first: OK without the tick only warns
        val agreement = dialogOf<TljExchangeAgreementFragment>(app0).view!!
        agreement.click(R.id.ok)
        waitToast("请先同意本协议再点击确定")
        agreement.findViewById<android.widget.CheckBox>(R.id.agree).isChecked = true
        agreement.click(R.id.ok)
        assertTrue(PrefsUtils.getFlag(PrefsUtils.getPrefs(app), app.resources, R.string.hasAgreeTljExchangeKey, false))
        waitText({ app0.window.decorView }, "我的积分：1000")
        // 5 yuan at 100 points a yuan costs 500 of the 1000 points.
        assertTrue(shownTexts(app0.window.decorView).contains("合计共500积分，兑换淘礼金5.00元"))
        app0.findViewById<View>(R.id.exchange).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        var opened: Intent? = null
        idleUntil { shadowOf(app0).nextStartedActivity?.also { opened = it } != null }
        assertEquals(Intent.ACTION_VIEW, opened!!.action)
        val tlj = Backend.server.account(phone)!!.tljs[0]
        // The view intent opens the sendUrl of the account's first TLJ.
        assertEquals(tlj["sendUrl"], opened!!.dataString)
        // 1000 - 500 = 500 points left, and the screen then finishes itself.
        assertEquals(500, points(phone))
        assertTrue(app0.isFinishing)

        // 2.10 yuan is 210 points, though 2.1f * 100 falls just short of 210
        val net = start(TljExchangeActivity::class.java, TljExchangeActivity.newIntent(app, product(600000010, 2.1f)))
        assertTrue(shownTexts(net.window.decorView).contains("合计共210积分，兑换淘礼金2.10元"))

        // too few points; too cheap
        for ((price, toast) in listOf(6f to "账户积分不足", 0.5f to "兑换商品不得低于1元")) {
            val page = start(TljExchangeActivity::class.java, TljExchangeActivity.newIntent(app, product(600000010, price)))
            waitText({ page.window.decorView }, "我的积分：500")
            page.findViewById<View>(R.id.exchange).performClick()
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            waitToast(toast)
        }

        // records: the row's detail and its actions
        val records = start(PointsManageActivity::class.java)
        // Gets the exchange page's own fragment-scoped ViewModel, to check whether its list is
        // still observed after paging to page 2.
        val exchange = ViewModelProviders.of(records.supportFragmentManager.fragments.first { it is PointsExchangeFragment })[ExchangeViewModel::class.java]
        val list = records.page(2).findViewById<RecyclerView>(R.id.list)
        assertFalse(exchange.exchangeProducts.hasObservers()) // a page paged away lets go of its list
        waitText({ list }, "测试商品600000009")
        // Kept so that the record's detail alert can be told apart from any earlier alert.
        val before = ShadowAlertDialog.getLatestAlertDialog()
        list.getChildAt(0).performClick()
        idleUntil { ShadowAlertDialog.getLatestAlertDialog() !== before }
        val detail = ShadowAlertDialog.getLatestAlertDialog()
        // The detail states the TLJ's face value, 5.00 yuan.
        assertTrue(shadowOf(detail).message.toString().contains("淘礼金面额：5.00元"))
        detail.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        frames()
        assertEquals(ProductDetailActivity::class.java.name, shadowOf(records).nextStartedActivity.component!!.className)
        list.getChildAt(0).performClick()
        idleUntil { ShadowAlertDialog.getLatestAlertDialog() !== detail }
        // After the row is opened a second time, the positive button opens the TLJ's sendUrl.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        frames()
        assertEquals(tlj["sendUrl"], shadowOf(records).nextStartedActivity.dataString)
    }

    @Test
    fun tljRecordsShowAFailedLaterPage() {
        val (phone, _) = logInNewUser()
        Backend.server.addPoints(phone, 3000)
        val s = Backend.server.store
        // Creates 25 TLJs: the first load is awaited until more than 20 rows show, then a later
        // page is fetched with the backend down.
        synchronized(s) { repeat(25) { s.addTlj(s.account(phone)!!, 600000009, 100, "") } }
        val records = start(PointsManageActivity::class.java)
        val list = { records.page(2).findViewById<RecyclerView>(R.id.list) }
        idleUntil { list().adapter!!.itemCount > 20 }
        backendDown {
            // Scrolls to the end on each check until the failed later page shows its retry button.
            idleUntil { list().let { it.scrollToPosition(it.adapter!!.itemCount - 1); it.findViewById<View>(R.id.retry_button)?.isShown == true } }
        }
    }

    @Test
    fun tljNeedsLoginWithAStaleToken() {
        val (_, token) = logInNewUser()
        // The token goes stale on the server while the app still holds it.
        Backend.server.expireToken(token)
        PrefsUtils.setFlag(PrefsUtils.getPrefs(app), app.resources, R.string.hasAgreeTljExchangeKey, true)
        val page = start(TljExchangeActivity::class.java, TljExchangeActivity.newIntent(app, product(600000011, 5f)))
        var login: Intent? = null
        idleUntil { shadowOf(page).nextStartedActivity?.also { login = it } != null }
        // The stale token makes the screen start the log-in activity.
        assertEquals(LoginOrRegisterActivity::class.java.name, login!!.component!!.className)
    }
}
