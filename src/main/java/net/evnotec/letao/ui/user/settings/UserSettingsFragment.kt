/*
 * Shows the account settings menu and routes each row to its own screen, to Taobao authorization
 * or to logout. State comes from SettingsViewModel: the fragment asks it to load the user, the
 * Alipay binding and the authorization status, and observers on its LiveData refresh the nickname,
 * the Alipay account and the Taobao label. Taobao authorization runs through TaokeAuthWebActivity
 * with request code 101. A successful result triggers requestAuthorization behind a loading
 * dialog, which the authorized, message or error observers then close.
 */
package net.evnotec.letao.ui.user.settings

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback
import net.evnotec.letao.HomeActivity
import net.evnotec.letao.R
import net.evnotec.letao.UserSession
import net.evnotec.letao.ui.user.auth.TaokeAuthWebActivity
import net.evnotec.letao.util.showToast
import net.evnotec.letao.view.LoadingDialog
import net.evnotec.letao.view.MessageDialog

class UserSettingsFragment : Fragment() {
    private lateinit var model: SettingsViewModel
    private val loadingDialog = LoadingDialog()

    /**
     * Builds the re-authorization prompt shown when the model reports an error. Its OK button
     * starts the same activity with the same request code 101 as startTaobaoAuth, so
     * onActivityResult handles both paths alike.
     */
    private fun showAuthDialog(errorMsg: String?) {
        val dialog = MessageDialog(context)
        dialog.setIcon(R.drawable.ic_alert)
        dialog.setTitle(getString(R.string.tips))
        dialog.setMessage(errorMsg)
        dialog.setOkButton(getString(R.string.auth_button)) {
            it.dismiss()
            startActivityForResult(
                Intent(it.context, TaokeAuthWebActivity::class.java),
                101
            )
        }
        dialog.setCancelButton(getString(android.R.string.cancel)) { it.dismiss() }
        // The dialog takes 75% of the screen width and 45% of its height; for example, a 1080 by
        // 1920 pixel screen gives a dialog of 810 by 864.
        val width = (resources.displayMetrics.widthPixels * 0.75).toInt()
        val height = (resources.displayMetrics.heightPixels * 0.45).toInt()
        dialog.showWithSize(width, height)
    }

    /**
     * Signs out of the Alibaba trade SDK. Both callbacks ignore the result, so a failed logout
     * goes unnoticed.
     */
    private fun logoutTaobao() {
        com.alibaba.baichuan.trade.biz.login.AlibcLogin.getInstance().logout(object :
            AlibcLoginCallback {
            override fun onSuccess(code: Int, message: String?, openId: String?) {
                // no-op
            }

            override fun onFailure(code: Int, message: String?) {
                // no-op
            }
        })
    }

    /**
     * Unbinding asks the model to revoke the authorization and also signs out of the SDK.
     */
    private fun unbindTaobao() {
        model.revokeAuthorization()
        logoutTaobao()
    }

    private fun showLogoutConfirm() {
        AlertDialog.Builder(context, R.style.AlertDialogTheme)
            .setTitle(R.string.unbind_taobao)
            .setMessage(R.string.tb_relogin_tips)
            .setNegativeButton(android.R.string.cancel) { d, _ -> d.dismiss() }
            .setPositiveButton(android.R.string.ok) { d, _ ->
                d.dismiss()
                unbindTaobao()
            }
            .show()
    }

    private fun startTaobaoAuth() {
        startActivityForResult(
            Intent(context, TaokeAuthWebActivity::class.java),
            101
        )
    }

    /**
     * Reloads on every resume, so coming back from another screen shows fresh user and Alipay
     * data.
     */
    override fun onResume() {
        super.onResume()
        model.loadUser()
        model.loadAliPayBind()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.fragment_user_settings,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        model = ViewModelProviders.of(this).get(SettingsViewModel::class.java)
        view.findViewById<View>(R.id.ibtn_back).setOnClickListener {
            activity?.finish()
        }
        view.findViewById<View>(R.id.layout_phone).setOnClickListener {
            findNavController().navigate(R.id.action_user_settings_to_phone_bind_change,
                bundleOf("nickname" to model.nickname)
            )
        }
        val authTextView = view.findViewById<TextView>(R.id.tv_auth)
        // Sets the label from the current status straight away; the authorized observer below
        // replaces it once checkAuthorized reports.
        if (model.isAuthorized()) {
            authTextView.text = getString(R.string.tb_logout)
        } else {
            authTextView.text = getString(R.string.tb_login)
        }
        view.findViewById<View>(R.id.layout_taobao).setOnClickListener {
            if (!model.isAuthorized()) {
                startTaobaoAuth()
            } else {
                showLogoutConfirm()
            }
        }
        view.findViewById<View>(R.id.layout_alipay).setOnClickListener {
            // Passes whatever binding has loaded so far, which may be null before loadAliPayBind
            // delivers.
            findNavController().navigate(R.id.action_user_settings_to_alipay, bundleOf("info" to model.aliPayBind.value))
        }
        view.findViewById<View>(R.id.layout_password).setOnClickListener {
            findNavController().navigate(R.id.action_user_settings_to_change_password)
        }
        // Arguments tell MyAddressFragment it manages the list here rather than picking an address.
        view.findViewById<View>(R.id.layout_address).setOnClickListener {
            findNavController().navigate(R.id.action_my_addr, Bundle())
        }
        // Logout tells the model, clears the session token, then starts HomeActivity with
        // CLEAR_TASK and NEW_TASK so the settings screens leave the back stack.
        view.findViewById<View>(R.id.btn_setting_logout).setOnClickListener {
            model.logout()
            UserSession.getInstance().token = ""
            val intent = Intent(it.context, HomeActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            it.context.startActivity(intent)
        }
        model.user.observe(viewLifecycleOwner) {
            view.findViewById<TextView>(R.id.nickname).text = model.nickname
        }
        model.authorized.observe(viewLifecycleOwner) {
            loadingDialog.dismiss()
            // A null value counts as not authorized.
            val isAuthorized = it == true
            if (isAuthorized) {
                authTextView.text = getString(R.string.tb_logout)
            } else {
                authTextView.text = getString(R.string.tb_login)
            }
        }
        model.aliPayBind.observe(viewLifecycleOwner) {
            // Once any binding value arrives, the description switches to the edit text; a null
            // binding leaves the account text empty.
            view.findViewById<TextView>(R.id.alipay_account).text = it?.zfbAccount
            view.findViewById<TextView>(R.id.tv_setting_alipay_desc).setText(R.string.alipay_edit)
        }
        model.getMessageLiveData().observe(viewLifecycleOwner) {
            loadingDialog.dismiss()
            showToast(view.context, it)
        }
        // On an error, the SDK session is dropped and the prompt offers to authorize again, using
        // the error text as its message.
        model.getErrorLiveData().observe(viewLifecycleOwner) {
            loadingDialog.dismiss()
            logoutTaobao()
            showAuthDialog(it)
        }
        // Starts the status check, whose result reaches the authorized observer.
        model.checkAuthorized()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful return from request 101 continues, so cancelling the web page does
        // nothing. The dialog is skipped if the fragment has no context, but requestAuthorization
        // still runs.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            context?.let {
                loadingDialog.create(it)
                loadingDialog.setText(getString(R.string.handling_auth))
                loadingDialog.show()
            }
            model.requestAuthorization()
        }
    }
}
