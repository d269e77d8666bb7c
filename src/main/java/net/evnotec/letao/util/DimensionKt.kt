/*
 * Multiplies dp by the screen density and adds 0.5, so density 2 turns 10 into 20.5.
 */
package net.evnotec.letao.util

import android.content.Context

/**
 * 根据dp转换像素
 */
fun Context.dpToPx(dp: Float): Float {
    return dp * resources.displayMetrics.density + 0.5f
}
