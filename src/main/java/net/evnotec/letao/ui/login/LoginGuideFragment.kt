/*
 * Entry screen of the login flow, offering close, register and login buttons. Closing finishes the
 * host activity with RESULT_CANCELED. Register and login navigate to their destinations in the
 * navigation graph, and register passes isRegister = true.
 */
package net.evnotec.letao.ui.login

import android.app.Activity
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import net.evnotec.letao.R

class LoginGuideFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_login_guide, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<View>(R.id.close_button).setOnClickListener {
            activity?.setResult(Activity.RESULT_CANCELED)
            activity?.finish()
        }

        val registerButton = view.findViewById<TextView>(R.id.register_button)
        // The text has two lines. The span runs from index 3 (after the two characters and the
        // newline) to the end, so only the second line shrinks.
        val registerText = SpannableString("注册\n已注册星河助手用户可直接登录")
        val sizeSpan = RelativeSizeSpan(0.5f)
        // SPAN_EXCLUSIVE_INCLUSIVE lets text appended at the end inherit the half size.
        registerText.setSpan(sizeSpan, 3, registerText.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        registerButton.text = registerText

        registerButton.setOnClickListener {
            findNavController().navigate(R.id.jdLoginStatusFragment, bundleOf("isRegister" to true))
        }

        view.findViewById<View>(R.id.login_button).setOnClickListener {
            findNavController().navigate(R.id.loginFragment)
        }
    }
}
