/*
 * Edits the user's nickname, prefilled from the "nickname" argument, and submits it through
 * SettingsViewModel's updateNickname. On submit, empty input shows a toast. An unchanged nickname
 * just pops back without a request, and any other text shows the loading dialog and is sent. The
 * model's success LiveData closes the dialog, toasts its value and pops back. Its message LiveData
 * closes the dialog and toasts the error, leaving the user on this screen to retry.
 */
package net.evnotec.letao.ui.user.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import com.google.android.material.textfield.TextInputEditText
import net.evnotec.letao.R
import net.evnotec.letao.util.showToast
import net.evnotec.letao.view.LoadingDialog

class NicknameChangeFragment : Fragment() {

    private val loadingDialog = LoadingDialog()
    private lateinit var model: SettingsViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_nickname_change, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.title_bar_back).setOnClickListener {
            this@NicknameChangeFragment.findNavController().popBackStack()
        }
        model = ViewModelProviders.of(this)[SettingsViewModel::class.java]
        val inputEdit = view.findViewById<TextInputEditText>(R.id.edit_nickname)
        val nickname = arguments?.getString("nickname")
        // A null or empty argument leaves the field as the layout defines it.
        if (nickname != null && nickname.isNotEmpty()) {
            inputEdit.setText(nickname)
        }
        view.findViewById<View>(R.id.btn_submit_nickname).setOnClickListener {
            val editable = inputEdit.editableText
            // Only emptiness is checked, so input made only of spaces is still submitted.
            if (editable.isEmpty()) {
                it.context.showToast("输入不能为空")
            } else if (nickname != null && nickname == inputEdit.editableText.toString()) {
                this@NicknameChangeFragment.findNavController().popBackStack()
            } else {
                loadingDialog.create(it.context)
                loadingDialog.setText(getString(R.string.committing))
                loadingDialog.show()
                model.updateNickname(inputEdit.editableText.toString())
            }
        }
        // The success value is shown as the toast text before navigating back.
        model.getSuccessLiveData().observe(this) {
            loadingDialog.dismiss()
            view.context.showToast(it)
            this@NicknameChangeFragment.findNavController().popBackStack()
        }
        model.getMessageLiveData().observe(this) {
            loadingDialog.dismiss()
            view.context.showToast(it)
        }
    }
}
