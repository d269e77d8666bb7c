package net.evnotec.letao

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start (not a test: surefire leaves Start* out unless asked for it): the backend
 * stand-in, then the app under Robolectric as the launcher opens it. On a first run the user
 * agreement shows and is agreed to; each screen is written to target/start/<name>.png and its
 * text printed.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp : AppTest() {
    @Test
    fun start() {
        println("backend stand-in: " + Backend.server.apiUrl)
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName("net.evnotec.letao", HomeActivity::class.java.name)
        val home = Robolectric.buildActivity(HomeActivity::class.java, launch).setup()
        val started = shadowOf(home.get()).peekNextStartedActivityForResult()
        if (started != null) {
            val agreement = Robolectric.buildActivity(
                Class.forName(started.intent.component!!.className) as Class<Activity>, started.intent).setup()
            show("agreement", agreement.get())
            agreement.get().findViewById<android.view.View>(R.id.ok).performClick()
            val result = shadowOf(agreement.get())
            shadowOf(home.get()).receiveResult(started.intent, result.resultCode, result.resultIntent)
        }
        try { idleUntil(8_000) { false } } catch (e: IllegalStateException) { }
        show("home", home.get())
    }

    private fun show(name: String, activity: Activity) {
        idleUntil { activity.window.decorView.width > 0 }
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/start/$name.png").apply { parentFile.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== $name screen (${file.path}) ==")
        shownTexts(view).forEach { println(it) }
    }
}
