package net.evnotec.letao.util

import android.annotation.SuppressLint
import android.content.Context
import android.telephony.TelephonyManager

@SuppressLint("MissingPermission")
fun Context.getImei(): String? {
    // Without READ_PHONE_STATE this returns an empty string, but a missing TelephonyManager gives
    // null.
    if (!hasPhoneStatePermission()) {
        return ""
    }
    val tm = this.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
    return if (isAndroidQOrLater()) tm?.imei else tm?.deviceId
}
