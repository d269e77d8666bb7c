/*
 * Binds one item to a list row. It sets the title and the text, taken from the first non-empty of
 * three fields and parsed as HTML twice. It shows a coupon tag only when there is a coupon amount,
 * fills in the prices, and loads a cropped, rounded image from the decoded picture URL with a size
 * suffix. The Factory inflates the row layout without attaching it to the parent. A share tap
 * hands the item to the listener given at construction, and a row tap opens the detail screen for
 * the item's id.
 */
package net.evnotec.letao.ui.finegoods.editor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import net.evnotec.letao.GlideApp
import net.evnotec.letao.GlideRequests
import net.evnotec.letao.R
import net.evnotec.letao.ui.product.detail.ProductDetailActivity
import net.evnotec.letao.util.dpToPx
import net.evnotec.letao.view.EmptyImageGetter
import net.evnotec.letao.vo.EditorItem
import java.net.URLDecoder

/**
 * A RecyclerView ViewHolder that displays a Item.
 */
class EditorItemViewHolder(view: View, private val shareClickedListener: (EditorItem) -> Unit) : RecyclerView.ViewHolder(view) {
    companion object Factory {
        fun create(parent: ViewGroup, shareClickedListener: (EditorItem) -> Unit): EditorItemViewHolder {
            val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.letao_item, parent, false)
            return EditorItemViewHolder(view, shareClickedListener)
        }
    }

    /**
     * Holds the holder so the click can reach its private shareClickedListener.
     */
    private class ShareClickListener(private val item: EditorItem, private val holder: EditorItemViewHolder) : View.OnClickListener {
        override fun onClick(view: View?) {
            holder.shareClickedListener(item)
        }
    }

    private class DetailClickListener(private val item: EditorItem) : View.OnClickListener {

        override fun onClick(view: View?) {
            val intent = ProductDetailActivity.newIntent(view!!.context, item.itemid)
            view.context.startActivity(intent)
        }
    }

    /**
     * A null item leaves the row unchanged.
     */
    fun bind(item: EditorItem?) {
        if (item != null) {
            val glide: GlideRequests = GlideApp.with(itemView)
            itemView.findViewById<TextView>(R.id.editor_title).text = item.itemshorttitle
            var decodeHtml: CharSequence
            // The order is copy_text, then original_text, then text, and empty strings count as
            // missing. With copy_text "" and original_text "<b>Hi</b>", original_text is used. If
            // all three are missing, the text is empty.
            decodeHtml = if (item.copy_text?.isNotEmpty() == true) {
                HtmlCompat.fromHtml(item.copy_text!!, HtmlCompat.FROM_HTML_MODE_LEGACY)
            } else if (item.original_text?.isNotEmpty() == true) {
                HtmlCompat.fromHtml(item.original_text!!, HtmlCompat.FROM_HTML_MODE_LEGACY)
            } else if (item.text?.isNotEmpty() == true) {
                HtmlCompat.fromHtml(item.text!!, HtmlCompat.FROM_HTML_MODE_LEGACY)
            } else {
                ""
            }
            // Parses the plain text of the first pass again, so escaped markup takes effect.
            // Images in it go through EmptyImageGetter, and no tag handler is given.
            decodeHtml = HtmlCompat.fromHtml(
                    decodeHtml.toString(),
                    HtmlCompat.FROM_HTML_MODE_LEGACY,
                    EmptyImageGetter(),
                    null
            )
            // A leading line break left by parsing is cut off together with the character after
            // it, if there is one.
            if (decodeHtml.startsWith("\n")) {
                decodeHtml = decodeHtml.drop(2)
            }
            val couponInfoView = itemView.findViewById<TextView>(R.id.item_coupon_info)
            // The tag is set to GONE when couponmoney is null or empty. The else branch is needed
            // because a recycled row may have shown a coupon before.
            if (item.couponmoney?.isNotEmpty() == true) {
                couponInfoView.visibility = View.VISIBLE
                couponInfoView.text = "￥${item.couponmoney}"
                couponInfoView.contentDescription = "￥${item.couponmoney}优惠券"
            } else {
                couponInfoView.visibility = View.GONE
            }
            itemView.findViewById<TextView>(R.id.item_end_price).text = "券后价：${item.itemendprice}"
            itemView.findViewById<TextView>(R.id.share_fee).text = "赚￥${item.tkmoney}"
            itemView.findViewById<TextView>(R.id.editor_content).text = decodeHtml
            glide
                    .load("${URLDecoder.decode(item.itempic, "UTF-8")}_310x310.jpg")
                    .transform(CenterCrop(), RoundedCorners(dpToPx(itemView.context, 5f).toInt()))
                    .placeholder(R.drawable.ic_img_placeholder)
                    .error(R.drawable.ic_broken_img)
                    .into(itemView.findViewById<ImageView>(R.id.item_pic))
            // Both listeners are replaced on every bind, so a recycled row acts on the item it now
            // shows.
            itemView.findViewById<View>(R.id.item_share).setOnClickListener(ShareClickListener(item, this))
            itemView.setOnClickListener(DetailClickListener(item))
        }
    }
}
