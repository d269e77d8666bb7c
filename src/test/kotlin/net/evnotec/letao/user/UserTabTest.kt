/*
 * Robolectric tests of HomeActivity's Me tab, driven through UserFragment's item list and the
 * dialogs and screens its rows open. Expected codes and amounts are read from Backend.server, so
 * each check compares the screen with server state: earnings, invite codes, settlements and
 * sign-in days. One test also follows the stale-token path. It expects a single log-in request,
 * then the inviter-code dialog after logging in again, then a return to the home tab when log-in
 * is cancelled.
 */
package net.evnotec.letao.user

import net.evnotec.letao.logInNewUser
import net.evnotec.letao.frames
import net.evnotec.letao.row
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import net.evnotec.letao.AppTest
import net.evnotec.letao.Backend
import net.evnotec.letao.R
import net.evnotec.letao.UserSession
import net.evnotec.letao.idleUntil
import net.evnotec.letao.shownTexts
import net.evnotec.letao.ui.login.LoginOrRegisterActivity
import net.evnotec.letao.ui.user.UserFragment
import net.evnotec.letao.ui.user.earnings.SettlementRecordFragment
import net.evnotec.letao.ui.user.invitation.InvitationCodeFragment
import net.evnotec.letao.ui.user.sign.SignFragment
import net.evnotec.letao.util.formatTwoDecimals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The Me tab: account summary, copying my code, my inviter's code, settlements, sign-in. */
@RunWith(RobolectricTestRunner::class)
class UserTabTest : AppTest() {
    /**
     * UserFragment sits one level down, in the child manager of a top-level fragment; single()
     * fails if there is none or more than one.
     */
    private fun userFragment(home: Activity) =
        (home as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments
            .flatMap { it.childFragmentManager.fragments }.filterIsInstance<UserFragment>().single()

    private fun list(home: Activity) = userFragment(home).view!!.findViewById<RecyclerView>(R.id.itemList)

    @Test
    fun summaryShowsUserEarningsAndBanners() {
        val (phone, _) = logInNewUser()
        Backend.server.addOrder(phone, 600000001, 12)
        Backend.server.addJdOrder(phone, 100001, 16)
        val s = Backend.server.store
        // Sums the monthPreFee strings that statsHome gives for false and for true; the tab should
        // show this sum to two decimals.
        val month = synchronized(s) { listOf(false, true).sumOf { (s.statsHome(s.account(phone)!!, it)["monthPreFee"] as String).toDouble() } }
        val home = meTab()
        val a = Backend.server.account(phone)!!
        waitText({ list(home) }, "邀请码：${a.inviteCode}")
        // The invite code appears in exactly one row.
        assertEquals(1, shownTexts(list(home)).count { it.contains("邀请码") })
        waitText({ list(home) }, "￥${formatTwoDecimals(month)}\n\n本月预估")
        val texts = shownTexts(list(home))
        // A new account shows zero points and a 0.00 balance.
        assertTrue(texts.toString(), texts.contains("我的积分：0") && texts.contains("余额：0.00元"))
        // banners of types 7 and 8 in rows 2 and 5
        idleUntil { list(home).row(2).findViewById<android.view.View>(R.id.topBannerView).contentDescription == "邀请好友赚积分" }
        idleUntil { list(home).row(5).findViewById<android.view.View>(R.id.topBannerView).contentDescription == "新人专享" }

        // back from another tab: one toast per message
        home.findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId = R.id.home
        home.findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId = R.id.user_center
        frames()
        val toasts = ShadowToast.shownToastCount()
        androidx.lifecycle.ViewModelProviders.of(userFragment(home)).get(net.evnotec.letao.ui.user.UserViewModel::class.java).errorMessage.value = "网络错误"
        // After the tab was left and selected again, one error message gives exactly one toast,
        // not one for each time the tab was shown.
        assertEquals(toasts + 1, ShadowToast.shownToastCount())
    }

    @Test
    fun staleTokenOpensLoginOnceThenInvitationCodeAndCancelGoesHome() {
        val (phone, token) = logInNewUser()
        Backend.server.expireToken(token)
        val home = meTab()
        var login: android.content.Intent? = null
        // The stale token makes the tab start the log-in screen for a result.
        idleUntil { shadowOf(home).nextStartedActivityForResult?.also { login = it.intent } != null }
        assertEquals(LoginOrRegisterActivity::class.java.name, login!!.component!!.className)
        // another stale answer while the log-in is pending opens no second one
        val model = androidx.lifecycle.ViewModelProviders.of(userFragment(home)).get(net.evnotec.letao.ui.user.UserViewModel::class.java)
        model.loadUser()
        // Idles a full second so the second loadUser can answer before the check.
        try { idleUntil(1_000) { false } } catch (e: IllegalStateException) { }
        assertNull(shadowOf(home).nextStartedActivityForResult)

        // logged in again: the summary reloads and, as the account has no inviter, asks for one
        val fresh = synchronized(Backend.server.store) {
            (Backend.server.store.login(phone, net.evnotec.letao.util.DigestUtil.digest("abc123", "UTF-8")).data as Map<*, *>)["token"] as String }
        UserSession.getInstance().login(fresh)
        (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            .setPrimaryClip(ClipData.newPlainText("", "乐淘 ∞${Backend.server.account("13800000000")!!.inviteCode}∞ 来"))
        // Completes the pending log-in request with RESULT_OK and no data.
        shadowOf(home).receiveResult(login, Activity.RESULT_OK, null)
        // runCatching is needed because dialogOf throws until the dialog fragment exists.
        idleUntil { runCatching { dialogOf<InvitationCodeFragment>(home) }.isSuccess }
        val dialog = dialogOf<InvitationCodeFragment>(home).view!!
        val input = dialog.findViewById<TextView>(R.id.invitation_input)
        assertEquals(Backend.server.account("13800000000")!!.inviteCode, input.text.toString())
        // An empty code only gives the toast.
        input.text = ""
        dialog.click(R.id.submit)
        waitToast("邀请码不能为空")
        input.text = Backend.server.account("13800000000")!!.inviteCode
        dialog.click(R.id.submit)
        waitToast(app.getString(R.string.save_success))
        // Saving links the account to the inviter by userId.
        assertEquals(Backend.server.account("13800000000")!!.userId, Backend.server.account(phone)!!.invitedBy)

        // a stale token again, and the log-in cancelled: the home tab
        Backend.server.expireToken(fresh)
        model.loadUser()
        idleUntil { shadowOf(home).nextStartedActivityForResult?.also { login = it.intent } != null }
        // Cancelling this log-in switches the bottom bar to the home tab.
        shadowOf(home).receiveResult(login, Activity.RESULT_CANCELED, null)
        frames()
        assertEquals(R.id.home, home.findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId)
    }

    @Test
    fun copyCodeAndSettlementRecords() {
        val (phone, _) = logInNewUser()
        // The one order yields the one settlement that the records dialog is checked against.
        val trade = Backend.server.addOrder(phone, 600000002, 3)
        val home = meTab()
        val code = Backend.server.account(phone)!!.inviteCode
        waitText({ list(home) }, "邀请码：$code")
        // inviteClickArea in row 0 copies the user's code to the clipboard and shows a toast.
        list(home).row(0).click(R.id.inviteClickArea)
        assertEquals(code, (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text)
        waitToast(app.getString(R.string.success_user_copy_invite_code))

        // textView7 in the same row opens the settlement records as a dialog fragment.
        list(home).row(0).click(R.id.textView7)
        val records = dialogOf<SettlementRecordFragment>(home)
        val settled = synchronized(Backend.server.store) { Backend.server.store.settlements(Backend.server.account(phone)!!) }
        assertEquals(1, settled.size)
        idleUntil { records.view!!.findViewById<RecyclerView>(R.id.records).let { it.adapter?.itemCount == 1 && it.childCount == 1 } }
        // The row is matched on the server's earnings value in its toString form.
        assertTrue(shownTexts(records.view!!).toString(), shownTexts(records.view!!).any { it.contains(settled[0]["earnings"].toString()) })
    }

    @Test
    fun messagesEntryOpensDailySignIn() {
        val (phone, _) = logInNewUser()
        val home = meTab()
        waitText({ list(home) }, "邀请码：")
        // textView5 in row 0 opens the sign-in fragment among HomeActivity's child fragments.
        list(home).row(0).click(R.id.textView5)
        val sign = (home as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments
            .flatMap { it.childFragmentManager.fragments }.filterIsInstance<SignFragment>().single()
        waitText({ sign.view!! }, "已连续签到：0天")
        waitText({ sign.view!! }, "精选积分商品")
        val rows = sign.view!!.findViewById<RecyclerView>(R.id.container)
        // Waits for more than three rows so that row 1, used below, exists.
        idleUntil { (rows.adapter?.itemCount ?: 0) > 3 }
        rows.row(1).click(R.id.btn_sign_in)
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Signing in gives 10 points and shows the reward dialog, and signDays goes from 0 to 1.
        assertTrue(shownTexts(ShadowDialog.getLatestDialog().window!!.decorView).contains("获得10个积分，连续签到30天可额外获得大量积分哦"))
        assertEquals(1, Backend.server.account(phone)!!.signDays)
        waitText({ sign.view!! }, "今日已签到")
    }
}
