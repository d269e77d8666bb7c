/*
 * Starts the app with package com.tencent.mm from its launch intent, and shows a failure toast if
 * starting throws.
 */
package net.evnotec.letao.ui.finegoods.circleoffriends

import android.content.Context
import net.evnotec.letao.R
import net.evnotec.letao.util.showToastResId

fun openWeChat(context: Context) {
    // This returns null when the package is absent or has no launch activity, and that null is
    // still passed to startActivity inside the try.
    val intent = context.packageManager.getLaunchIntentForPackage("com.tencent.mm")
    try {
        context.startActivity(intent)
    } catch (e: Exception) {
        // 啟動失敗
        context.showToastResId(R.string.tip_open_wechat_failure_title_content)
    }
}
