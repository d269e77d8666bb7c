/*
 * Shared helpers for these tests: starting activities, finding fragments and dialog fragments
 * through nested fragment managers, waiting on texts and toasts, clicking, and running a block
 * offline. The waits go through idleUntil and treat an IllegalStateException as its timeout.
 */
package net.evnotec.letao.user

import net.evnotec.letao.openTab
import net.evnotec.letao.frames
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import net.evnotec.letao.HomeActivity
import net.evnotec.letao.R
import net.evnotec.letao.idleUntil
import net.evnotec.letao.shownTexts
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

internal val app: Context get() = ApplicationProvider.getApplicationContext()

/** HomeActivity on its Me tab. */
internal fun meTab(): HomeActivity = openTab(R.id.user_center).also { frames() }

/** Runs [block] with the network off, then turns it on again. */
internal fun <T> offline(block: () -> T): T {
    val network = shadowOf(app.getSystemService(ConnectivityManager::class.java))
    val online = app.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
    network.setActiveNetworkInfo(null)
    // The earlier network info is restored in finally, even when block throws.
    try { return block() } finally { network.setActiveNetworkInfo(online) }
}

internal fun <T : Activity> start(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
    Robolectric.buildActivity(cls, intent).setup().get()

/** Waits until [view] is there and shows a text containing [part]. */
internal fun waitText(view: () -> View, part: String) = try {
    // runCatching turns a view that is not there yet, or a failed lookup, into false, so the wait
    // keeps polling.
    idleUntil { runCatching { shownTexts(view()) }.getOrNull()?.any { it.contains(part) } == true }
} catch (e: IllegalStateException) { throw AssertionError("no '$part' in " + shownTexts(view())) }

internal fun waitToast(text: String) = idleUntil { ShadowToast.getTextOfLatestToast()?.toString() == text }

internal fun View.click(id: Int) { findViewById<View>(id).performClick(); frames() }

/** The shown dialog fragment of type [T] in [activity]. */
internal inline fun <reified T : androidx.fragment.app.Fragment> dialogOf(activity: FragmentActivity): T {
    frames()
    // last() picks the most recently added fragment of the type and throws if there is none.
    return allFragments(activity.supportFragmentManager).filterIsInstance<T>().last()
}

/**
 * Depth first: each fragment comes before the fragments in its child manager.
 */
internal fun allFragments(fm: androidx.fragment.app.FragmentManager): List<androidx.fragment.app.Fragment> =
    fm.fragments.flatMap { listOf(it) + allFragments(it.childFragmentManager) }
