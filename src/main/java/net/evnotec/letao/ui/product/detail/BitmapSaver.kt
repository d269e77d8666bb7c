/*
 * Writes a bitmap as a JPEG at quality 90 into the directory that HomeActivity.getAppDir returns.
 * It then asks the media scanner to index the new file and returns the file's absolute path. It
 * returns null when opening or writing the stream throws.
 */
package net.evnotec.letao.ui.product.detail

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.text.TextUtils
import android.webkit.MimeTypeMap
import net.evnotec.letao.HomeActivity
import net.evnotec.letao.util.formatDateWithPattern
import java.io.File
import java.io.FileOutputStream

fun saveBitmap(context: Context, bm: Bitmap, name: String?): String? {
    val saveDirectory = HomeActivity.getAppDir(context)
    val fileName = if (TextUtils.isEmpty(name)) {
        //如果名字为空，则用时间命名
        System.currentTimeMillis().formatDateWithPattern("yyyyMMddhhmmss")
    } else {
        name!!
    }
    // The same name writes over the earlier file of that name, because FileOutputStream truncates
    // an existing file.
    val file = File(saveDirectory, "$fileName.jpg")
    try {
        val output = FileOutputStream(file)
        bm.compress(Bitmap.CompressFormat.JPEG, 90, output)
        output.use {
            it.flush()
        }
    } catch (e: Exception) {
        return null
    }
    //以及时通知媒体库
    val fileMime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension)
    // The scan result is ignored, and the path is returned without waiting for the scan.
    MediaScannerConnection.scanFile(
        context.applicationContext,
        arrayOf(file.absolutePath), arrayOf(fileMime), EmptyScanCompletedListener
    )
    return file.absolutePath
}
