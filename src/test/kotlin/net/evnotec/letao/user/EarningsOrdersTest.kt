/*
 * Tests the earnings screen and the order list against orders placed straight into the test
 * backend. Expected figures are read from the backend store under its lock, so the screen is
 * compared with the server's own totals rather than fixed numbers. The order tests walk
 * OrderActivity's pager pages, platform tabs and date query. list() finds the order fragment for
 * the current page each time, and rows() waits for a given row count plus one extra adapter item.
 */
package net.evnotec.letao.user

import net.evnotec.letao.backendDown
import net.evnotec.letao.logInNewUser
import net.evnotec.letao.frames
import android.content.Intent
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import net.evnotec.letao.AppTest
import net.evnotec.letao.Backend
import net.evnotec.letao.R
import net.evnotec.letao.idleUntil
import net.evnotec.letao.shownTexts
import net.evnotec.letao.ui.product.detail.ProductDetailActivity
import net.evnotec.letao.ui.product.detail.JdProductDetailActivity
import net.evnotec.letao.ui.user.earnings.EarningsActivity
import net.evnotec.letao.ui.user.earnings.SettlementRecordFragment
import net.evnotec.letao.ui.user.order.OrderActivity
import net.evnotec.letao.ui.user.order.OrderFragment
import net.evnotec.letao.ui.user.order.OrderModel
import net.evnotec.letao.ui.user.order.OrderQueryViewModel
import net.evnotec.letao.ui.user.withdraw.WithdrawRecordActivity
import net.evnotec.letao.view.DateRangePicker
import net.evnotec.letao.vo.OrderQuery
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate

/** My earnings and my orders by type, platform and dates. */
@RunWith(RobolectricTestRunner::class)
class EarningsOrdersTest : AppTest() {
    @Test
    fun earningsShowTotalsPlatformStatsAndLinks() {
        val (phone, _) = logInNewUser()
        Backend.server.addOrder(phone, 600000004, 3)
        Backend.server.addJdOrder(phone, 100002, 17)
        Backend.server.addOrder(phone, 600000005, 12)
        val s = Backend.server.store
        // Read under the store's lock. The false stats feed the Taobao page check and the true
        // stats the JD page check below.
        val (amount, tb, jd) = synchronized(s) { s.account(phone)!!.let { Triple(s.amount(it), s.stats(it, false), s.stats(it, true)) } }
        val earnings = start(EarningsActivity::class.java)
        val root = earnings.window.decorView
        // The headline adds both platforms' total earnings and shows two decimals, e.g. 1.5 and
        // 2.25 give ￥3.75.
        val total = (amount["totalEarning"] as String).toDouble() + (amount["jdTotalEarning"] as String).toDouble()
        waitText({ root }, "￥" + String.format("%.2f", total))
        assertTrue(shownTexts(root).containsAll(listOf("￥" + amount["totalEarning"], "￥" + amount["jdTotalEarning"], "账户余额(元)：" + amount["amount"])))
        // Taobao page: this month's stats; JD page: today's
        waitText({ root }, "本月预估：￥" + tb["monthPreFee"])
        // Page 1 of the earnings pager holds the JD figures.
        earnings.findViewById<ViewPager>(R.id.earnings_page).currentItem = 1
        waitText({ root }, "￥" + jd["todayPreFee"])

        earnings.findViewById<android.view.View>(R.id.order_record).performClick()
        assertEquals(OrderActivity::class.java.name, shadowOf(earnings).nextStartedActivity.component!!.className)
        earnings.findViewById<android.view.View>(R.id.withdraw_record).performClick()
        assertEquals(WithdrawRecordActivity::class.java.name, shadowOf(earnings).nextStartedActivity.component!!.className)
        earnings.findViewById<android.view.View>(R.id.settlement_record).performClick()
        // The settlement record opens as a dialog fragment, whose list is expected to hold one
        // record.
        val records = dialogOf<SettlementRecordFragment>(earnings)
        idleUntil { records.view!!.findViewById<RecyclerView>(R.id.records).adapter?.itemCount == 1 }
    }

    /**
     * The pager's current page selects a query type through the list 12, 3, 100, so page 2 looks
     * for the fragment with 100. Only a resumed fragment counts, since a ViewPager keeps
     * neighbouring pages attached.
     */
    private fun OrderActivity.list(): RecyclerView {
        val pager = findViewById<ViewPager>(R.id.orderPager)
        frames()
        return allFragments(supportFragmentManager).filterIsInstance<OrderFragment>()
            .first { it.arguments!!.getInt("query_tpye") == listOf(12, 3, 100)[pager.currentItem] && it.isResumed }
            .view!!.findViewById(R.id.list)
    }

