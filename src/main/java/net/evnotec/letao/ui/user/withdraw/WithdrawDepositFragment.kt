/*
 * Shows the withdrawal form: the balance passed in as "amount", the bound Alipay account details
 * and an amount input. The withdraw button parses the input, rejects values under 1, shows a
 * loading dialog and calls model.withdraw with the amount in cents. The successLiveData observer
 * dismisses the dialog and finishes the activity, while the errorMessage observer dismisses it and
 * shows a toast. Because the model outlives the view, onPause resets both fields so that a
 * re-created view does not replay the last outcome.
 */
package net.evnotec.letao.ui.user.withdraw

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import net.evnotec.letao.R
import net.evnotec.letao.util.showToast
import net.evnotec.letao.util.showToastResId
import net.evnotec.letao.view.LoadingDialog
import net.evnotec.letao.vo.AliPayBind

class WithdrawDepositFragment : Fragment() {

    private lateinit var model: WithdrawDepositModel

    private val loadingDialog = LoadingDialog()

    override fun onPause() {
        super.onPause()
        // reset writes "" and false. The observers treat these as no-ops, except that the error
        // observer still dismisses the dialog.
        model.reset()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_wi_withdraw_deposit, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.back_button).setOnClickListener {
            activity?.finish()
        }
        model = ViewModelProviders.of(this).get(WithdrawDepositModel::class.java)
        // With no arguments, the balance shows as "0.00" and the fill-total button enters "0.00".
        val amount = arguments?.getString("amount") ?: "0.00"

        val balanceText = SpannableString("￥$amount\n账户余额")
        // This span shrinks only the leading currency sign at index 0. For amount "12.50", the
        // sign is at 0 and the digits occupy 1 to 5.
        balanceText.setSpan(
            RelativeSizeSpan(0.7f),
            0,
            1,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        // The span starts at amount.length + 1, which is the newline (index 6 for "12.50"), and
        // runs to the end, shrinking the label line.
        balanceText.setSpan(
            RelativeSizeSpan(0.7f),
            amount.length + 1,
            balanceText.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )

        val editAmount = view.findViewById<EditText>(R.id.input_account)
        view.findViewById<TextView>(R.id.account_remaining).text = balanceText
        val bindButton = view.findViewById<TextView>(R.id.bind_button)
        bindButton.setOnClickListener {
            val bundle = Bundle()
            // "info" is added only once a binding has loaded; otherwise the bind fragment receives
            // an empty bundle.
            model.aliPayBindLiveData.value?.let {
                bundle.putParcelable("info", it)
            }
            androidx.navigation.fragment.NavHostFragment.findNavController(this).navigate(R.id.bind_fragment, bundle)
        }
        view.findViewById<View>(R.id.total_amount_button).setOnClickListener(
            AmountFillListener(editAmount, amount)
        )
        view.findViewById<View>(R.id.withdraw_button).setOnClickListener {
            var money: Double
            try {
                money = editAmount.editableText.toString().toDouble()
            } catch (e: Exception) {
                e.printStackTrace()
                // Unparseable or empty input becomes 0.0, so it fails the minimum check below
                // instead of crashing.
                money = 0.0
            }
            // Any amount under 1, such as 0.5, stops here before a dialog is shown or a request is
            // made.
            if (money < 1) {
                it.context.showToastResId(R.string.withdraw_deposit_minimum_prompt)
                return@setOnClickListener
            }
            loadingDialog.create(it.context)
            loadingDialog.setText(getString(R.string.requesting))
            loadingDialog.show()
            // amount in cents, rounded to avoid floating point truncation
            model.withdraw(Math.round(money * 100))
        }
        model.aliPayBindLiveData.observe(viewLifecycleOwner, AliPayBindObserver(view, bindButton))
        model.successLiveData.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(success: Boolean) {
                // The false written by reset is ignored, so only a real success closes the screen.
                if (success) {
                    loadingDialog.dismiss()
                    view.context.showToastResId(R.string.withdraw_success_message)
                    activity?.finish()
                }
            }
        })

        model.errorMessage.observe(viewLifecycleOwner, object : Observer<String> {
            override fun onChanged(message: String) {

                // The dialog is dismissed before the empty check, so the "" from reset also
                // dismisses it, without a toast.
                loadingDialog.dismiss()
                if (message.isNotEmpty()) {
                    view.context.showToast(message)
                }
            }
        })
        // The observers are already attached, so the loaded binding reaches AliPayBindObserver
        // when it arrives.
        model.loadAliPayBind()
    }

    /**
     * Fills the input with the whole balance string, exactly as it was received in the arguments.
     */
    private class AmountFillListener(private val editText: EditText, private val amount: String) :
        View.OnClickListener {
        override fun onClick(view: View) {
            editText.setText(amount)
            // move accessibility focus to the filled-in field
            view.postDelayed({
                editText.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
            }, 300)
        }
    }

    private class AliPayBindObserver(
        private val view: View,
        private val button: TextView
    ) :
        Observer<AliPayBind> {
        /**
         * Receives only non-null bindings, because the model drops null results. Once a binding
         * exists, the button text switches to the rebind hint.
         */
        override fun onChanged(bind: AliPayBind) {
            view.findViewById<TextView>(R.id.value_pay_account).text = bind.zfbAccount
            view.findViewById<TextView>(R.id.value_real_name).text = bind.zfbName
            button.setText(R.string.withdraw_deposit_rebind_hint)
        }
    }

}
