/*
 * Tests the withdrawal screen and the withdrawal record list against Backend.server.
 * accountWithBalance logs in and adds orders until the account holds at least 200 cents, then
 * returns the phone and the exact balance so that amounts can be checked afterwards. The server
 * counts in cents while the screens show yuan with two decimals, so 115 cents is typed as "1.15".
 * The record tests seed withdrawals through Accounts.post or straight into the server store, then
 * read the rows the RecyclerView has laid out.
 */
package net.evnotec.letao.account

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import net.evnotec.letao.AppTest
import net.evnotec.letao.Backend
import net.evnotec.letao.R
import net.evnotec.letao.UserSession
import net.evnotec.letao.idleUntil
import net.evnotec.letao.ui.user.withdraw.WithDrawDepositActivity
import net.evnotec.letao.ui.user.withdraw.WithdrawRecordActivity
import net.evnotec.letao.view.MessageDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WithdrawTest : AppTest() {
    private val server get() = Backend.server
    private val toast get() = ShadowToast.getTextOfLatestToast()?.toString()

    /** A logged-in account with a settled order's earnings as balance (cents). */
    private fun accountWithBalance(): Pair<String, Long> {
        val phone = Accounts.loggedIn()
        var item = 600000001L
        // Each order gets a new item id through item++. The loop stops once the amount reaches
        // 200, so the balance can exceed 200 by part of one order.
        while (server.account(phone)!!.amount < 200) server.addOrder(phone, item++, 3)
        return phone to server.account(phone)!!.amount
    }

    @Test fun withdrawBalanceToAlipay() {
        val (phone, balance) = accountWithBalance()
        // Cents to the shown text, e.g. 250 gives "2.50", which the screen is given and must echo
        // back.
        val shown = "%.2f".format(balance / 100.0)
        val a = Robolectric.buildActivity(WithDrawDepositActivity::class.java,
            WithDrawDepositActivity.createIntent(ApplicationProvider.getApplicationContext(), shown)).setup().get()
        assertEquals("￥$shown\n账户余额", a.text(R.id.account_remaining))
        // "0.99" is below the minimum and "abc" cannot be parsed; both get the same minimum prompt
        // on the spot.
        a.type(R.id.input_account, "0.99")
        a.click(R.id.withdraw_button)
        assertEquals(a.getString(R.string.withdraw_deposit_minimum_prompt), toast)
        a.type(R.id.input_account, "abc")
        a.click(R.id.withdraw_button)
        assertEquals(a.getString(R.string.withdraw_deposit_minimum_prompt), toast)
        // without Alipay the server refuses; binding it from this screen
        a.type(R.id.input_account, "1.15")
        a.click(R.id.withdraw_button)
        idleUntil { toast == "请先绑定支付宝账号" }
        // The bind form opens within this screen; after success the screen shows the account and
        // the button changes to the rebind hint.
        a.click(R.id.bind_button)
        a.type(R.id.edit_account, "w@alipay.example")
        a.type(R.id.edit_name, "李四")
        a.click(R.id.btn_submit)
        idleUntil { (ShadowDialog.getLatestDialog() as? MessageDialog)?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ok_button).performClick()
        // The account view is looked up as nullable because it may not exist until binding
        // succeeds.
        idleUntil { a.findViewById<TextView?>(R.id.value_pay_account)?.text?.toString() == "w@alipay.example" }
        assertEquals(a.getString(R.string.withdraw_deposit_rebind_hint), a.text(R.id.bind_button))
        a.type(R.id.input_account, "1.15")
        a.click(R.id.withdraw_button)
        idleUntil { a.isFinishing }
        assertEquals(a.getString(R.string.withdraw_success_message), toast)
        // "1.15" is 115 cents taken from the balance, and the single withdrawal record holds the
        // same amount.
        assertEquals(balance - 115, server.account(phone)!!.amount)
        assertEquals(115L, (server.account(phone)!!.withdrawals[0]["amount"] as Number).toLong())
    }

    @Test fun recordsAndDetail() {
        val (phone, _) = accountWithBalance()
        val token = UserSession.getInstance().token
        Accounts.post("bind/zfbBind", mapOf("account" to "r@alipay.example", "name" to "王五"), token)
        // Two withdrawals of 100 and 101 cents. withdrawals.last() is the 100-cent one, which the
        // rows below show as succeeded at 1.00.
        Accounts.post("withdraw/withdraw", mapOf("amount" to "100"), token)
        Accounts.post("withdraw/withdraw", mapOf("amount" to "101"), token)
        val first = server.account(phone)!!.withdrawals.last()["transId"] as String
        server.finishWithdrawal(first, true)
        val a = Robolectric.buildActivity(WithdrawRecordActivity::class.java).setup().get()
        val list = a.findViewById<RecyclerView>(R.id.list)
        // Rows list newest first: 1.01 still pending, then 1.00 finished.
        idleUntil { rowTexts(list).size >= 2 }
        // Keeps only the status and amount texts from each row.
        assertEquals(listOf("提现处理中", "-￥1.01"), rowTexts(list)[0].filter { it.startsWith("提现") || it.startsWith("-") })
        assertEquals(listOf("提现成功", "-￥1.00"), rowTexts(list)[1].filter { it.startsWith("提现") || it.startsWith("-") })
        // Tapping the finished row opens its detail, which shows the transaction id, account and
        // name bound above.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idleUntil { a.findViewById<View?>(R.id.trans_letao) != null }
        assertEquals("￥1.00\n提现成功", a.text(R.id.withdraw_amount))
        assertEquals(first, a.text(R.id.trans_letao))
        assertEquals("r@alipay.example", a.text(R.id.trans_account))
        assertEquals("王五", a.text(R.id.trans_name))
        assertFalse(a.isFinishing)
    }

    @Test fun recordsListTheLastPage() {
        val phone = Accounts.loggedIn()
        // Holds the store's lock while setting the account fields and adding withdrawals directly.
        synchronized(server.store) {
            val account = server.account(phone)!!.apply { alipayAccount = "p@alipay.example"; amount = 2100 }
            // 21 withdrawals of 100 cents use up the 2100 balance exactly.
            repeat(21) { server.store.withdraw(account, 100) }
        }
        val list = Robolectric.buildActivity(WithdrawRecordActivity::class.java).setup().get().findViewById<RecyclerView>(R.id.list)
        // Scrolling to the last item on every check lets the list ask for its next page; the
        // adapter count must reach 22 with 21 records stored.
        idleUntil { list.scrollToPosition(list.adapter!!.itemCount - 1); list.adapter!!.itemCount == 22 }
    }

    /**
     * Only children laid out now that contain a withdraw_status view count, so rows scrolled out
     * of view are not returned.
     */
    private fun rowTexts(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }
        .filter { it.findViewById<View?>(R.id.withdraw_status) != null }
        .map { net.evnotec.letao.shownTexts(it) }
}
