/*
 * Handles launches from other apps behind a black placeholder view and a loading dialog. When the
 * session token is empty, it first sends the user to LoginOrRegisterActivity with request code
 * 100. Otherwise it acts at once on the jump_action extra. A RESULT_OK from the login page resumes
 * that dispatch, and any other outcome goes to HomeActivity. For the wallet exchange action, the
 * view model's product LiveData opens an ExchangeEvnotecWalletFragment, and its message LiveData
 * shows a toast and then returns home.
 */
package net.evnotec.letao.ui.export

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import net.evnotec.letao.HomeActivity
import net.evnotec.letao.UserSession
import net.evnotec.letao.ui.DefaultStatusActivity
import net.evnotec.letao.ui.login.LoginOrRegisterActivity
import net.evnotec.letao.ui.product.detail.ProductDetailActivity
import net.evnotec.letao.ui.user.points.ExchangeEvnotecWalletFragment
import net.evnotec.letao.util.showToast
import net.evnotec.letao.view.LoadingDialog

/**
 * 外部App跳转到本应用之后，实际打开的是该页面，如果用户未登录状态
 * 则跳转到{@see LoginOrRegisterActivity}进行相应的处理，如果用户处于登录状态，
 * 则根据Intent中的jump_action进行相应的处理。
 */
class ExportActionActivity : DefaultStatusActivity() {

    private val loadingView = LoadingDialog()
    private lateinit var viewModel: ExportActionViewModel

    /**
     * A missing jump_action or any value other than the two below matches no branch, so the
     * loading dialog stays shown and the activity stays open.
     */
    private fun handleJumpAction() {
        when (intent.getStringExtra("jump_action")) {
            "exchange_evnotec_wallet" -> viewModel.loadExchangeData(assets)
            "open_product" -> {
                // A missing item_id falls back to 0L.
                startActivity(ProductDetailActivity.newIntent(this, intent.getLongExtra("item_id", 0L)))
                loadingView.dismiss()
                finish()
            }
        }
    }

    private fun navigateToHome() {
        startActivity(Intent(this, HomeActivity::class.java))
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelling login, or any result under another request code, sends the user to
        // HomeActivity.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            handleJumpAction()
        } else {
            navigateToHome()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(View(this).apply {
            setBackgroundColor(Color.BLACK)
        })
        loadingView.create(this)
        loadingView.show()
        viewModel = ViewModelProviders.of(this)[ExportActionViewModel::class.java]
        if (TextUtils.isEmpty(UserSession.getInstance().token)) {
            // The outcome comes back through onActivityResult with this same code, 100.
            startActivityForResult(Intent(this, LoginOrRegisterActivity::class.java), 100)
        } else {
            handleJumpAction()
        }
        // These observers are registered in onCreate after the dispatch, and LiveData hands them
        // the latest value once the activity starts, so a value posted early by the background
        // load is not lost.
        viewModel.message.observe(this, Observer {
            showToast(it)
            navigateToHome()
        })
        viewModel.product.observe(this, Observer {
            loadingView.dismiss()
            ExchangeEvnotecWalletFragment.newInstance(it, true).show(supportFragmentManager, "")
        })
    }
}
