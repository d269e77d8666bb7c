/*
 * Shows one RedeemOrder, passed in through newInstance, as a full-screen dialog. onCreateDialog
 * builds a borderless dialog window, and onCreateView supplies the order-detail layout.
 * onViewCreated fills that layout from the order in the fragment arguments. Tapping the content
 * area dismisses the dialog, and dismissal also finishes a hosting PlaceOrderActivity. Tapping the
 * order item opens the product's detail screen.
 */
package net.evnotec.letao.ui.user.redeem

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.view.Window
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

import com.bumptech.glide.load.resource.bitmap.RoundedCorners

import net.evnotec.letao.GlideApp
import net.evnotec.letao.R
import net.evnotec.letao.ui.product.detail.ProductDetailActivity
import net.evnotec.letao.util.dpToPx
import net.evnotec.letao.util.getPayStatusText
import net.evnotec.letao.vo.RedeemOrder

class RedeemOrderDetailFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_order_detail, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The empty RelativeLayout gives the dialog content at creation, while the real order view
        // is inflated in onCreateView.
        val container = RelativeLayout(activity)
        container.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT)
        val dialog =
                Dialog(activity!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(container)
        // A transparent background with a MATCH_PARENT window size lets the inflated layout fill
        // the screen without the default dialog frame.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window!!.setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT)
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Closing the detail of an order just placed also closes the order screen.
        (activity as? PlaceOrderActivity)?.finish()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The dismiss listener is set before the null check, so the dialog can still be closed
        // when no order was passed.
        view.findViewById<View>(R.id.layout_content).setOnClickListener { dismiss() }

        val order = arguments?.getParcelable<RedeemOrder>(ARG_ORDER)
        // Without an order argument, every field keeps its layout default and the item click is
        // never wired.
        if (order == null)
            return

        view.findViewById<TextView>(R.id.shipping_name).text = order.name
        view.findViewById<TextView>(R.id.shipping_phone).text = order.phone
        view.findViewById<TextView>(R.id.shipping_addr).text = order.addr
        view.findViewById<TextView>(R.id.product_title).text = order.itemTitle

        GlideApp.with(this)
                .load(order.itemPic + "_310x310.jpg")
                .centerCrop()
                .transform(RoundedCorners(dpToPx(view.context, 5f).toInt()))
                .placeholder(R.drawable.place_holder)
                .error(R.drawable.error_placeholder)
                .into(view.findViewById<ImageView>(R.id.product_img))

        // The points value is shown as-is with its unit, e.g. 150 becomes "150个积分".
        view.findViewById<TextView>(R.id.product_points).text = order.points.toString() + "个积分"
        // A null tid, createTime or orderTime leaves only its label, for example "订单号：".
        view.findViewById<TextView>(R.id.order_tid).text = "订单号：" + (order.tid ?: "")
        view.findViewById<TextView>(R.id.order_state).text = "订单状态：" + getPayStatusText(order.state)
        view.findViewById<TextView>(R.id.order_create_time).text = "提交时间：" + (order.createTime ?: "")
        view.findViewById<TextView>(R.id.order_order_time).text = "下单时间：" + (order.orderTime ?: "")

        view.findViewById<View>(R.id.order_item)
                .setOnClickListener(OrderItemClickListener(order))
    }

    /**
     * Holds the order so the click can open that order's product.
     */
    class OrderItemClickListener(private val order: RedeemOrder) : View.OnClickListener {
        override fun onClick(view: View) {
            // A null itemId falls back to product id 0.
            val intent = ProductDetailActivity.newIntent(view.context, order.itemId?.toLong() ?: 0L)
            view.context.startActivity(intent)
        }
    }

    companion object {
        private const val ARG_ORDER = "order"

        /**
         * The order goes into the fragment arguments under ARG_ORDER, where onViewCreated reads it
         * back.
         */
        fun newInstance(order: RedeemOrder) = RedeemOrderDetailFragment().apply { arguments = bundleOf(ARG_ORDER to order) }
    }
}
