/*
 * Starts the authorization flow. A button opens TaokeAuthWebActivity for a result. A RESULT_OK
 * reply starts AuthViewModel's polling behind a loading dialog, and that LiveData drives the
 * closing toasts and finish.
 */
package net.evnotec.letao.ui.user.auth

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import net.evnotec.letao.R
import net.evnotec.letao.ui.DefaultStatusActivity
import net.evnotec.letao.util.showToast
import net.evnotec.letao.util.showToastResId
import net.evnotec.letao.view.LoadingDialog

class TaokeAuthActivity : DefaultStatusActivity() {
    private lateinit var viewModel: AuthViewModel
    private val loadingDialog: LoadingDialog = LoadingDialog()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The code 101 must match the one passed when the go-auth button launches the web screen.
        if (requestCode == 101) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    loadingDialog.create(this)
                    loadingDialog.setText(getString(R.string.handling_auth))
                    loadingDialog.show()
                    // Polling then repeats by itself until authSuccess or errorMessage is set.
                    viewModel.pollAuthResult()
                }
                else -> {
                    // Any other code counts as failure and closes this screen. This includes
                    // RESULT_CANCELED, which a web screen finished without setResult returns.
                    showToastResId(applicationContext, R.string.auth_fail)
                    finish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.requestFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.taoke_auth)
        findViewById<ImageView>(R.id.back).setOnClickListener {
            this.finish()
        }
        findViewById<TextView>(R.id.button_go_auth).setOnClickListener {
            startActivityForResult(Intent(it.context, TaokeAuthWebActivity::class.java), 101)
        }
        viewModel = ViewModelProviders.of(this).get(AuthViewModel::class.java)
        // Poll errors, including the timeout, close the dialog but keep this screen open for
        // another try.
        viewModel.errorMessage.observe(this) {
            loadingDialog.dismiss()
            showToast(applicationContext, it)
        }
        viewModel.authSuccess.observe(this) {
            if (it == true) {
                showToastResId(applicationContext, R.string.auth_success)
                finish()
            }
        }
    }
}