    /**
     * Waits for n + 1 adapter items and at least n laid-out children. On timeout it rethrows as an
     * AssertionError carrying both counts and the shown texts.
     */
    private fun OrderActivity.rows(n: Int) = try { idleUntil { list().let { it.adapter?.itemCount == n + 1 && it.childCount >= n } } }
        catch (e: IllegalStateException) { throw AssertionError("${list().adapter?.itemCount} ${list().childCount} " + shownTexts(list())) }

    @Test
    fun ordersByTypePlatformAndDateOpenTheirProducts() {
        val (phone, _) = logInNewUser()
        val paid = Backend.server.addOrder(phone, 600000006, 12)
        Backend.server.addOrder(phone, 600000007, 3, daysAgo = 40)
        Backend.server.addJdOrder(phone, 100003, 16)
        val orders = start(OrderActivity::class.java)
        assertEquals(listOf("已付款", "已结算", "全部"), (0..2).map { orders.findViewById<TabLayout>(R.id.tabOrderType).getTabAt(it)!!.text.toString() })
        // The page-0 list shows only the order placed with 12; page 2 shows both Taobao orders,
        // including the one from 40 days ago.
        orders.rows(1)
        assertTrue(shownTexts(orders.list()).contains("订单号:$paid"))
        orders.findViewById<ViewPager>(R.id.orderPager).currentItem = 2
        orders.rows(2)
        orders.list().getChildAt(0).performClick()
        val product = shadowOf(orders).nextStartedActivity
        assertEquals(ProductDetailActivity::class.java.name, product.component!!.className)

        // the last 30 days only (as the date picker sets them)
        val query = OrderQuery().apply { startTime = LocalDate.now().minusDays(30).toString(); endTime = LocalDate.now().toString() }
        // The query goes through the activity's shared view model and narrows the page to the last
        // 30 days, dropping the 40-day-old order and leaving one row.
        ViewModelProviders.of(orders)[OrderQueryViewModel::class.java].setQuery(query)
        orders.rows(1)

        // Tab 1 switches the list to JD, where the one JD order shows.
        orders.findViewById<TabLayout>(R.id.tab_platform).getTabAt(1)!!.select()
        orders.rows(1)
        // the same dates picked again on the JD tab keep JD
        val picker = OrderActivity::class.java.getDeclaredField("datePicker").apply { isAccessible = true }.get(orders)
        @Suppress("UNCHECKED_CAST")
        (DateRangePicker::class.java.getDeclaredField("timeRangeCallback").apply { isAccessible = true }.get(picker) as (String, String) -> Unit)(query.startTime!!, query.endTime!!)
        orders.rows(1)
        // A JD row opening the JD detail screen shows the platform stayed on JD after the date
        // pick.
        orders.list().getChildAt(0).performClick()
        val jd: Intent = shadowOf(orders).nextStartedActivity
        assertEquals(JdProductDetailActivity::class.java.name, jd.component!!.className)
    }

    @Test
    fun ordersShowAFailedFirstLoadAndListTheLastPage() {
        val (phone, _) = logInNewUser()
        // The first load made offline must show the 504 error text in the list.
        offline { start(OrderActivity::class.java).let { waitText({ it.list() }, "error code: 504") } }
        repeat(21) { Backend.server.addOrder(phone, 600000006, 12) }
        val orders = start(OrderActivity::class.java)
        // 21 orders give 22 adapter items with the trailing item. Scrolling to the end on each
        // poll loads later pages until all of them are listed.
        idleUntil { orders.list().let { it.scrollToPosition(it.adapter!!.itemCount - 1); it.adapter!!.itemCount == 22 } }
    }

    @Test
    fun jdOrdersShowAFailedLaterPage() {
        val (phone, _) = logInNewUser()
        // With 25 orders the list holds more than 20 items before the last page loads. Scrolling
        // to the end while the backend is down makes that later page fail and show its retry
        // button.
        repeat(25) { Backend.server.addJdOrder(phone, 100003, 16) }
        val orders = start(OrderActivity::class.java)
        // The view model of the first order fragment, captured before the pager moves away from
        // it.
        val firstPage = ViewModelProviders.of(orders.supportFragmentManager.fragments.filterIsInstance<OrderFragment>().first())[OrderModel::class.java]
        orders.findViewById<ViewPager>(R.id.orderPager).setCurrentItem(2, false)
        assertFalse(firstPage.tbkPagedList.hasObservers()) // a page paged away lets go of its list
        orders.findViewById<TabLayout>(R.id.tab_platform).getTabAt(1)!!.select()
        idleUntil { orders.list().adapter!!.itemCount > 20 }
        backendDown {
            idleUntil { orders.list().let { it.scrollToPosition(it.adapter!!.itemCount - 1); it.findViewById<android.view.View>(R.id.retry_button)?.isShown == true } }
        }
    }
}
