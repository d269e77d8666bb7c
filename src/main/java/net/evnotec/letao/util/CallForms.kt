/*
 * Gives each util helper a second call form: a plain function whose first argument is the
 * receiver, or an extension on what was an argument. Each one passes straight through to the form
 * declared elsewhere in the package. A nullable context is either handed on as it is, as in
 * showToast, or guarded with ?. so that a null context skips the call and yields null.
 */
package net.evnotec.letao.util

import android.content.Context
import android.os.Build
import net.evnotec.letao.vo.JdProduct

// The second call form of the util functions: each one hands on to the form declared beside it.

fun showToast(context: Context?, message: String?) = context.showToast(message)

fun showToastResId(context: Context?, messageId: Int) {
    context?.showToastResId(messageId)
}

fun dpToPx(context: Context, dp: Float): Float = context.dpToPx(dp)

fun copyToClipboard(context: Context, text: String?): Boolean = context.copyToClipboard(text)

fun getClipboardText(context: Context?): CharSequence? = context?.getClipboardText()

fun clearClipboard(context: Context) = context.clearClipboard()

fun getImei(context: Context?): String? = context?.getImei()

fun hasStoragePermission(context: Context): Boolean = context.hasStoragePermission()

fun isValidPassword(password: String?): Boolean = password.isValidPassword()

fun Any.formatTwoDecimals(): String = formatTwoDecimals(this)

fun JdProduct.findBestCoupon() = findBestCoupon(this)

fun Long.formatDateWithPattern(format: String): String = formatDateWithPattern(this, format)

fun getOrderStatusText(status: Int?): String = status.orderStatusText

fun getRefundStatusText(status: Int?): String = status.refundStatusText

fun getPayStatusText(status: Int?): String = status.payStatusText

/**
 * Q is API level 29, the release OaidSupport checks before using the OAID.
 */
fun isAndroidQOrLater(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
