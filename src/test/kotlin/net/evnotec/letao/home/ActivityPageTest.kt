/*
 * Tests TaobaoActivitiesActivity, opened with a Banner taken from the server catalogue's seeded
 * banners, through its jump and share buttons. banner() runs the catalogue's JSON for the first
 * seeded banner of a type through Gson, so the page gets the object the app would parse, and
 * change lets a test alter a field. tap clicks a view and waits for any of its possible answers,
 * returning the started intent if there is one. The tests use type 2 for the Taobao flow and 10
 * for the JD one.
 */
package net.evnotec.letao.home

import net.evnotec.letao.logInNewUser
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import net.evnotec.letao.AppTest
import net.evnotec.letao.Backend
import net.evnotec.letao.R
import net.evnotec.letao.idleUntil
import net.evnotec.letao.shownTexts
import net.evnotec.letao.ui.banner.TaobaoActivitiesActivity
import net.evnotec.letao.ui.login.LoginOrRegisterActivity
import net.evnotec.letao.ui.product.share.ShareDialogFragment
import net.evnotec.letao.ui.user.auth.TaokeAuthActivity
import com.google.gson.Gson
import net.evnotec.letao.view.MessageDialog
import net.evnotec.letao.vo.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** An activity page jumps to its Taobao or JD promotion and shares it. */
@RunWith(RobolectricTestRunner::class)
class ActivityPageTest : AppTest() {
    /** The stand-in's banner of [type] as the app receives it (activity/pos). */
    private fun banner(type: Int, change: Banner.() -> Unit = {}): Banner {
        val c = Backend.server.catalogue
        // first throws if no seeded banner has the type.
        val json = Gson().toJson(c.bannerJson(c.seed.banners.first { it.type == type }))
        return Gson().fromJson(json, Banner::class.java).apply(change)
    }

    private fun open(banner: Banner) = Robolectric.buildActivity(TaobaoActivitiesActivity::class.java,
        TaobaoActivitiesActivity.createIntent(app, banner)).setup().get()

    /** Taps [id] and waits for the answer: a started page, a dialog, the share dialog or a toast. */
    private fun TaobaoActivitiesActivity.tap(id: Int): Intent? {
        findViewById<TextView>(id).performClick()
        var started: Intent? = null
        // The next started intent is read on every check, so the returned one is the intent that
        // ended the wait.
        idleUntil {
            started = nextStarted()
            started != null || ShadowDialog.getLatestDialog() is MessageDialog || ShadowToast.getTextOfLatestToast() != null
                || supportFragmentManager.fragments.any { it is ShareDialogFragment }
        }
        return started
    }

    @Test
    fun jumpOpensTheTaobaoActivityThroughBaichuanAndTheJdOneThroughKepler() {
        logInNewUser(taobao = true)
        val taobao = open(banner(2)).tap(R.id.jumpTo)!!
        assertEquals(Intent.ACTION_VIEW, taobao.action)
        // The Taobao jump opens the catalogue page under the server's baseUrl.
        assertEquals(Backend.server.baseUrl + "/page/digital", taobao.dataString)

        val jd = open(banner(10)).tap(R.id.jumpTo)!!
        assertEquals(Intent.ACTION_VIEW, jd.action)
        // The JD jump opens a link under /j/ whose tail varies, so only the prefix is checked.
        assertTrue(jd.dataString!!.startsWith(Backend.server.baseUrl + "/j/"))
    }

    @Test
    fun jumpWithoutLogInOpensLogInAndAnUnauthorizedAccountGetsTheAuthorizationDialog() {
        // Logged out, both banner types send the user to log in.
        assertEquals(LoginOrRegisterActivity::class.java.name, open(banner(2)).tap(R.id.jumpTo)!!.component!!.className)
        assertEquals(LoginOrRegisterActivity::class.java.name, open(banner(10)).tap(R.id.jumpTo)!!.component!!.className)

        // An account with no Taobao authorization gets a dialog, and its OK button starts
        // TaokeAuthActivity.
        logInNewUser(taobao = false)
        open(banner(2)).tap(R.id.jumpTo)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(shownTexts(dialog.window!!.decorView).contains(app.getString(R.string.taobao_account_not_auth)))
        dialog.findViewById<TextView>(R.id.ok_button).performClick()
        assertEquals(TaokeAuthActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun authorizationScreenPollsAfreshAfterATimeout() {
        val phone = logInNewUser().first
        val auth = Robolectric.buildActivity(TaokeAuthActivity::class.java).setup().get()
        // Clicks go-auth, then answers the started web step with RESULT_OK, the same way the
        // settings tests do.
        val webStep = {
            auth.findViewById<TextView>(R.id.button_go_auth).performClick()
            shadowOf(auth).receiveResult(shadowOf(auth).nextStartedActivity, Activity.RESULT_OK, null)
        }
        webStep()
        // Allows up to 30 seconds, advancing the main looper 500 ms per check until the timeout
        // toast shows.
        idleUntil(30_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); ShadowToast.getTextOfLatestToast() == "授权处理超时" }
        Backend.server.authorizeTaobao(phone)
        webStep()
        // After the server binds the account, a new web step succeeds and the auth screen closes.
        idleUntil { auth.isFinishing }
    }

    @Test
    fun anUnknownActivityShowsTheServersMessage() {
        logInNewUser(taobao = true)
        // An actionParam the server does not know makes it answer with a message, which the page
        // shows as a toast.
        open(banner(2) { actionParam = "act-gone" }).tap(R.id.jumpTo)
        assertEquals("活动不存在", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun shareShowsTheTaobaoCopyOrTheJdTextInTheShareDialog() {
        logInNewUser(taobao = true)
        fun sharedText(banner: Banner): String {
            val page = open(banner)
            page.tap(R.id.shareActivity)
            // The dialog fragment is added before its view exists, so the test waits for both.
            idleUntil { page.supportFragmentManager.fragments.any { it is ShareDialogFragment && it.view != null } }
            val dialog = page.supportFragmentManager.fragments.first { it is ShareDialogFragment }
            return dialog.requireView().findViewById<TextView>(R.id.share_text).text.toString()
        }
        val taobao = sharedText(banner(2))
        // The Taobao text is the title line, a code between ￥ signs, then the page URL. The JD
        // text is the title line, then a /j/ link.
        assertTrue(taobao, Regex("数码狂欢\n￥\\w+￥\n" + Regex.escape(Backend.server.baseUrl + "/page/digital")).matches(taobao))
        val jd = sharedText(banner(10))
        assertTrue(jd, Regex(Regex.escape("京东超市日\n" + Backend.server.baseUrl + "/j/") + "\\w+").matches(jd))
    }
}
