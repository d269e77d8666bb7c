/*
 * Shows short toasts from either text or a string resource id; only the text version accepts a
 * null Context.
 */
package net.evnotec.letao.util

import android.content.Context
import android.widget.Toast

/**
 * A null receiver shows nothing.
 */
fun Context?.showToast(message: String?) {
    if (this == null) return
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

fun Context.showToastResId(messageId: Int) {
    Toast.makeText(this, messageId, Toast.LENGTH_SHORT).show()
}
