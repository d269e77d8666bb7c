/*
 * Lets the user enter or edit an Alipay binding's name and account and submit them through
 * SettingsViewModel. onViewCreated prefills both fields from the "info" argument. It adds watchers
 * that show each field's clear button only while that field has text, and it sends both fields to
 * bindAliPay on submit. The loading dialog shown on submit is closed by whichever of the model's
 * success or message LiveData fires next. Success shows a dialog whose OK pops back, and a message
 * shows an error dialog. onDestroyView removes the watchers.
 */
package net.evnotec.letao.ui.user.settings

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import net.evnotec.letao.R
import net.evnotec.letao.view.LoadingDialog
import net.evnotec.letao.view.MessageDialog
import net.evnotec.letao.view.TextChangedWatcher
import net.evnotec.letao.vo.AliPayBind

class AliPayBindFragment : Fragment() {

    private val loadingDialog = LoadingDialog()
    private lateinit var model: SettingsViewModel
    private lateinit var editName: EditText
    private lateinit var editAccount: EditText
    private lateinit var clearAccountButton: View
    private lateinit var clearNameButton: View

    /**
     * Runs on each change to editName; it reads clearNameButton, so it must be registered only
     * after onViewCreated assigns that view.
     */
    private val nameWatcher = TextChangedWatcher {
        clearNameButton.visibility =
            if (it != null && it.isNotEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Same rule as nameWatcher, for the account field and its clear button.
     */
    private val accountWatcher = TextChangedWatcher {
        clearAccountButton.visibility =
            if (it != null && it.isNotEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Detaches the watchers that onViewCreated registered, when the view they watch goes.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        editName.removeTextChangedListener(nameWatcher)
        editAccount.removeTextChangedListener(accountWatcher)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_alipay_bind, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.title_bar_back).setOnClickListener {
            this@AliPayBindFragment.findNavController().popBackStack()
        }
        // Scoped to this fragment instance, so the LiveData observed below belong to this screen's
        // model only.
        model = ViewModelProviders.of(this)[SettingsViewModel::class.java]
        clearNameButton = view.findViewById(R.id.clear_name)
        clearAccountButton = view.findViewById(R.id.clear_account)
        editName = view.findViewById(R.id.edit_name)
        editAccount = view.findViewById(R.id.edit_account)
        val item = arguments?.getParcelable<AliPayBind>("info")
        // With no saved account, both clear buttons start hidden. Otherwise the text is set before
        // the watchers are attached, so the prefill does not trigger them and the buttons keep
        // their layout visibility.
        if (item == null || TextUtils.isEmpty(item.zfbAccount)) {
            clearNameButton.visibility = View.GONE
            clearAccountButton.visibility = View.GONE
        } else {
            editName.setText(item.zfbName)
            editAccount.setText(item.zfbAccount)
        }
        editName.addTextChangedListener(nameWatcher)
        editAccount.addTextChangedListener(accountWatcher)
        clearNameButton.setOnClickListener {
            editName.setText("")
        }

        clearAccountButton.setOnClickListener {
            editAccount.setText("")
        }
        view.findViewById<View>(R.id.btn_submit).setOnClickListener {
            loadingDialog.create(it.context)
            loadingDialog.setText(getString(R.string.committing))
            loadingDialog.show()
            // Account goes first, then name; both are sent as typed, with no local check for empty
            // input.
            model.bindAliPay(editAccount.editableText.toString(), editName.editableText.toString())
        }
        // Each of these two observers ends a submit: it closes the loading dialog first, then
        // shows the outcome.
        model.getSuccessLiveData().observe(this) {
            loadingDialog.dismiss()
            showSuccessDialog(view.context)
        }
        model.getMessageLiveData().observe(this) {
            loadingDialog.dismiss()
            showErrorDialog(view.context, it)
        }
    }

    private fun showErrorDialog(context: Context, message: String?) {
        MessageDialog(context).apply {
            setCloseVisible(false)
            setTitle(getString(R.string.title_error_dialog))
            setMessage(message)
            setIcon(R.drawable.ic_error)
            setOkButton(getString(android.R.string.ok), DismissDialogAction)
        }.show()
    }

    private fun showSuccessDialog(context: Context) {
        MessageDialog(context).apply {
            setCloseVisible(false)
            setTitle(getString(R.string.accessibility_bind_success))
            setIcon(R.drawable.ic_done)
            // Unlike the error dialog's plain dismiss, OK here also leaves the screen after a
            // successful bind.
            setOkButton(getString(android.R.string.ok)) {
                it.dismiss()
                this@AliPayBindFragment.findNavController().popBackStack()
            }
        }.show()
    }
}
