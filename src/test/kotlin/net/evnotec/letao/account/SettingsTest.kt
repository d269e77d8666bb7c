/*
 * Tests UserSettingsActivity with its navigation graph, plus AboutActivity, using an account
 * logged in through Accounts.loggedIn. Data is seeded either with Accounts.post calls that carry
 * the session token or with Backend.server helpers. The screen is then opened and the tests wait
 * for its views to show that data. Child pages are reached by clicking rows and checked through
 * the nav controller's current destination id. For Taobao, authorizeInWebView plays the web page
 * and its redirect, and the settings screen then polls the server for the bound state;
 * authorizationPollTimesOut exercises that poll on its own.
 */
package net.evnotec.letao.account

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.navigation.Navigation
import net.evnotec.letao.AppTest
import net.evnotec.letao.Backend
import net.evnotec.letao.HomeActivity
import net.evnotec.letao.R
import net.evnotec.letao.UserSession
import net.evnotec.letao.idleUntil
import net.evnotec.letao.ui.WebActivity
import net.evnotec.letao.ui.user.AboutActivity
import net.evnotec.letao.ui.user.auth.TaokeAuthWebActivity
import net.evnotec.letao.ui.user.settings.UserSettingsActivity
import net.evnotec.letao.view.MessageDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SettingsTest : AppTest() {
    private val server get() = Backend.server
    private val toast get() = ShadowToast.getTextOfLatestToast()?.toString()

    /**
     * Builds a new activity each time; tests call it again to see changes made on the server after
     * the first one loaded.
     */
    private fun settings(): Activity = Robolectric.buildActivity(UserSettingsActivity::class.java).setup().get()
    /**
     * Reads the destination from the nav host's controller; the !! assumes the graph already has a
     * current destination, which holds once setup has run.
     */
    private fun Activity.destination() = Navigation.findNavController(this, R.id.nav_host_fragment).currentDestination!!.id
    private fun token() = UserSession.getInstance().token

    @Test fun showsNicknameAlipayAndTaobaoState() {
        val phone = Accounts.loggedIn()
        Accounts.post("user/changeNickname", mapOf("nickname" to "小乐"), token())
        Accounts.post("bind/zfbBind", mapOf("account" to "le@alipay.example", "name" to "乐乐"), token())
        var a = settings()
        // Nickname and Alipay account load asynchronously, so the test waits until both fields
        // show the seeded values.
        idleUntil { a.text(R.id.nickname) == "小乐" && a.text(R.id.alipay_account) == "le@alipay.example" }
        assertEquals(a.getString(R.string.alipay_edit), a.text(R.id.tv_setting_alipay_desc))
        assertEquals(a.getString(R.string.tb_login), a.text(R.id.tv_auth))
        // A screen that is already open does not pick up the server change, so a new one is built.
        server.authorizeTaobao(phone)
        a = settings()
        idleUntil { a.text(R.id.tv_auth) == a.getString(R.string.tb_logout) }
        a.click(R.id.ibtn_back)
        assertTrue(a.isFinishing)
    }

    @Test fun shippingAddressesFromSettings() {
        Accounts.loggedIn()
        val a = settings()
        a.click(R.id.layout_address)
        // Navigation here is synchronous, so the destination is asserted right after the click.
        assertEquals(R.id.my_addr, a.destination())
        // A new account has no addresses, so the empty view appears once loading finishes.
        idleUntil { a.findViewById<android.view.View>(R.id.no_addr).isShown }
        a.click(R.id.btn_add)
        assertEquals(R.id.addr_info, a.destination())
        // Pops addr_info back to the address list; that list's own back button must then return to
        // the settings fragment without closing the activity.
        Navigation.findNavController(a, R.id.nav_host_fragment).popBackStack()
        idleUntil { a.findViewById<android.view.View>(R.id.btn_back1) != null }
        a.click(R.id.btn_back1)
        assertEquals(R.id.userSettingsFragment, a.destination())
        assertFalse(a.isFinishing)
    }

    @Test fun changeNickname() {
        val phone = Accounts.loggedIn()
        Accounts.post("user/changeNickname", mapOf("nickname" to "旧名"), token())
        val a = settings()
        idleUntil { a.text(R.id.nickname) == "旧名" }
        a.click(R.id.layout_phone)
        assertEquals("旧名", a.text(R.id.edit_nickname))
        // An empty nickname is refused on the spot and the page stays on nicknameChangeFragment.
        a.type(R.id.edit_nickname, "")
        a.click(R.id.btn_submit_nickname)
        assertEquals("输入不能为空", toast)
        assertEquals(R.id.nicknameChangeFragment, a.destination())
        // Submitting the current name goes back to settings at once, which is why it is asserted
        // without waiting.
        a.type(R.id.edit_nickname, "旧名")
        a.click(R.id.btn_submit_nickname)
        assertEquals(R.id.userSettingsFragment, a.destination())
        a.click(R.id.layout_phone)
        a.type(R.id.edit_nickname, "新名")
        a.click(R.id.btn_submit_nickname)
        idleUntil { a.destination() == R.id.userSettingsFragment }
        assertEquals("昵称修改成功", toast)
        assertEquals("新名", server.account(phone)!!.nickname)
        idleUntil { a.text(R.id.nickname) == "新名" }
    }

    @Test fun changePassword() {
        val phone = Accounts.loggedIn("old123")
        val a = settings()
        a.click(R.id.layout_password)
        a.type(R.id.password_old_input_edit, "old123")
        a.type(R.id.password_input_edit, "abcdef")
        // "abcdef" is refused by the screen with reg_pwd_tips before anything is sent.
        a.click(R.id.btn_finish)
        assertEquals(a.getString(R.string.reg_pwd_tips), toast)
        // A wrong old password passes the screen's check but is refused by the server, and the
        // page stays open.
        a.type(R.id.password_old_input_edit, "bad123")
        a.type(R.id.password_input_edit, "new456")
        a.click(R.id.btn_finish)
        idleUntil { toast == "原密码错误" }
        assertEquals(R.id.passwordChangeFragment, a.destination())
        // The new-password field still holds "new456", so only the old password is typed again.
        a.type(R.id.password_old_input_edit, "old123")
        a.click(R.id.btn_finish)
        idleUntil { a.destination() == R.id.userSettingsFragment }
        assertEquals("密码修改成功", toast)
        assertEquals(Accounts.md5("new456"), server.account(phone)!!.password)
    }

    @Test fun bindAndRebindAlipay() {
        val phone = Accounts.loggedIn()
        // The controller is kept so the activity can be driven through its lifecycle later in the
        // test.
        val screen = Robolectric.buildActivity(UserSettingsActivity::class.java).setup()
        val a = screen.get()
        a.click(R.id.layout_alipay)
        // Submitting the empty form brings up the error MessageDialog, which must be closed with
        // its OK button.
        a.click(R.id.btn_submit)
        idleUntil { (ShadowDialog.getLatestDialog() as? MessageDialog)?.isShowing == true }
        assertEquals(a.getString(R.string.title_error_dialog), shownTitle())
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.ok_button).performClick()
        // back from the background, the clear button still follows the text
        screen.pause().stop().restart().start().resume()
        a.type(R.id.edit_account, "first@alipay.example")
        assertTrue(a.findViewById<android.view.View>(R.id.clear_account).isShown)
        a.type(R.id.edit_name, "张三")
        a.click(R.id.btn_submit)
        idleUntil { shownTitle() == a.getString(R.string.accessibility_bind_success) }
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.ok_button).performClick()
        idleUntil { a.destination() == R.id.userSettingsFragment && a.text(R.id.alipay_account) == "first@alipay.example" }
        // rebinding starts from the bound account
        a.click(R.id.layout_alipay)
        // The rebind form opens filled with the bound account and name. Only the account is
        // changed, so the kept name goes out unchanged.
        assertEquals("first@alipay.example", a.text(R.id.edit_account))
        assertEquals("张三", a.text(R.id.edit_name))
        a.type(R.id.edit_account, "second@alipay.example")
        a.click(R.id.btn_submit)
        idleUntil { server.account(phone)!!.alipayAccount == "second@alipay.example" }
    }

    /**
     * Returns null unless the latest dialog is a MessageDialog that is still showing, so waiting
     * on it ignores dialogs already closed.
     */
    private fun shownTitle() = (ShadowDialog.getLatestDialog() as? MessageDialog)
        ?.takeIf { it.isShowing }?.findViewById<android.widget.TextView>(R.id.title)?.text?.toString()

    /** Runs the Taobao authorization screen the settings screen starts, up to its result. */
    private fun authorizeInWebView(settings: Activity) {
        val started = shadowOf(settings).nextStartedActivityForResult
        assertEquals(TaokeAuthWebActivity::class.java.name, started.intent.component!!.className)
        val web = Robolectric.buildActivity(TaokeAuthWebActivity::class.java, started.intent).setup().get()
        val view = web.findViewById<WebView>(R.id.webView)
        idleUntil { shadowOf(view).lastLoadedUrl != null }
        val authUrl = shadowOf(view).lastLoadedUrl
        // The page must load the server's bind/authorize endpoint; the URL is the assertion
        // message if it does not.
        assertTrue(authUrl, authUrl.startsWith(server.apiUrl + "bind/authorize"))
        // what the page does in a browser: the authorize page binds and redirects to the app's host
        val c = URL(authUrl).openConnection() as HttpURLConnection
        // Redirects are turned off so the Location header can be read. Making the request performs
        // the binding on the server.
        c.instanceFollowRedirects = false
        val redirect = android.net.Uri.parse(c.getHeaderField("Location"))
        assertEquals("auth-redirect.example", redirect.host)
        // Builds the redirect as the WebView would report it, then hands it to the page's
        // WebViewClient. Seeing the redirect host is what makes the auth screen finish with
        // RESULT_OK.
        val request = object : WebResourceRequest {
            override fun getUrl() = redirect
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        shadowOf(view).webViewClient.shouldInterceptRequest(view, request)
        // Moves the clock on one second so any delayed work after the redirect has run before
        // finishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(web.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(web).resultCode)
        // The settings screen was not started by Robolectric's task, so the result is passed to it
        // by hand with the same intent it started.
        shadowOf(settings).receiveResult(started.intent, Activity.RESULT_OK, null)
    }

    @Test fun authorizeTaobaoThenRevoke() {
        val phone = Accounts.loggedIn()
        val a = settings()
        idleUntil { a.text(R.id.tv_auth) == a.getString(R.string.tb_login) }
        // back from a child screen: one toast per message
        a.click(R.id.layout_password)
        Navigation.findNavController(a, R.id.nav_host_fragment).popBackStack()
        ShadowLooper.idleMainLooper()
        val toasts = ShadowToast.shownToastCount()
        a.click(R.id.layout_taobao)
        authorizeInWebView(a)
        idleUntil { toast == "授权成功" }
        // Exactly one new toast, compared against the count taken before authorizing.
        assertEquals(toasts + 1, ShadowToast.shownToastCount())
        assertEquals(a.getString(R.string.tb_logout), a.text(R.id.tv_auth))
        assertTrue(server.account(phone)!!.taobaoBound)
        // Revoking asks first
        a.click(R.id.layout_taobao)
        // Revoking first shows an AlertDialog, and its positive button confirms.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { a.text(R.id.tv_auth) == a.getString(R.string.tb_login) }
        assertFalse(server.account(phone)!!.taobaoBound)
    }

    @Test fun authorizationPollTimesOut() {
        val phone = Accounts.loggedIn()
        val a = settings()
        a.click(R.id.layout_taobao)
        // the web step ends without the account being bound
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        // Allows up to 20 seconds; each check advances the main looper by 500 ms so the poll's
        // delayed retries run until the timeout toast.
        idleUntil(20_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            toast == "授权请求超时"
        }
        assertEquals(a.getString(R.string.tb_login), a.text(R.id.tv_auth))
        // a new authorization polls afresh
        server.authorizeTaobao(phone)
        a.click(R.id.layout_taobao)
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        idleUntil { toast == "授权成功" }
    }

    @Test fun logOut() {
        val phone = Accounts.loggedIn()
        val token = token()
        val a = settings()
        a.click(R.id.btn_setting_logout)
        val home = shadowOf(a).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        // Masks the intent flags so only CLEAR_TASK and NEW_TASK are compared; both must be set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, home.flags and (Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
        // Log-out leaves the token as an empty string, not null.
        assertEquals("", token())
        // The server drops the old token asynchronously, so the test waits for that.
        idleUntil { token !in server.tokens(phone) }
    }

    @Test fun about() {
        val a = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals("版本：3.6.1", a.text(R.id.tv_about_us_version))
        a.click(R.id.join_qq_group)
        assertTrue(shadowOf(a).nextStartedActivity.dataString!!.startsWith("mqqopensdkapi://bizAgent/qm/qr?url="))
        // Each pair is a row id and its expected title; every row must open WebActivity with that
        // title and a URL ending in .htm.
        for ((id, title) in listOf(R.id.privacy_policy to R.string.privacy_policy, R.id.app_agreement to R.string.app_agreement,
                R.id.tlj_agreement to R.string.tlj_agreement)) {
            a.click(id)
            val page = shadowOf(a).nextStartedActivity
            assertEquals(WebActivity::class.java.name, page.component!!.className)
            assertEquals(a.getString(title), page.getStringExtra("title"))
            assertTrue(page.getStringExtra("url")!!.endsWith(".htm"))
        }
    }
}
