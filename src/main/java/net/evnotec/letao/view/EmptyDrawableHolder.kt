@file:JvmName("EmptyDrawableHolder")

package net.evnotec.letao.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable

/**
 * HTML 空图片收集器
 */
val emptyDrawable = ColorDrawable(Color.TRANSPARENT)
