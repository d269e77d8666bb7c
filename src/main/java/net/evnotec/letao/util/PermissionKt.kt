/*
 * Checks single runtime permissions through EasyPermissions. The storage check covers reading
 * only, and the phone-state check gates getImei before it reaches TelephonyManager.
 */
package net.evnotec.letao.util

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.READ_PHONE_STATE
import android.content.Context
import pub.devrel.easypermissions.EasyPermissions

/**
 * 判断是否有存储权限
 */
fun Context.hasStoragePermission(): Boolean {
    return EasyPermissions.hasPermissions(
        this,
        READ_EXTERNAL_STORAGE
    )
}

fun Context.hasPhoneStatePermission(): Boolean {
    return EasyPermissions.hasPermissions(
        this,
        READ_PHONE_STATE
    )
}
