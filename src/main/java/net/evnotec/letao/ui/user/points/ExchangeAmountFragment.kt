/*
 * Shows a full-screen, transparent dialog where a logged-in user converts points into balance.
 * onCreateDialog builds the untitled window, and onCreateView supplies the content. onViewCreated
 * wires ExchangeViewModel, and loadUser fills the user LiveData, whose observer works out the
 * largest amount in yuan that the select-all and exchange buttons read. exchange checks the typed
 * amount against that limit and sends it to the view model in points. The message and errorMessage
 * observers close the loading dialog and then show a success dialog or a toast.
 */
package net.evnotec.letao.ui.user.points

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import net.evnotec.letao.R
import net.evnotec.letao.util.formatTwoDecimals
import net.evnotec.letao.util.showToast
import net.evnotec.letao.view.LoadingDialog
import net.evnotec.letao.view.MessageDialog

class ExchangeAmountFragment : DialogFragment() {
    private lateinit var viewModel: ExchangeViewModel
    /**
     * Rebuilt against the current context on each exchange, and dismissed by both the message and
     * error observers.
     */
    private val loadingDialog = LoadingDialog()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // DialogFragment later sets the view returned by onCreateView as the dialog content,
        // replacing this empty container.
        val container = RelativeLayout(requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
        }
        return Dialog(requireActivity()).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(container)
            window?.apply {
                // The transparent background and the MATCH_PARENT size remove the default dialog
                // frame, so the layout fills the screen.
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_exchange_amount, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<ImageView>(R.id.back).setOnClickListener { dismiss() }
        viewModel = ViewModelProviders.of(this).get(ExchangeViewModel::class.java)
        // Empty until the user LiveData emits; both click handlers read its latest value rather
        // than a copy taken here.
        var maxAmountText = ""
        viewModel.user.observe(this, Observer { user ->
            // 150 points are worth one yuan
            maxAmountText = formatTwoDecimals(user.points.toDouble().div(150))
            requireView().findViewById<TextView>(R.id.exchangeAmount).text = "共${user.points}积分\n可兑换${maxAmountText}元"
        })
        viewModel.message.observe(this, Observer<String> {
            loadingDialog.dismiss()
            requireContext().showMessageDialog(it)
        })
        viewModel.errorMessage.observe(this, Observer<String> {
            loadingDialog.dismiss()
            requireContext().showToast(it)
        })
        requireView().findViewById<TextView>(R.id.select_all).setOnClickListener {
            if (!viewModel.hasUser()) {
                requireContext().showToast("请先登录")
                return@setOnClickListener
            }
            requireView().findViewById<EditText>(R.id.edit_amount).setText(maxAmountText)
        }
        requireView().findViewById<TextView>(R.id.buttonExchange).setOnClickListener {
            if (!viewModel.hasUser()) {
                requireContext().showToast("请先登录")
                return@setOnClickListener
            }
            // The limit is the formatted text, so the comparison uses the maximum rounded to two
            // decimals.
            exchange(maxAmountText.toDouble())
        }
        viewModel.loadUser()
    }

    private fun Context.showMessageDialog(message: String) {
        val messageDialog = MessageDialog(this)
        messageDialog.setIcon(R.drawable.ok_dark)
        messageDialog.setCloseVisible(false)
        messageDialog.setTitle(message)
        // OK closes this message dialog and then the exchange fragment itself, ending the flow
        // after a success.
        messageDialog.setOkButton(this@ExchangeAmountFragment.getString(android.R.string.ok)) {
            it.dismiss()
            dismiss()
        }
        messageDialog.show()
    }

    private fun exchange(maxAmount: Double) {
        val amount = try {
            // Any parse failure, including an empty field, ends in a toast, and nothing is sent.
            requireView().findViewById<EditText>(R.id.edit_amount).editableText.toString().toDouble()
        } catch (e: Exception) {
            requireContext().showToast("请输入正确的金额")
            return
        }
        if (amount > maxAmount) {
            requireContext().showToast("兑换金额超出可兑换最大金额")
        } else {
            loadingDialog.create(requireContext())
            loadingDialog.show()
            // The yuan amount is turned back into points and truncated; 1.005 yuan is 150.75
            // points, which sends 150.
            viewModel.exchangeForBalance((amount * 150).toInt())
        }
    }
}
