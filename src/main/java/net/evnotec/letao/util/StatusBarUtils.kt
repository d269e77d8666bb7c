package net.evnotec.letao.util

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager

object StatusBarUtils {

    /**
     * Colours the status bar with color darkened by alpha (0 keeps the colour, 255 is black).
     */
    fun setStatusBarColor(activity: Activity, color: Int, alpha: Int) {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        val keep = 1 - alpha / 255f
        window.statusBarColor = Color.rgb(
            (Color.red(color) * keep + 0.5).toInt(),
            (Color.green(color) * keep + 0.5).toInt(),
            (Color.blue(color) * keep + 0.5).toInt()
        )
    }

    /**
     * Lays the content out behind the status bar, shades the status bar black at alpha, and pads
     * view (the bar under it) down by the status bar's height.
     */
    fun setBarAlpha(activity: Activity, alpha: Int, view: View) {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.argb(alpha, 0, 0, 0)
        val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        val height = if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
        view.setPadding(view.paddingLeft, height, view.paddingRight, view.paddingBottom)
    }
}
