/*
 * Shows a titled web page from the url and title extras set by createIntent, with JavaScript
 * enabled and a loading dialog tied to page progress. A missing or empty url closes the screen
 * right away, and the back image also finishes it.
 */
package net.evnotec.letao.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import android.webkit.WebView
import net.evnotec.letao.R
import net.evnotec.letao.view.LoadingDialog
import net.evnotec.letao.view.ProgressWebChromeClient
import net.evnotec.letao.view.UrlLoadingWebViewClient

class WebActivity : DefaultStatusActivity() {
    private val loadingDialog: LoadingDialog = LoadingDialog()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.requestFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_web)
        // The "url" and "title" keys here must match those written by createIntent.
        val url = intent.getStringExtra("url")
        if (url.isNullOrEmpty()) {
            finish()
            return
        }
        findViewById<TextView>(R.id.webTitle).text = intent.getStringExtra("title")
        findViewById<WebView>(R.id.webView).webViewClient = UrlLoadingWebViewClient()
        findViewById<WebView>(R.id.webView).settings.apply {
            javaScriptCanOpenWindowsAutomatically = true
            @SuppressLint("SetJavaScriptEnabled")
            javaScriptEnabled = true
        }

        findViewById<WebView>(R.id.webView).webChromeClient = ProgressWebChromeClient {
            // At 100 the dialog is dismissed; any lower value runs create and show again, on each
            // progress update.
            if (it == 100) {
                loadingDialog.dismiss()
            } else {
                loadingDialog.create(this)
                loadingDialog.show()
            }
        }
        // This uses the same window_background color that DefaultStatusActivity applies to the
        // status bar.
        findViewById<WebView>(R.id.webView)
            .setBackgroundColor(resources.getColor(R.color.window_background))

        findViewById<WebView>(R.id.webView).loadUrl(url)
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }
    }

    companion object {
        /**
         * url may be null here, in which case onCreate finishes without loading anything.
         */
        fun createIntent(context: Context, title: String, url: String?): Intent =
            Intent(context, WebActivity::class.java).apply {
                putExtra("url", url)
                putExtra("title", title)
            }
    }
}
