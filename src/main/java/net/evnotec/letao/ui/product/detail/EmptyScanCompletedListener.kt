/*
 * A do-nothing media-scan callback, passed by saveBitmap so scan results are ignored.
 */
package net.evnotec.letao.ui.product.detail

import android.media.MediaScannerConnection
import android.net.Uri

internal object EmptyScanCompletedListener : MediaScannerConnection.OnScanCompletedListener {
    override fun onScanCompleted(path: String?, uri: Uri?) {
    }

}
