package net.evnotec.letao

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens a link in the system browser; a null or empty link does nothing.
 */
object Browser {
    fun openUrl(context: Context, url: String?) {
        if (url.isNullOrEmpty()) return
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
