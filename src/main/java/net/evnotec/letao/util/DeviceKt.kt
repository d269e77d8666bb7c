package net.evnotec.letao.util

import android.annotation.SuppressLint
import android.content.Context
import android.telephony.TelephonyManager

@SuppressLint("MissingPermission")
fun Context.getImei(): String? {
    // Without READ_PHONE_STATE this returns an empty string, but a missing TelephonyManager gives
    // null, and so does Android 10 or later, which keeps the IMEI from ordinary apps.
    if (!hasPhoneStatePermission()) {
        return ""
    }
    val tm = this.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
    return if (isAndroidQOrLater()) try { tm?.imei } catch (e: SecurityException) { null } else tm?.deviceId
}
