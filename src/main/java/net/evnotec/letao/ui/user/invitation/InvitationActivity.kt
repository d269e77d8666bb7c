/*
 * Shows an invitation explainer web page and lets the user copy or share their invitation code.
 * Both buttons read the code from InvitationViewModel.invitationText; when it is empty they ask
 * the model to load it, show the loading dialog and record a pending action. The invitationText
 * observer then completes that action and resets it. The model's message observer ends any wait
 * with a toast. The same loading dialog is also shown and dismissed by the web page's load
 * progress.
 */
package net.evnotec.letao.ui.user.invitation

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import net.evnotec.letao.R
import net.evnotec.letao.ui.DefaultStatusActivity
import net.evnotec.letao.util.showToast
import net.evnotec.letao.util.showToastResId
import net.evnotec.letao.view.LoadingDialog
import net.evnotec.letao.view.ProgressWebChromeClient
import net.evnotec.letao.view.UrlLoadingWebViewClient

class InvitationActivity : DefaultStatusActivity() {
    /**
     * The web progress callback, the code-loading path and both observers all show or dismiss this
     * one instance.
     */
    private val loadingDialog = LoadingDialog()
    /**
     * Assigned in onCreate before the click listeners that read it are attached.
     */
    private lateinit var model: InvitationViewModel
    /**
     * When no code is loaded yet, this requests it and stores the pending action (1 =
     * copy); the invitationText observer finishes the copy once the code arrives.
     */
    private fun copyInvitationCode() {
        val code = model.invitationText.value
        if (code.isNullOrEmpty()) {
            model.loadInviteCode()
            loadingDialog.create(this)
            loadingDialog.show()
            model.pendingAction = 1
        } else {
            copyToClipboard(code)
        }
    }

    /**
     * Works like copyInvitationCode, but stores pending action 2 so the invitationText observer
     * shares the code once it arrives.
     */
    private fun shareInvitationCode() {
        val code = model.invitationText.value
        if (code.isNullOrEmpty()) {
            model.loadInviteCode()
            loadingDialog.create(this)
            loadingDialog.show()
            model.pendingAction = 2
        } else {
            shareText(code)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView adds content, or Android throws.
        window.requestFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_invitation)
        findViewById<ImageView>(R.id.back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        findViewById<WebView>(R.id.webView).webViewClient = UrlLoadingWebViewClient()
        // Progress runs from 0 to 100. Each update below 100 shows the dialog again, and reaching
        // 100 dismisses it.
        findViewById<WebView>(R.id.webView).webChromeClient = ProgressWebChromeClient {
            if (it == 100) {
                loadingDialog.dismiss()
            } else {
                loadingDialog.create(this)
                loadingDialog.show()
            }
        }
        findViewById<WebView>(R.id.webView).setBackgroundColor(resources.getColor(R.color.white))
        findViewById<WebView>(R.id.webView).loadUrl("https://www.company.example/static/letao/letao_invite_explian.htm")
        // Obtained before the click listeners and observers below, which all use the model.
        model = ViewModelProviders.of(this).get(InvitationViewModel::class.java)
        findViewById<TextView>(R.id.shareInvitationCode).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                shareInvitationCode()
            }
        })
        findViewById<TextView>(R.id.copyInvitationCode).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                copyInvitationCode()
            }
        })
        // Runs the action left pending in pendingAction, then resets it to 0 so later code updates
        // neither copy nor share again.
        model.invitationText.observe(this, object : Observer<String> {
            override fun onChanged(invitationCode: String) {
                // With pending action 0, an arriving code only dismisses the dialog, so a value
                // loaded in the background neither copies nor shares.
                when (model.pendingAction) {
                    1 -> copyToClipboard(invitationCode)
                    2 -> shareText(invitationCode)
                }
                loadingDialog.dismiss()
                model.pendingAction = 0
            }
        })
        // Failures or notices from the model end the loading state as well as being shown to the
        // user.
        model.message.observe(this, object : Observer<String> {
            override fun onChanged(message: String) {
                loadingDialog.dismiss()
                showToast(applicationContext, message)
            }
        })
    }

    private fun copyToClipboard(text: String?) {
        val clipboard = getSystemService(
            Context.CLIPBOARD_SERVICE
        ) as ClipboardManager
        //创建一个新的文本clip对象
        val clip = ClipData.newPlainText(packageName, text)
        //把clip对象放在剪贴板中
        clipboard.setPrimaryClip(clip)
        showToastResId(applicationContext, R.string.toast_copy_code)
    }

    private fun shareText(message: String?) {
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_TEXT, message)
        intent.type = "text/plain"
        // Checks that at least one app accepts plain-text ACTION_SEND before starting the chooser;
        // otherwise the user sees a "not supported" toast instead.
        val resInfo = packageManager.queryIntentActivities(intent, 0)
        if (!resInfo.isEmpty()) {
            val chooserIntent = Intent.createChooser(intent, getString(R.string.title_share))
            startActivity(chooserIntent)
        } else {
            showToastResId(applicationContext, R.string.toast_not_support)
        }
    }
}
