/*
 * Shows one redeemed Tlj record as a RecyclerView row and, on tap, loads its full detail into a
 * dialog. bind fills the row's three text views and sets a click listener that calls requestDetail
 * with the record's id. requestDetail shows the loading dialog, fetches the detail off the main
 * thread and, on a zero code, passes the data to showDetailDialog. That dialog can open the
 * record's sendUrl in a browser, close itself, or open the product detail screen.
 */
package net.evnotec.letao.ui.user.redeem

import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.evnotec.letao.AppServices
import net.evnotec.letao.Browser
import net.evnotec.letao.R
import net.evnotec.letao.ui.product.detail.ProductDetailActivity
import net.evnotec.letao.util.formatTwoDecimals
import net.evnotec.letao.util.showToast
import net.evnotec.letao.view.LoadingDialog
import net.evnotec.letao.vo.Tlj
import net.evnotec.letao.vo.getTljUsedState

class ExchangeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Reused for every detail request from this row; requestDetail calls create with the row's
     * current context before each show.
     */
    private val loadingDialog = LoadingDialog()

    private fun requestDetail(id: Int) {
        loadingDialog.create(itemView.context)
        loadingDialog.show()
        // The request runs on the io scheduler, and results and errors arrive on the main thread
        // so the dialog and toasts can be touched.
        AppServices.instance.letaoApi.getTljDetail(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnError {
                    loadingDialog.dismiss()
                    itemView.context.showToast(it.message)
                }
                .subscribe {
                    loadingDialog.dismiss()
                    // Only code 0 counts as success; any other code shows the server's msg as a
                    // toast instead of the dialog.
                    if (it.code == 0) {
                        showDetailDialog(it.data)
                    } else {
                        itemView.context.showToast(it.msg)
                    }
                }
    }

    private fun showDetailDialog(item: Tlj?) {
        // points is in hundredths of a yuan, so 1250 shows as 12.50 元; a null item leaves the
        // message null.
        val message = item?.run {
            "\n$itemTitle\n淘礼金面额：${formatTwoDecimals(points / 100.0)}元\n兑换时间：$createTime\n使用状态：${getTljUsedState(useState)}\n"
        }
        AlertDialog.Builder(itemView.context, R.style.DialogTheme)
                .setTitle(R.string.title_detail)
                .setMessage(message)
                .setPositiveButton(R.string.action_quick_use) { dialog, _ ->
                    dialog.dismiss()
                    Browser.openUrl(itemView.context, item?.sendUrl)
                }
                .setNegativeButton(android.R.string.cancel, DismissClickListener)
                .setNeutralButton(R.string.action_view_product) { dialog, _ ->
                    dialog.dismiss()
                    // A missing item or itemId falls back to 0L, which is still passed to the
                    // product screen.
                    val itemId = item?.itemId?.toLong() ?: 0L
                    val intent = ProductDetailActivity.newIntent(itemView.context, itemId)
                    itemView.context.startActivity(intent)
                }.show()
    }

    fun bind(item: Tlj?) {
        // A null item returns early, so the row keeps the text and click listener from its
        // previous binding.
        if (item == null) return
        itemView.findViewById<TextView>(R.id.exchange_product_title).text = item.itemTitle
        itemView.findViewById<TextView>(R.id.exchange_amount).text = "￥${formatTwoDecimals(item.points / 100.0)}"
        itemView.findViewById<TextView>(R.id.exchange_time).text = "兑换时间：" + item.createTime
        itemView.setOnClickListener {
            requestDetail(item.id)
        }
    }

    companion object {
        fun create(parent: ViewGroup): ExchangeViewHolder {
            return ExchangeViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_money, parent, false))
        }
    }
}
