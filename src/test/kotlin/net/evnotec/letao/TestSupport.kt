package net.evnotec.letao

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import net.evnotec.letao.stub.LetaoServer
import java.util.concurrent.TimeUnit
import org.junit.BeforeClass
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

/** The text of every TextView that shows, in layout order. */
fun shownTexts(view: View, out: MutableList<String> = ArrayList()): List<String> {
    if (!view.isShown) return out
    if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
    if (view is ViewGroup) for (i in 0 until view.childCount) shownTexts(view.getChildAt(i), out)
    return out
}
