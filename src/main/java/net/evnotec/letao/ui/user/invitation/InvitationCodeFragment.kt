/*
 * Full-screen transparent dialog where the user enters an invitation code and submits it through
 * its own InvitationViewModel. Each time it resumes, it scans the clipboard for a code wrapped in
 * ∞ markers and prefills the input. A submitSuccess event shows a saved toast and dismisses the
 * dialog, and model messages are shown through ToastObserver. The close and exit buttons both
 * record an "ignore" preference when the checkbox is ticked, then dismiss.
 */
package net.evnotec.letao.ui.user.invitation

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.CheckBox
import android.widget.RelativeLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.textfield.TextInputEditText
import net.evnotec.letao.R
import net.evnotec.letao.util.PrefsUtils
import net.evnotec.letao.util.getClipboardText
import net.evnotec.letao.util.showToastResId
import java.util.regex.Pattern

class InvitationCodeFragment : DialogFragment() {

    companion object {
        fun create(): InvitationCodeFragment {
            return InvitationCodeFragment()
        }
    }

    private lateinit var model: InvitationViewModel
    private lateinit var codeInputView: TextInputEditText

    /**
     * Writes only when checked, so unticking the box later never clears an ignore flag that is
     * already stored.
     */
    private fun saveIgnoreFlag(checked: Boolean) {
        if (checked) {
            PrefsUtils.getPrefs(context)
                .edit()
                .putBoolean(getString(R.string.key_invitation_code_ignore), checked)
                .apply()
        }
    }

    /**
     * codeInputView is assigned in onViewCreated, which runs before onResume. Returning to the
     * dialog rescans the clipboard and overwrites the input.
     */
    override fun onResume() {
        super.onResume()
        val context = context!!
        val text = getClipboardText(context)
        if (!text.isNullOrEmpty()) {
            // Only the first match is used, because the loop breaks after it. For example,
            // clipboard "hi ∞Ab12Cd∞ bye" matches "∞Ab12Cd∞", and trimming one character from each
            // end fills in "Ab12Cd". Runs shorter than 6 or longer than 9 characters between the
            // markers do not match.
            val matcher = Pattern.compile("∞[a-zA-Z0-9]{6,9}∞").matcher(text)
            while (matcher.find()) {
                //获取匹配到的具体字符
                val find = matcher.group()
                val sub = find.subSequence(1, find.length - 1)
                codeInputView.setText(sub)
                break
            }
        }
    }

    /**
     * The empty RelativeLayout is placeholder content; DialogFragment later sets the view from
     * onCreateView as the dialog's content.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val relativeLayout = RelativeLayout(activity)
        relativeLayout.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )

        val dialog = Dialog(activity!!)
        // 要求没有标题
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(relativeLayout)
        // 设置背景为透明
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Called after setContentView so the window fills the screen, and its transparent
        // background lets the layout draw its own backdrop.
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_invitation_code, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val ignoreCheckBox = view.findViewById<CheckBox>(R.id.checkbox)
        view.findViewById<View>(R.id.close).setOnClickListener {
            saveIgnoreFlag(ignoreCheckBox.isChecked)
            dismiss()
        }

        view.findViewById<View>(R.id.exit).setOnClickListener {
            saveIgnoreFlag(ignoreCheckBox.isChecked)
            dismiss()
        }

        // Scoped to this fragment, so it is a separate InvitationViewModel instance from any
        // activity's.
        model = ViewModelProviders.of(this).get(InvitationViewModel::class.java)
        model.message.observe(this, ToastObserver(view))
        model.submitSuccess.observe(this, Observer {
            showToastResId(view.context, R.string.save_success)
            dismiss()
        })

        codeInputView = view.findViewById(R.id.invitation_input)
        view.findViewById<View>(R.id.submit).setOnClickListener {
            // The raw input is passed as is, including empty text; any checking is left to
            // submitInvite.
            model.submitInvite(codeInputView.editableText.toString())
        }
    }
}
