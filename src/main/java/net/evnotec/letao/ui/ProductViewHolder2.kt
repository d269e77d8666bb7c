/*
 * Fills one grid product card from either a Product or a JdProduct, and makes a tap on the card
 * open the matching detail screen. create inflates the grid layout. The adapter then calls
 * bindProduct or bindJdProduct, which fill the same title, coupon, sales, price, earnings and
 * image views. In both, the coupon check decides the price label, and a null product leaves the
 * views as they were.
 */
package net.evnotec.letao.ui

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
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
import net.evnotec.letao.util.dpToPx
import net.evnotec.letao.util.findBestCoupon
import net.evnotec.letao.util.formatTwoDecimals
import net.evnotec.letao.vo.JdProduct
import net.evnotec.letao.vo.Product

class ProductViewHolder2(view: View) : RecyclerView.ViewHolder(view) {

    fun bindProduct(product: Product?, glide: GlideRequests) {
        product?.run {
            itemView.findViewById<TextView>(R.id.product_title).text = title
            val couponView = itemView.findViewById<TextView>(R.id.coupon)
            // hasCoupon is true only for a positive coupon_amount. It shows or hides the badge and
            // later picks the price label; GONE also frees the badge's space.
            val hasCoupon = if (coupon_amount > 0) {
                couponView.visibility = View.VISIBLE
                couponView.text = "券 | ${coupon_amount}"
                couponView.contentDescription = "优惠券${coupon_amount}元"
                true
            } else {
                couponView.visibility = View.GONE
                false
            }


            // Counts below 10000 are shown whole. Larger counts are divided by 10000.0f, so 25000
            // becomes 2.5 before formatTwoDecimals and gets the ten-thousand suffix.
            itemView.findViewById<TextView>(R.id.item_sale).text = if (volume < 10000) {
                "已售${volume}件"
            } else {
                "已售${(volume / 10000.0f).formatTwoDecimals()}万件"
            }

            // The coupon is subtracted whichever label is shown: a final price of 39.9 with coupon
            // 10 shows 29.9, and with coupon 0 the price stays 39.9 under the plain label.
            val priceAfterCoupon = zk_final_price - coupon_amount
            itemView.findViewById<TextView>(R.id.item_end_price).text = (if (hasCoupon) {
                "券后价:${priceAfterCoupon.formatTwoDecimals()}"
            } else {
                "售价:${priceAfterCoupon.formatTwoDecimals()}"
            })

            itemView.findViewById<TextView>(R.id.earnings).text = "预估收益:${earnings}元"

            glide.load((if (pict_url?.startsWith("http") == true) "$pict_url" else "http:${pict_url}") + "_310x310.jpg")
                .transform(
                    CenterCrop(),
                    RoundedCorners(itemView.context.dpToPx(5f).toInt())
                )
                .placeholder(R.drawable.ic_placeholder)
                .error(R.drawable.ic_image_broken)
                .into(itemView.findViewById<ImageView>(R.id.product_image))
            itemView.setOnClickListener {
                // An item_id of 0L counts as absent, and num_iid is sent to the detail screen
                // instead.
                val id = if (item_id == 0L) {
                    num_iid
                } else {
                    item_id
                }
                val intent = ProductDetailActivity.newIntent(it.context, id)
                it.context.startActivity(intent)
            }
        }
    }

    fun bindJdProduct(product: JdProduct?, glide: GlideRequests) {
        product?.run {
            // Only an owner equal to "g" gets the prefixed title. The red span covers indices 0 to
            // 4 exclusive, the four characters before the space; other owners show skuName plain.
            val productTitle: CharSequence = if ("g" == owner) {
                val fullName = "京东自营 $skuName"
                SpannableString(fullName).apply {
                    setSpan(
                        ForegroundColorSpan(
                            Color.parseColor(
                                "#FF0000"
                            )
                        ), 0, 4,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            } else {
                skuName
            }
            itemView.findViewById<TextView>(R.id.product_title).text = productTitle
            // findBestCoupon supplies the discount, and only a value above 0.0 shows the badge and
            // switches the price label, as in bindProduct.
            val couponBean = findBestCoupon(this)
            val couponView = itemView.findViewById<TextView>(R.id.coupon)
            val hasCoupon = if (couponBean.discount > 0.0) {
                couponView.visibility = View.VISIBLE
                couponView.text = "券 | ${couponBean.discount}"
                couponView.contentDescription = "优惠券${couponBean.discount}元"
                true
            } else {
                couponView.visibility = View.GONE
                false
            }


            itemView.findViewById<TextView>(R.id.item_sale).text =
                if (inOrderCount30Days < 10000) {
                    "30天销量${inOrderCount30Days}件"
                } else {
                    "30天销量${(inOrderCount30Days / 10000.0f).formatTwoDecimals()}万件"
                }

            val priceAfterCoupon =
                priceInfo.price - couponBean.discount
            itemView.findViewById<TextView>(R.id.item_end_price).text =
                (if (hasCoupon) "券后价:${priceAfterCoupon.formatTwoDecimals()}" else "售价:${priceAfterCoupon.formatTwoDecimals()}")

            itemView.findViewById<TextView>(R.id.earnings).text =
                "预估收益:$myCommission" + "元"
            // Inside run, imageList is imageInfo's list and only its first entry is loaded. A null
            // imageInfo or an empty list skips the load.
            imageInfo?.run {
                if (!imageList.isNullOrEmpty()) {
                    val image = imageInfo.imageList[0]
                    glide.load(image.url)
                        .transform(
                            CenterCrop(),
                            RoundedCorners(itemView.context.dpToPx(5f).toInt())
                        )
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_image_broken)
                        .into(itemView.findViewById<ImageView>(R.id.product_image))
                }
            }
            itemView.setOnClickListener {
                val intent = JdProductDetailActivity.createIntent(it.context, skuId)
                it.context.startActivity(intent)
            }
        }
    }

    companion object {
        /**
         * attachToRoot is false because RecyclerView adds the view itself, but parent is still
         * passed so the layout params resolve against it.
         */
        fun create(parent: ViewGroup): ProductViewHolder2 {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.product_list_item_grid, parent, false)
            return ProductViewHolder2(view)
        }
    }
}
