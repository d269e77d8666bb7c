package net.evnotec.letao.util

import android.content.Context
import android.widget.Toast

/**
 * The nullable receiver is passed straight to Toast.makeText as the context.
 */
fun Context?.showToast(message: String?) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

fun Context.showToastResId(messageId: Int) {
    Toast.makeText(this, messageId, Toast.LENGTH_SHORT).show()
}
