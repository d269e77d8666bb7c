/*
 * Forwards each WebView loading-progress update, an integer from 0 to 100, to a callback.
 */
package net.evnotec.letao.view

import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * WebView进度条回调
 */
class ProgressWebChromeClient(private val onProgressChanged: (Int) -> Unit) : WebChromeClient() {
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        onProgressChanged.invoke(newProgress)
    }
}
