package net.evnotec.letao.user

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import net.evnotec.letao.Backend
import net.evnotec.letao.HomeActivity
import net.evnotec.letao.R
import net.evnotec.letao.UserSession
import net.evnotec.letao.idleUntil
import net.evnotec.letao.shownTexts
import net.evnotec.letao.util.DigestUtil
import net.evnotec.letao.util.PrefsUtils
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

internal val app: Context get() = ApplicationProvider.getApplicationContext()

/** A new account on the stand-in, logged in as the app keeps a log-in; returns its phone and token. */
internal fun logIn(): Pair<String, String> {
    val s = Backend.server
    val md5 = DigestUtil.digest("abc123", "UTF-8")
    val (phone, token) = synchronized(s.store) {
        var phone: String
        do phone = "139" + (10_000_000 + (Math.random() * 89_999_999).toInt()) while (s.store.account(phone) != null)
        s.store.createAccount(phone, md5)
        phone to (s.store.login(phone, md5).data as Map<*, *>)["token"] as String
    }
    UserSession.getInstance().login(token)
    return phone to token
}

/** HomeActivity on its Me tab (the agreement accepted as the app stores it). */
internal fun meTab(): HomeActivity {
    PrefsUtils.putBoolean(PrefsUtils.getPreferences(app), app.resources, R.string.key_user_agreement, true)
    val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    home.findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId = R.id.user_center
    frames()
    return home
}

internal fun frames() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

internal fun <T : Activity> start(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
    Robolectric.buildActivity(cls, intent).setup().get()

/** Waits until [view] shows a text containing [part]. */
internal fun waitText(view: () -> View, part: String) = try {
    idleUntil { shownTexts(view()).any { it.contains(part) } }
} catch (e: IllegalStateException) { throw AssertionError("no '$part' in " + shownTexts(view())) }

internal fun waitToast(text: String) = idleUntil { ShadowToast.getTextOfLatestToast()?.toString() == text }

internal fun RecyclerView.row(position: Int): View {
    scrollToPosition(position)
    frames()
    return findViewHolderForAdapterPosition(position)!!.itemView
}

internal fun View.click(id: Int) { findViewById<View>(id).performClick(); frames() }

/** The shown dialog fragment of type [T] in [activity]. */
internal inline fun <reified T : androidx.fragment.app.Fragment> dialogOf(activity: FragmentActivity): T {
    frames()
    return allFragments(activity.supportFragmentManager).filterIsInstance<T>().last()
}

internal fun allFragments(fm: androidx.fragment.app.FragmentManager): List<androidx.fragment.app.Fragment> =
    fm.fragments.flatMap { listOf(it) + allFragments(it.childFragmentManager) }
