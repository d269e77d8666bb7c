package net.evnotec.letao.home

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import net.evnotec.letao.Backend
import net.evnotec.letao.R
import net.evnotec.letao.UserSession
import net.evnotec.letao.util.DigestUtil
import net.evnotec.letao.util.PrefsUtils
import org.robolectric.Shadows.shadowOf
import java.time.Duration

internal val app: Context get() = ApplicationProvider.getApplicationContext()

/** The user agreement accepted the way the app stores it, so HomeActivity opens on its tabs. */
internal fun acceptAgreement() =
    PrefsUtils.putBoolean(PrefsUtils.getPreferences(app), app.resources, R.string.key_user_agreement, true)

/** A new account on the stand-in, logged in as the app does it; [taobao] binds its Taobao account. */
internal fun logInNewUser(taobao: Boolean): String {
    val s = Backend.server
    val phone = "137" + (10_000_000 + (Math.random() * 89_999_999).toInt())
    val token = synchronized(s.store) {
        s.store.createAccount(phone, DigestUtil.digest("abc123", "UTF-8"))
        (s.store.login(phone, DigestUtil.digest("abc123", "UTF-8")).data as Map<*, *>)["token"] as String
    }
    if (taobao) s.authorizeTaobao(phone)
    UserSession.getInstance().login(token)
    return phone
}

/** Lets posted layouts and frames run. */
internal fun frames() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

/** The row at [position], scrolled into view first. */
internal fun RecyclerView.row(position: Int): View {
    scrollToPosition(position)
    frames()
    return findViewHolderForAdapterPosition(position)!!.itemView
}

/** The next activity the app started (from any context), by its class. */
internal fun nextStarted(): Intent? = shadowOf(app as Application).nextStartedActivity
