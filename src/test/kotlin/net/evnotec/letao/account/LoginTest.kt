/*
 * Exercises the three modes of LoginOrRegisterActivity against Backend.server: log-in with a
 * password, registration with an SMS code, and a password reset. Each test types into fields and
 * clicks buttons with the type and click helpers. The @Before hook clears the token, so every test
 * starts logged out. finishedOk is the shared end check: the screen finishes with RESULT_OK and
 * the session token is one the server lists for that phone. Server helpers such as lastCode and
 * account let the tests read the codes that were sent and the password hash that was stored.
 */
package net.evnotec.letao.account

import android.app.Activity
import net.evnotec.letao.AppTest
import net.evnotec.letao.Backend
import net.evnotec.letao.R
import net.evnotec.letao.UserSession
import net.evnotec.letao.idleUntil
import net.evnotec.letao.repository.AccountRepository
import net.evnotec.letao.ui.login.LoginOrRegisterActivity
import net.evnotec.letao.vo.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LoginTest : AppTest() {
    private val server get() = Backend.server
    /**
     * The text of the latest toast, or null when no toast has been shown.
     */
    private val toast get() = ShadowToast.getTextOfLatestToast()?.toString()

    @Before fun loggedOut() { UserSession.getInstance().token = null }

    private fun open() = Robolectric.buildActivity(LoginOrRegisterActivity::class.java).setup()

    private fun finishedOk(a: Activity, phone: String) {
        idleUntil { a.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        // Being in server.tokens(phone) shows that the session holds a token the server issued to
        // this phone, not just any value.
        assertTrue(UserSession.getInstance().token in server.tokens(phone))
    }

    @Test fun logInWithPhoneAndPassword() {
        val a = open().get()
        // The screen opens in another mode, so the test switches to log-in first. An empty form is
        // refused on the spot, which is why it is asserted without waiting.
        a.click(R.id.login_button)
        a.click(R.id.btn_login)
        assertEquals(a.getString(R.string.need_to_fill_in_account_and_password), toast)
        a.type(R.id.phone_input_edit, Accounts.DEMO)
        a.click(R.id.btn_login)
        assertEquals(a.getString(R.string.need_to_fill_in_account_and_password), toast)
        a.type(R.id.password_input_edit, "wrong1")
        a.click(R.id.btn_login)
        // A wrong password is refused only after a server round trip, so the test waits for the
        // server's toast and checks that the screen stays open.
        idleUntil { toast == "密码错误" }
        assertFalse(a.isFinishing)
        a.type(R.id.password_input_edit, "abc123")
        a.click(R.id.btn_login)
        finishedOk(a, Accounts.DEMO)
        assertEquals("登录成功", toast)
        // the kept token goes out with the next call: user/info answers for this account
        var user: User? = null
        // The error callback is ignored. The user comes back for the right account only if the
        // request carries the token kept at log-in.
        AccountRepository().loadUserInfo({ user = it }) { _, _ -> }
        idleUntil { user != null }
        assertEquals(server.account(Accounts.DEMO)!!.userId, user!!.userId)
    }

    @Test fun registerWithCodeThenLogInAutomatically() {
        val c = open()
        c.get().click(R.id.register_button)
        var a: Activity = c.get()
        assertEquals(a.getString(R.string.finish_register), a.text(R.id.title))
        a.click(R.id.get_code)
        assertEquals("手机号不能为空", toast)
        val phone = Accounts.freshPhone()
        a.type(R.id.phone_input_edit, phone)
        a.click(R.id.get_code)
        // The sent-code toast appears after the server answers, and from then on the get-code
        // button stays disabled while it counts down.
        idleUntil { toast == a.getString(R.string.code_is_sent) }
        assertFalse(a.findViewById<android.view.View>(R.id.get_code).isEnabled)
        // the countdown goes on across a rotation
        a = c.recreate().get()
        // After the recreate the clock is moved on 3 seconds. The label must still show a count in
        // the 110s with the button disabled, so the countdown survived the rotation rather than
        // being reset or cleared.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertFalse(a.findViewById<android.view.View>(R.id.get_code).isEnabled)
        assertTrue(a.text(R.id.get_code).matches(Regex("11\\d秒")))
        // The second argument picks which sent code to read: 1 in registration, 2 in the reset
        // test.
        a.type(R.id.code_input_edit, server.lastCode(phone, 1)!!)
        a.type(R.id.password_input_edit, "123456")
        a.click(R.id.btn_login)
        // The password "123456" is refused by the screen itself, with no wait, before any request
        // is made.
        assertEquals(a.getString(R.string.toast_password_error), toast)
        a.type(R.id.password_input_edit, "pass1234")
        a.click(R.id.btn_login)
        finishedOk(a, phone)
        // The server keeps the MD5 hash of the password, not the text itself.
        assertEquals(md5("pass1234"), server.account(phone)!!.password)
    }

    @Test fun resetForgottenPasswordThenLogIn() {
        val phone = Accounts.register("old123").first
        val a = open().get()
        a.click(R.id.login_button)
        a.click(R.id.btn_forget_password)
        assertEquals(a.getString(R.string.forget_password), a.text(R.id.title))
        a.type(R.id.phone_input_edit, phone)
        a.click(R.id.get_code)
        // The test waits until the reset code exists on the server, so the wrong code typed next
        // is checked against a real one.
        idleUntil { server.lastCode(phone, 2) != null }
        // A code of all zeros is refused by the server, so the test waits for its error toast
        // before typing the real code.
        a.type(R.id.code_input_edit, "000000")
        a.type(R.id.password_input_edit, "new1234")
        a.click(R.id.btn_login)
        idleUntil { toast == "验证码错误或已过期" }
        a.type(R.id.code_input_edit, server.lastCode(phone, 2)!!)
        a.click(R.id.btn_login)
        finishedOk(a, phone)
        assertEquals(Accounts.md5("new1234"), server.account(phone)!!.password)
    }

    private fun md5(s: String) = Accounts.md5(s)
}
