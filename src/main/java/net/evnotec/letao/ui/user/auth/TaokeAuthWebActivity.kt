/*
 * Runs the web half of authorization. It signs in through AlibcLogin, then fetches the
 * authorization URL from its own AuthViewModel and loads it into the page's WebView. It returns
 * RESULT_OK once the page requests the redirect host. Finishing without setResult, as on login
 * failure or back, leaves the caller a cancelled result.
 */
package net.evnotec.letao.ui.user.auth

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Window
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.alibaba.baichuan.android.trade.AlibcTrade
import com.alibaba.baichuan.trade.biz.login.AlibcLogin
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback
import net.evnotec.letao.R
import net.evnotec.letao.ui.DefaultStatusActivity
import net.evnotec.letao.util.showToast
import net.evnotec.letao.view.LoadingDialog

class TaokeAuthWebActivity : DefaultStatusActivity() {
    private lateinit var viewModel: AuthViewModel
    private val loadingDialog: LoadingDialog = LoadingDialog()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.requestFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.web_page)
        findViewById<TextView>(R.id.webTitle).text = "应用授权"
        // ViewModelProviders.of(this) scopes this instance to this activity. It is separate from
        // the one TaokeAuthActivity polls with.
        viewModel = ViewModelProviders.of(this).get(AuthViewModel::class.java)
        viewModel.authUrl.observe(this) {
            loadingDialog.dismiss()
            openAuthUrl(it)
        }
        viewModel.authSuccess.observe(this) {
            loadingDialog.dismiss()
            showToast(applicationContext, "授权成功")
            setResult(Activity.RESULT_OK)
            finish()
        }
        viewModel.errorMessage.observe(this) {
            loadingDialog.dismiss()
            showToast(applicationContext, it)
        }
        startLogin()
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }
    }

    /**
     * The dialog stays up from here until the URL or an error arrives. A failed login finishes
     * with no result, which the caller treats as failure.
     */
    private fun startLogin() {
        loadingDialog.create(this)
        loadingDialog.setText("跳转中")
        loadingDialog.show()
        AlibcLogin.getInstance().showLogin(object : AlibcLoginCallback {
            override fun onSuccess(code: Int, message: String?, openId: String?) {
                viewModel.fetchAuthUrl()
            }

            override fun onFailure(code: Int, message: String?) {
                finish()
            }
        })
    }

    inner class AuthWebViewClient : WebViewClient() {
        /**
         * WebView calls this off the UI thread, which is why the finish is posted to the main
         * looper. Returning the default response lets each request load as usual.
         */
        override fun shouldInterceptRequest(
            view: WebView?,
            request: WebResourceRequest?
        ): WebResourceResponse? {
            // the auth page redirects to this host once authorization is done
            if (request?.url?.host == "auth-redirect.example") {
                scheduleFinish()
            }
            return super.shouldInterceptRequest(view, request)
        }
    }

    private fun openAuthUrl(url: String?) {
        // Loads the page into this layout's webView through AuthWebViewClient, so the redirect
        // host can be seen. TradeResultCallback only logs the outcome.
        AlibcTrade.openByUrl(
            this,
            "",
            url,
            findViewById(R.id.webView),
            AuthWebViewClient(),
            WebChromeClient(),
            null,
            null,
            null,
            TradeResultCallback()
        )
    }

    private fun scheduleFinish() {
        // Finishes one second after the redirect is seen. RESULT_OK makes TaokeAuthActivity start
        // polling whether the binding exists.
        Handler(Looper.getMainLooper()).postDelayed({
            setResult(Activity.RESULT_OK)
            finish()
        }, 1000)
    }
}
