/*
 * Runs both account registration and password reset on one screen, and the "isRegister" argument
 * picks the title, the request and the SMS type. The user first asks for a verification code,
 * which starts a shared countdown that locks the code button. Submitting then checks the password
 * and calls register or changePassword. When that succeeds, the fragment logs in at once with the
 * same fields, saves the returned token and closes the activity with RESULT_OK. The timer comes
 * from TimerRegistry and outlives this view, so its callback is attached in onResume and removed
 * in onPause.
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
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import net.evnotec.letao.ManagedCountDownTimer
import net.evnotec.letao.R
import net.evnotec.letao.TimerRegistry
import net.evnotec.letao.UserSession
import net.evnotec.letao.util.isValidPassword
import net.evnotec.letao.util.showToast
import net.evnotec.letao.util.showToastResId
import net.evnotec.letao.view.LoadingDialog

class RegisterFragment : Fragment() {
    private val loadingDialog = LoadingDialog()
    private lateinit var model: LoginViewModel
    private lateinit var accountEdit: TextInputEditText
    private lateinit var passwordEdit: TextInputEditText
    private lateinit var passwordLayout: TextInputLayout
    private lateinit var codeInputEdit: TextInputEditText
    private lateinit var countDownTimer: ManagedCountDownTimer
    private lateinit var getCodeButton: TextView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_register, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The value is null when the fragment has no arguments, so anything other than true,
        // whether false or null, selects reset mode.
        val isRegister = arguments?.getBoolean("isRegister")
        val title = if (isRegister == true) {
            view.context.getString(R.string.finish_register)
        } else {
            view.context.getString(R.string.forget_password)
        }
        view.findViewById<TextView>(R.id.title).text = title
        model = ViewModelProviders.of(this).get(LoginViewModel::class.java)
        // The timer runs for 120000 ms and ticks every 1000 ms, about 120 ticks. It is looked up
        // by this class's name, so every RegisterFragment instance asks the registry for the same
        // key.
        countDownTimer = TimerRegistry.getOrCreate(
            120000L, 1000L,
            RegisterFragment::class.java.name
        )
        passwordLayout = view.findViewById(R.id.password_input_layout)
        passwordEdit = view.findViewById(R.id.password_input_edit)
        accountEdit = view.findViewById(R.id.phone_input_edit)
        val accountLayout = view.findViewById<TextInputLayout>(R.id.phone_input_layout)
        codeInputEdit = view.findViewById(R.id.code_input_edit)
        val codeInputLayout = view.findViewById<TextInputLayout>(R.id.code_input_layout)
        // 设置密码是否可见是否可见
        passwordLayout.isPasswordVisibilityToggleEnabled = false
        passwordLayout.setPasswordVisibilityToggleContentDescription(R.string.show_password)
        passwordEdit.addTextChangedListener(passwordWatcher)

        view.findViewById<View>(R.id.back).setOnClickListener {
            findNavController().navigateUp()
        }
        view.findViewById<Button>(R.id.btn_login).setOnClickListener {
            // Only the password is checked here. The phone number and the code are sent as typed.
            if (!isValidPassword(passwordEdit.editableText.toString())) {
                showToastResId(it.context, R.string.toast_password_error)
                return@setOnClickListener
            }
            // The request is sent first, and then the loading dialog shows the label for the
            // chosen operation.
            val message: String = if (isRegister == true) {
                model.register(
                    accountEdit.editableText.toString(),
                    passwordEdit.editableText.toString(),
                    codeInputEdit.editableText.toString()
                )
                "注册中"
            } else {
                model.changePassword(
                    accountEdit.editableText.toString(),
                    passwordEdit.editableText.toString(),
                    codeInputEdit.editableText.toString()
                )
                "修改中"
            }
            loadingDialog.create(it.context)
            loadingDialog.setText(message)
            loadingDialog.show()
        }

        getCodeButton = view.findViewById(R.id.get_code)
        getCodeButton.setOnClickListener {
            // Only an empty phone number is rejected before a code is requested.
            if (TextUtils.isEmpty(accountEdit.editableText)) {
                showToast(it.context, "手机号不能为空")
                return@setOnClickListener
            }
            // Registration requests SMS type 1 and password reset requests type 2.
            if (isRegister == true) {
                model.sendCode(accountEdit.editableText.toString(), 1)
            } else {
                model.sendCode(accountEdit.editableText.toString(), 2)
            }
        }

        // Marking the timer as running is what lets onResume disable the button again after the
        // view is rebuilt while the countdown continues.
        model.codeSent.observe(this, Observer {
            if (it == true) {
                showToastResId(view.context, R.string.code_is_sent)
                countDownTimer.start()
                countDownTimer.setRunning(true)
                updateCodeButton(false)
            } else {
                showToastResId(view.context, R.string.code_is_not_sent)
            }
        })
        // Errors from all requests dismiss the dialog, including a failed code request, which
        // never shows the dialog.
        model.errorMessage.observe(this, Observer {
            if (it != null) showToast(view.context, it)
            loadingDialog.dismiss()
        })
        // After a successful register or reset, the dialog stays open with new text and a login
        // runs with the current field values. This means any edit made in between would be used.
        model.registerResult.observe(this, Observer {
            if (it != null) showToast(view.context, it)
            loadingDialog.setText("登录中")
            model.login(accountEdit.editableText.toString(), passwordEdit.editableText.toString())
        })
        // finish() does not destroy the activity at once, so the dialog dismissal and the token
        // save after it still run.
        model.loginResult.observe(this, Observer {
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
            loadingDialog.dismiss()
            UserSession.getInstance().saveToken(it)
        })
    }

    override fun onResume() {
        super.onResume()
        // A view rebuilt during a countdown starts with the button enabled, so it is disabled
        // again here. Ticks then reach the new view through this callback.
        countDownTimer.setCallback(countDownCallback)
        if (countDownTimer.isRunning()) {
            updateCodeButton(false)
        }
    }

    override fun onPause() {
        super.onPause()
        // Removing the callback keeps timer ticks away from views while the fragment is not in
        // front. The timer itself keeps running.
        countDownTimer.clearCallback()
    }

    private val countDownCallback = object : ManagedCountDownTimer.TimerCallback {
        override fun onTick(millisUntilFinished: Long) {
            // Integer division rounds down, so 45300 ms shows as "45秒".
            val count = millisUntilFinished / 1000
            getCodeButton.text = "${count}秒"
        }

        override fun onFinish() {
            // When the countdown ends, the button's text and green background come back and it is
            // clickable again.
            getCodeButton.text = getString(R.string.send_code)
            updateCodeButton(true)
        }
    }

    /**
     * The enabled state and the background always change together, green when enabled and grey
     * when disabled.
     */
    private fun updateCodeButton(enable: Boolean) {
        getCodeButton.isEnabled = enable
        if (enable) {
            getCodeButton.setBackgroundResource(R.drawable.bg_circular_5_28bea0)
        } else {
            getCodeButton.setBackgroundResource(R.drawable.bg_circular_5_aaaaaa)
        }
    }

    private val passwordWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // 当密码为空不显示眼睛
            passwordLayout.isPasswordVisibilityToggleEnabled = (s?.length ?: 0) != 0
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }
}
