package net.evnotec.letao.product

import android.app.Activity
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import net.evnotec.letao.Backend
import net.evnotec.letao.HomeActivity
import net.evnotec.letao.R
import net.evnotec.letao.UserSession
import net.evnotec.letao.idleUntil
import net.evnotec.letao.util.PrefsUtils
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.security.MessageDigest
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import kotlin.random.Random

/** Logs a fresh account of the backend stand-in in, as the app does with the token; returns its phone. */
fun loginNewUser(bindTaobao: Boolean = false): String {
    val phone = "137" + (10_000_000 + Random.nextInt(89_999_999))
    val md5 = MessageDigest.getInstance("MD5").digest("pw123456".toByteArray()).joinToString("") { "%02x".format(it) }
    val store = Backend.server.store
    val token = synchronized(store) {
        store.createAccount(phone, md5)
        (store.login(phone, md5).data as Map<*, *>)["token"] as String
    }
    if (bindTaobao) Backend.server.authorizeTaobao(phone)
    UserSession.getInstance().login(token)
    return phone
}

private val io = Executors.newSingleThreadExecutor()

/** Runs [block] off the main thread (Room refuses queries on it) and returns its result. */
fun <T> offMain(block: () -> T): T = io.submit(Callable { block() }).get()

/** The next activity [activity] started, once a network answer has started one. */
fun nextStarted(activity: Activity): Intent {
    var next: Intent? = null
    idleUntil { shadowOf(activity).nextStartedActivity?.also { next = it } != null }
    return next!!
}

/** The home screen (agreement already accepted) with the bottom tab [tab] selected. */
fun openTab(tab: Int): HomeActivity {
    val app = ApplicationProvider.getApplicationContext<Context>()
    PrefsUtils.putBoolean(PrefsUtils.getPreferences(app), app.resources, R.string.key_user_agreement, true)
    val home = Robolectric.buildActivity(HomeActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get()
    home.findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId = tab
    return home
}

/** The first fragment of type [T] anywhere under [activity], once it has its view. */
inline fun <reified T : Fragment> fragment(activity: FragmentActivity): T = T::class.java.cast(fragment(activity, T::class.java))

fun fragment(activity: FragmentActivity, type: Class<out Fragment>): Fragment {
    fun find(fm: FragmentManager): Fragment? = fm.fragments.firstNotNullOfOrNull { if (type.isInstance(it)) it else find(it.childFragmentManager) }
    var found: Fragment? = null
    idleUntil { find(activity.supportFragmentManager)?.takeIf { it.view != null }.also { found = it } != null }
    return found!!
}

/** Makes WeChat (com.tencent.mm) an installed app with a launcher activity. */
fun installWeChat() {
    val pm = shadowOf(ApplicationProvider.getApplicationContext<Context>().packageManager)
    val launcher = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
    pm.addActivityIfNotPresent(launcher)
    pm.addIntentFilterForActivity(launcher, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
}

fun clipboardText(): String? = (ApplicationProvider.getApplicationContext<Context>().getSystemService(Context.CLIPBOARD_SERVICE)
    as ClipboardManager).primaryClip?.getItemAt(0)?.text?.toString()
