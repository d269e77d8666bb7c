/*
 * Shows one ExchangeProduct's sub-products in a dialog so the user can pick one and trade points
 * for wallet balance. The Factory packs the product and a jump-home flag into the arguments
 * bundle, and onViewCreated and onDismiss read them back by the same keys. The sub-products appear
 * in a three-column selectable grid. The OK button opens a confirmation dialog, which shows the
 * loading dialog and calls viewModel.exchange with the chosen points. The view model's
 * errorMessage and message LiveData close the loading dialog and show either a toast or a result
 * dialog, and that dialog's OK dismisses this fragment. On dismissal, if the flag is set,
 * HomeActivity starts and the host activity finishes.
 */
package net.evnotec.letao.ui.user.points

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.Window
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.letao.HomeActivity
import net.evnotec.letao.R
import net.evnotec.letao.util.showToast
import net.evnotec.letao.view.LoadingDialog
import net.evnotec.letao.view.MessageDialog
import net.evnotec.letao.view.SelectableAdapter
import net.evnotec.letao.vo.ExchangeProduct
import net.evnotec.letao.vo.ExchangeSubProduct

/**
 * 兑换钱包余额dialog
 */
class ExchangeEvnotecWalletFragment : DialogFragment() {

    /**
     * Assigned in onViewCreated only after the "exchange" argument is found; when it is missing
     * the fragment dismisses first and this stays uninitialized.
     */
    private lateinit var viewModel: ExchangeViewModel
    /**
     * One instance is shared by the confirm button and both observers: it is shown just before
     * viewModel.exchange and dismissed by whichever reply, error or message, arrives.
     */
    private val loadingDialog = LoadingDialog()

    /**
     * 构造Dialog，背景透明
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // activity!! throws if the fragment is not attached; the transparent window background and
        // MATCH_PARENT layout let the window fill the screen without the default dialog frame.
        val container = RelativeLayout(activity)
        container.layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        return Dialog(activity!!).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(container)
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window!!.setLayout(MATCH_PARENT, MATCH_PARENT)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Defaults to false when the arguments or the key are absent, so newInstance(exchange)
        // never navigates; with true, every dismissal, including the close button, opens
        // HomeActivity and finishes the host activity.
        val jumpToHome = arguments?.getBoolean("jump_to_home") ?: false
        if (jumpToHome) {
            startActivity(Intent(context, HomeActivity::class.java))
            activity?.finish()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.exchange_evnotec_wallet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.close_btn).setOnClickListener { dismiss() }
        val exchange = arguments?.getParcelable<ExchangeProduct>("exchange")
        // With no product the dialog closes at once, and the return leaves no observers
        // registered.
        if (exchange == null) {
            dismiss()
            return
        }
        viewModel = ViewModelProviders.of(this).get(ExchangeViewModel::class.java)
        view.findViewById<TextView>(R.id.title).text = exchange.title
        // exchange.list!! throws if the product has no sub-list; the binder lambda fills each grid
        // cell with the sub-product's points label and its value text.
        val adapter = SelectableAdapter(exchange.list!!, R.layout.exchange_sub_product_item, 0,
                { view, subProduct ->
                    view.findViewById<TextView>(R.id.points).text = "积分：${subProduct.points}"
                    view.findViewById<TextView>(R.id.exchange_value).text = subProduct.value
                })
        view.findViewById<RecyclerView>(R.id.list).apply {
            layoutManager = GridLayoutManager(view.context, 3)
            this.adapter = adapter
        }
        view.findViewById<View>(R.id.ok_btn).setOnClickListener { v ->
            val product = exchange.list!![adapter.selectedPosition]
            showConfirmDialog(v.context, product)
        }

        // Both observers use the fragment itself as lifecycle owner. An error only toasts, so the
        // dialog stays open for another try; a message goes to showAlert.
        viewModel.errorMessage.observe(this, Observer { value ->
            loadingDialog.dismiss()
            showToast(view.context, value)
        })
        viewModel.message.observe(this, Observer { value ->
            loadingDialog.dismiss()
            showAlert(view.context, value)
        })
    }

    /**
     * 显示兑换结果对话框
     */
    private fun showAlert(context: Context, message: String) {
        MessageDialog(context).apply {
            setIcon(R.drawable.ic_create_24px)
            setCloseVisible(false)
            setTitle(message)
            // OK closes the message dialog and then this fragment, which runs onDismiss and the
            // optional jump to home.
            setOkButton(getString(android.R.string.ok)) { dialog ->
                dialog.dismiss()
                this@ExchangeEvnotecWalletFragment.dismiss()
            }
        }.show()
    }

    /**
     * 显示确认对话框
     */
    private fun showConfirmDialog(context: Context, product: ExchangeSubProduct) {
        AlertDialog.Builder(context, R.style.MaterialAlertDialogEvnotec).apply {
            setTitle(R.string.title_dialog_confirm)
            // For example, a sub-product with points 100 and value "10元" asks whether to spend 100
            // points for 10元 of balance.
            setMessage("确定要使用${product.points}积分兑换${product.value}的示例钱包余额吗？")
            setPositiveButton(android.R.string.ok) { dialog, _ ->
                dialog.dismiss()
                // The loading dialog is built with the confirmation's context. Only the points are
                // sent to the view model, and the result returns through the observers registered
                // in onViewCreated.
                loadingDialog.create(context)
                loadingDialog.setText(getString(R.string.exchanging))
                loadingDialog.show()
                viewModel.exchange(product.points)
            }
            // Cancel closes only the confirmation and leaves the wallet dialog and its selection
            // in place.
            setNegativeButton(android.R.string.cancel, DismissListener)
        }.show()
    }

    /**
     * 关闭对话框的点击事件监听器
     */
    private object DismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    companion object Factory {

        /**
         * This overload never jumps home after dismissal.
         */
        fun newInstance(exchange: ExchangeProduct): ExchangeEvnotecWalletFragment {
            return newInstance(exchange, false)
        }

        fun newInstance(exchange: ExchangeProduct, jumpToHome: Boolean): ExchangeEvnotecWalletFragment {
            return ExchangeEvnotecWalletFragment().apply {
                // These keys must match the ones read in onViewCreated and onDismiss.
                arguments = bundleOf("exchange" to exchange, "jump_to_home" to jumpToHome)
            }
        }
    }
}
