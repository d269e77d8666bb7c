package net.evnotec.letao

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import io.reactivex.plugins.RxJavaPlugins
import net.evnotec.letao.stub.LetaoServer
import net.evnotec.letao.util.DigestUtil
import net.evnotec.letao.util.PrefsUtils
import java.time.Duration
import java.util.concurrent.TimeUnit
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The backend stand-in, started once per class loader; the app's base URLs point at it. */
object Backend {
    val server: LetaoServer by lazy {
        // Android's runtime always sets http.agent; the JVM under Robolectric does not.
        if (System.getProperty("http.agent") == null) System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; Android 15)")
        LetaoServer().start().also {
            System.setProperty("letao.api.url", it.apiUrl)
            System.setProperty("letao.static.url", it.staticUrl)
            System.setProperty("letao.search.url", it.searchUrl)
        }
    }
}

/** Runs [block] with the backend stand-in stopped, then starts it again on the same port. */
fun <T> backendDown(block: () -> T): T {
    val port = Backend.server.port
    Backend.server.stop()
    try { return block() } finally { Backend.server.start(port) }
}

/** Base of the app's tests: the backend stand-in runs before Robolectric creates LetaoApplication. */
abstract class AppTest {
    companion object {
        @BeforeClass @JvmStatic
        fun startBackend() {
            Backend.server
        }
    }
}

/**
 * Runs the main looper until [done] holds (network answers arrive on other threads); the looper's
 * clock moves on with the real time waited, so delayed posts run as they would on a device.
 */
fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}

/** What reaches RxJava's global error handler from now on, in place of LetaoApplication's, which only prints it. */
fun unhandledRxErrors(): List<Throwable> =
    java.util.Collections.synchronizedList(ArrayList<Throwable>()).also { errors -> RxJavaPlugins.setErrorHandler { errors += it } }

/** The text of every TextView that shows, in layout order. */
fun shownTexts(view: View, out: MutableList<String> = ArrayList()): List<String> {
    if (!view.isShown) return out
    if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
    if (view is ViewGroup) for (i in 0 until view.childCount) shownTexts(view.getChildAt(i), out)
    return out
}

/**
 * A new account on the backend stand-in, logged in as the app keeps a log-in; [taobao] also
 * authorizes its Taobao account. Returns its phone and token.
 */
fun logInNewUser(taobao: Boolean = false): Pair<String, String> {
    val s = Backend.server
    val md5 = DigestUtil.digest("abc123", "UTF-8")
    val (phone, token) = synchronized(s.store) {
        var phone: String
        do phone = "139" + (10_000_000 + (Math.random() * 89_999_999).toInt()) while (s.store.account(phone) != null)
        s.store.createAccount(phone, md5)
        phone to (s.store.login(phone, md5).data as Map<*, *>)["token"] as String
    }
    if (taobao) s.authorizeTaobao(phone)
    UserSession.getInstance().login(token)
    return phone to token
}

/** The user agreement accepted the way the app stores it, so HomeActivity opens on its tabs. */
fun acceptAgreement() {
    val app = ApplicationProvider.getApplicationContext<Context>()
    PrefsUtils.putBoolean(PrefsUtils.getPreferences(app), app.resources, R.string.key_user_agreement, true)
}

/** HomeActivity as the launcher opens it (the agreement accepted) with the bottom tab [tab] selected. */
fun openTab(tab: Int): HomeActivity {
    acceptAgreement()
    val home = Robolectric.buildActivity(HomeActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get()
    home.findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId = tab
    return home
}

/** Lets posted layouts and frames run. */
fun frames() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

/** The row at [position], scrolled into view first. */
fun RecyclerView.row(position: Int): View {
    scrollToPosition(position)
    frames()
    return findViewHolderForAdapterPosition(position)!!.itemView
}
