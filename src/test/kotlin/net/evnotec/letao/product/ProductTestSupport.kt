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
import net.evnotec.letao.idleUntil
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Callable
import java.util.concurrent.Executors

private val io = Executors.newSingleThreadExecutor()

/** Runs [block] off the main thread (Room refuses queries on it) and returns its result. */
fun <T> offMain(block: () -> T): T = io.submit(Callable { block() }).get()

/** The next activity [activity] started, once a network answer has started one. */
fun nextStarted(activity: Activity): Intent {
    var next: Intent? = null
    idleUntil { shadowOf(activity).nextStartedActivity?.also { next = it } != null }
    return next!!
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
