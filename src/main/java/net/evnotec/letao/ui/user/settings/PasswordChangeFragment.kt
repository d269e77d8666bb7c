/*
 * Lets the user replace their password: the new password is checked locally, then the old and new
 * values go to SettingsViewModel, and the screen waits on its LiveData for the outcome. The finish
 * button shows a loading dialog before calling changePassword. Either the success observer or the
 * message observer dismisses that dialog, and only the success observer also navigates back. Two
 * TextWatchers keep each field's visibility toggle enabled only while that field holds text.
 */
package net.evnotec.letao.ui.user.settings

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import net.evnotec.letao.R
import net.evnotec.letao.util.isValidPassword
import net.evnotec.letao.util.showToast
import net.evnotec.letao.util.showToastResId
import net.evnotec.letao.view.LoadingDialog

class PasswordChangeFragment : Fragment() {
    private lateinit var passwordLayout: TextInputLayout
    private lateinit var passwordEdit: TextInputEditText
    private lateinit var oldPasswordLayout: TextInputLayout
    private lateinit var oldPasswordEdit: TextInputEditText
    private lateinit var model: SettingsViewModel
    /**
     * A single dialog instance is reused for every submit, and it is created against the button's
     * context each time before it is shown.
     */
    private val loadingDialog = LoadingDialog()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_user_password, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        model = ViewModelProviders.of(this).get(SettingsViewModel::class.java)
        oldPasswordLayout = view.findViewById(R.id.password_old_input_layout)
        oldPasswordEdit = view.findViewById(R.id.password_old_input_edit)
        passwordLayout = view.findViewById(R.id.password_input_layout)
        passwordEdit = view.findViewById(R.id.password_input_edit)
        // Both toggles start disabled because the fields are empty on creation; the watchers below
        // switch them on once text is entered.
        passwordLayout.isPasswordVisibilityToggleEnabled = false
        passwordLayout.setPasswordVisibilityToggleContentDescription(R.string.toggle_password)
        oldPasswordLayout.isPasswordVisibilityToggleEnabled = false
        oldPasswordLayout.setPasswordVisibilityToggleContentDescription(R.string.toggle_password)
        passwordEdit.addTextChangedListener(passwordWatcher)
        oldPasswordEdit.addTextChangedListener(oldPasswordWatcher)
        view.findViewById<View>(R.id.ibtn_back).setOnClickListener {
            findNavController().navigateUp()
        }
        view.findViewById<View>(R.id.btn_finish).setOnClickListener {
            // Only the new password goes through isValidPassword, while the old one is sent as
            // typed. A rejected password shows the hint toast and sends nothing to the model.
            if (isValidPassword(passwordEdit.editableText.toString())) {
                loadingDialog.create(it.context)
                loadingDialog.setText(getString(R.string.committing))
                loadingDialog.show()
                model.changePassword(
                    oldPasswordEdit.editableText.toString(),
                    passwordEdit.editableText.toString()
                )
            } else {
                showToastResId(it.context, R.string.reg_pwd_tips)
            }
        }
        // A success message closes the dialog, shows the text and returns to the previous screen.
        model.getSuccessLiveData().observe(this) { successMessage ->
            loadingDialog.dismiss()
            showToast(view.context, successMessage)
            findNavController().navigateUp()
        }
        // Any other message only closes the dialog and shows the text, so the user stays on the
        // form and can retry.
        model.getMessageLiveData().observe(this) {
            loadingDialog.dismiss()
            showToast(view.context, it)
        }
    }

    /**
     * The watchers are built when the fragment is constructed, but they read the lateinit layouts
     * only on text changes, and those happen after onViewCreated has assigned them. Typing one
     * character gives a length of 1 and enables the toggle; deleting it gives 0 and disables the
     * toggle again.
     */
    private val passwordWatcher = object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            // A null Editable counts as empty.
            val len = editable?.length ?: 0
            passwordLayout.isPasswordVisibilityToggleEnabled = len != 0
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }
    }
    /**
     * Applies the same rule as passwordWatcher to the old-password field.
     */
    private val oldPasswordWatcher = object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            val len = editable?.length ?: 0
            oldPasswordLayout.isPasswordVisibilityToggleEnabled = len != 0
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }
    }
}
