/*
 * Binds one row of the item_order layout to either a TbkOrder or a JdOrder, filling the same
 * title, time, order id, status, price, points, earnings and image views, and setting a click that
 * opens the matching product detail screen. Factory.create inflates the row. The adapter then
 * calls whichever bind method fits the item and passes in a Glide request manager. A null order
 * leaves every view and the click listener unchanged, so a recycled row keeps showing its earlier
 * content.
 */
package net.evnotec.letao.ui.user.order

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import net.evnotec.letao.GlideRequests
import net.evnotec.letao.R
import net.evnotec.letao.ui.product.detail.JdProductDetailActivity
import net.evnotec.letao.ui.product.detail.ProductDetailActivity
import net.evnotec.letao.util.calculateCommission
import net.evnotec.letao.util.dpToPx
import net.evnotec.letao.util.formatTwoDecimals
import net.evnotec.letao.util.getOrderStatusText
import net.evnotec.letao.util.getRefundStatusText
import net.evnotec.letao.vo.JdOrder
import net.evnotec.letao.vo.TbkOrder

class OrderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bindTbkOrder(order: TbkOrder?, glide: GlideRequests) {
        if (order != null) {
            itemView.findViewById<TextView>(R.id.product_title).text = order.item_title
            // A tk_status of 3 shows the earning time instead of the paid time; every other status
            // shows when the order was paid.
            itemView.findViewById<TextView>(R.id.order_time).text = if (order.tk_status != 3)
                "付款时间:${order.tk_paid_time}" else "结算时间:${order.tk_earning_time}"
            itemView.findViewById<TextView>(R.id.trade_id).text = "订单号:${order.trade_parent_id}"
            // A positive refund_status takes precedence over tk_status, and both are mapped
            // through getRefundStatusText, but for refund_status 3 (refund success), whose code
            // there is tk_status 3 (settled).
            itemView.findViewById<TextView>(R.id.order_status).text = if (order.refund_status == 3) "退款成功" else getRefundStatusText(if (order.refund_status > 0) order.refund_status else {
                order.tk_status
            })
            itemView.findViewById<TextView>(R.id.paid_price).text = "付款￥${order.alipay_total_price}"
            itemView.findViewById<TextView>(R.id.points_fee).text = "积分收益:${order.calculateCommission()}"
            // A null rate falls back to 0f, so whichever earnings line is built below multiplies
            // out to zero.
            val commissionRate = order.user_commission_rate?.toFloat() ?: 0f
            // Settled orders (status 3) show the final fee, others the estimated one
            itemView.findViewById<TextView>(R.id.share_fee).text = if (order.tk_status != 3) {
                // Earnings are the publisher fee minus alimama_share_fee, times the rate; a pre
                // fee of 10.0, an alimama fee of 1.0 and a rate of 0.5 give 4.5 before formatting,
                // and any null fee counts as 0.
                val estimateFee = order.pub_share_pre_fee?.toFloat() ?: 0f
                "预估收益:${((estimateFee - (order.alimama_share_fee?.toFloat()
                        ?: 0f)) * commissionRate).formatTwoDecimals()}元"
            } else {
                val shareFee = order.pub_share_fee?.toFloat() ?: 0f
                "收益:${((shareFee - (order.alimama_share_fee?.toFloat()
                        ?: 0f)) * commissionRate).formatTwoDecimals()}元"
            }
            // With no item_img, Glide is not called, so a recycled row keeps whatever image it
            // last loaded.
            order.item_img?.let {
                glide.load(if (it.startsWith("http")) "${it}_310x310.jpg" else "http:$it")
                        .transform(CenterCrop(), RoundedCorners(itemView.context.dpToPx(5f).toInt()))
                        .placeholder(R.drawable.place_holder)
                        .error(R.drawable.error)
                        .into(itemView.findViewById<ImageView>(R.id.product_image))
            }
            // The listener captures this order, and each bind replaces it, so a recycled row opens
            // the item it currently shows.
            itemView.setOnClickListener {
                it.context.startActivity(ProductDetailActivity.newIntent(it.context, order.item_id))
            }
        }
    }

    fun bindJdOrder(order: JdOrder?, glide: GlideRequests) {
        if (order != null) {
            itemView.findViewById<TextView>(R.id.product_title).text = order.skuName
            val estimateCommission = "预估收益:${order.ltCommisson}"
            val finalCommission = "收益:${order.ltCommisson}"
            // validCode 17 picks the finish time, the actual price and the final earnings label;
            // any other code shows the order time, the estimated price and the estimated label.
            // Both labels carry the same ltCommisson value.
            val orderDate =  if (order.validCode == 17) "完成时间:${order.finishTime}" else "付款时间:${order.orderTime}"
            itemView.findViewById<TextView>(R.id.order_time).text = orderDate
            itemView.findViewById<TextView>(R.id.trade_id).text = "订单号:${order.orderId}"
            itemView.findViewById<TextView>(R.id.order_status).text = getOrderStatusText(order.validCode)
            val orderPrice = if (order.validCode == 17) "付款:${order.actualCosPrice}" else "付款:${order.estimateCosPrice}"
            itemView.findViewById<TextView>(R.id.paid_price).text = orderPrice
            itemView.findViewById<TextView>(R.id.points_fee).text = "积分收益:${order.ltPoints}"
            itemView.findViewById<TextView>(R.id.share_fee).text = if (order.validCode == 17) finalCommission else estimateCommission
            glide.load(order.ltImage)
                    .transform(CenterCrop(), RoundedCorners(itemView.context.dpToPx(5f).toInt()))
                    .placeholder(R.drawable.place_holder)
                    .error(R.drawable.error)
                    .into(itemView.findViewById<ImageView>(R.id.product_image))
            itemView.setOnClickListener {
                // A null skuId opens the detail screen with id 0L.
                it.context.startActivity(JdProductDetailActivity.createIntent(it.context, order.skuId?.toLong()?:0L))
            }
        }
    }

    companion object Factory {
        fun create(parent: ViewGroup): OrderViewHolder {
            // The row is inflated with the parent's layout params but not attached, because
            // RecyclerView attaches rows itself.
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_order, parent, false)
            return OrderViewHolder(view)
        }
    }
}
