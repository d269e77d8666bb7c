/*
 * Context extensions over the system ClipboardManager for copying, reading and clearing plain
 * text; each one looks up the service again on every call.
 */
package net.evnotec.letao.util

import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils

fun Context.copyToClipboard(text: String?): Boolean {
    // Null or empty text leaves the clipboard untouched and returns false.
    if (TextUtils.isEmpty(text)) {
        return false
    }
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText("", text))
    return true
}

fun Context.getClipboardText(): CharSequence? {
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    if (!clipboard.hasPrimaryClip()) {
        return null
    }
    // Only a plain-text clip is read, and only its first item; any other MIME type gives null.
    return if (clipboard.primaryClipDescription!!.hasMimeType(
            ClipDescription.MIMETYPE_TEXT_PLAIN
        )
    ) {
        clipboard.primaryClip!!.getItemAt(0).text
    } else null
}

fun Context.clearClipboard() {
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText("", ""))
}
