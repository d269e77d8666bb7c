/*
 * Fills one product detail row for either a Product or a JdProduct. Each bind method reduces its
 * item to a title, a price after coupon, a sales line and earnings, and passes these to the shared
 * private bind. It then sets a click that reports an id. create inflates the row with the caller's
 * click handler.
 */
package net.evnotec.letao.ui.product.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.letao.R
import net.evnotec.letao.util.findBestCoupon
import net.evnotec.letao.util.formatTwoDecimals
import net.evnotec.letao.vo.JdProduct
import net.evnotec.letao.vo.Product

/**
 * Detail row of a product page: title, price after coupon, sales and earnings. A tap hands the
 * product id to detailClicked.
 */
class ProductDetailViewHolder(view: View, private val detailClicked: (Long) -> Unit) :
    RecyclerView.ViewHolder(view) {

    fun bindProduct(product: Product) {
        bind(product.title, product.zk_final_price - product.coupon_amount, "已售${product.volume}件", product.earnings)
        itemView.setOnClickListener {
            // An item_id of 0 counts as absent, so num_iid is reported instead.
            detailClicked(if (product.item_id == 0L) product.num_iid else product.item_id)
        }
    }

    fun bindJdProduct(product: JdProduct) {
        // The JD price subtracts the discount of whichever coupon findBestCoupon picks.
        bind(
            product.skuName, product.priceInfo.price - findBestCoupon(product).discount,
            "30天销量${product.inOrderCount30Days}件", product.myCommission
        )
        itemView.setOnClickListener { detailClicked(product.skuId) }
    }

    /**
     * finalPrice is Any so that both callers' differences go through the same formatTwoDecimals.
     */
    private fun bind(title: String?, finalPrice: Any, sales: String, earnings: String?) {
        itemView.findViewById<TextView>(R.id.product_title).text = title
        itemView.findViewById<TextView>(R.id.item_end_price).text = "券后价:￥${formatTwoDecimals(finalPrice)}"
        itemView.findViewById<TextView>(R.id.item_sale).text = sales
        itemView.findViewById<TextView>(R.id.earnings).text = "预估收益:${earnings}元"
    }

    companion object {
        fun create(parent: ViewGroup, detailClicked: (Long) -> Unit) = ProductDetailViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_product_detail, parent, false),
            detailClicked
        )
    }
}
