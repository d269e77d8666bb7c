/*
 * Drives the account-and-password login screen. The login button checks that both fields are
 * filled, shows a loading dialog and hands the credentials to the view model. The fragment then
 * waits on the view model's error and result LiveData, and either one closes the dialog. On
 * success it sets the hosting activity's result to OK, finishes the activity and records the login
 * in the user session. The other buttons navigate up or to the register destination.
 */
package net.evnotec.letao.ui.login

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import net.evnotec.letao.R
import net.evnotec.letao.UserSession
import net.evnotec.letao.util.showToast
import net.evnotec.letao.util.showToastResId
import net.evnotec.letao.view.LoadingDialog

class LoginFragment : Fragment() {

    private lateinit var model: LoginViewModel

    private val loadingDialog = LoadingDialog()

    private lateinit var passwordLayout: TextInputLayout

    private lateinit var passwordEdit: TextInputEditText

    private lateinit var accountEdit: TextInputEditText

    /**
     * Enables the show-password toggle only while the password field holds text. It starts from
     * the disabled state set in onViewCreated.
     */
    private inner class PasswordVisibilityWatcher : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            passwordLayout.isPasswordVisibilityToggleEnabled = (s?.length ?: 0) != 0
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

    }

    private val passwordWatcher = PasswordVisibilityWatcher()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        model = ViewModelProviders.of(this).get(LoginViewModel::class.java)

        passwordLayout = view.findViewById(R.id.password_input_layout)
        passwordEdit = view.findViewById(R.id.password_input_edit)
        accountEdit = view.findViewById(R.id.phone_input_edit)

        view.findViewById<TextInputLayout>(R.id.phone_input_layout)

        // The toggle starts off because the field is empty at creation. The watcher turns it on
        // once text is typed.
        passwordLayout.isPasswordVisibilityToggleEnabled = false
        passwordLayout.setPasswordVisibilityToggleContentDescription(R.string.show_password)
        passwordEdit.addTextChangedListener(passwordWatcher)

        view.findViewById<View>(R.id.back_button).setOnClickListener {
            findNavController().navigateUp()
        }

        view.findViewById<Button>(R.id.btn_login).setOnClickListener {
            // Both fields must be non-empty. TextUtils.isEmpty only checks length, so whitespace
            // alone counts as filled.
            if (TextUtils.isEmpty(accountEdit.editableText) ||
                TextUtils.isEmpty(passwordEdit.editableText)
            ) {
                it.context.showToastResId(R.string.need_to_fill_in_account_and_password)
            } else {
                loadingDialog.create(it.context)
                loadingDialog.setMessage("登录中")
                loadingDialog.show()
                model.login(accountEdit.editableText.toString(),
                    passwordEdit.editableText.toString())
            }
        }

        view.findViewById<Button>(R.id.btn_forget_password).setOnClickListener {
            // Reuses the register destination with isRegister = false, while the guide screen's
            // register button passes true.
            val bundle = bundleOf("isRegister" to false)
            findNavController().navigate(R.id.action_loginFragment_to_registerFragment, bundle)
        }

        model.errorMessage.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            // A null message becomes an empty string, so the toast call always receives text.
            view.context.showToast(it ?: "")
            loadingDialog.dismiss()
        })

        model.loginResult.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            view.context.showToast("登录成功")
            loadingDialog.dismiss()
            // RESULT_OK tells the caller that login succeeded. The guide screen's close button
            // reports RESULT_CANCELED instead.
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
            UserSession.getInstance().login(it)
        })
    }
}
