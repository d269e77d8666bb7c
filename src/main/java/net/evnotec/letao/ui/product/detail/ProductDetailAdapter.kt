/*
 * Shows a JD product as a fixed two-row list: an image row and a detail row. It reuses
 * ProductListAdapter's position constants both as positions and as view types. Both rows stay
 * unbound until setProduct supplies a product and refreshes them. Detail-row clicks go to
 * NoOpDetailClickListener, so they do nothing.
 */
package net.evnotec.letao.ui.product.detail

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import net.evnotec.letao.GlideRequests
import net.evnotec.letao.ui.product.detail.ProductListAdapter.Companion.DETAIL_POSITION
import net.evnotec.letao.ui.product.detail.ProductListAdapter.Companion.IMAGE_POSITION
import net.evnotec.letao.vo.JdProduct

class ProductDetailAdapter(glide: GlideRequests) : RecyclerView.Adapter<ViewHolder>() {
    private val imageLoader: GlideRequests
    private var product: JdProduct? = null

    fun setProduct(product: JdProduct) {
        this.product = product
        // Both rows are refreshed because both draw from the same product.
        notifyItemChanged(DETAIL_POSITION)
        notifyItemChanged(IMAGE_POSITION)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            IMAGE_POSITION -> ProductImageViewHolder.create(parent)
            DETAIL_POSITION -> ProductDetailViewHolder.create(parent, NoOpDetailClickListener)
            else -> throw IllegalArgumentException("Unknown view type $viewType")
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            // Positions double as view types, and only positions 0 and 1 exist because
            // getItemCount returns 2.
            IMAGE_POSITION -> IMAGE_POSITION
            DETAIL_POSITION -> DETAIL_POSITION
            else -> throw  IndexOutOfBoundsException("total count is $itemCount,current position is $position")
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            DETAIL_POSITION -> {
                // Before setProduct is called the holder is left unbound, which shows the inflated
                // layout as it is.
                product?.run {
                    (holder as ProductDetailViewHolder).bindJdProduct(this)
                }
            }
            IMAGE_POSITION -> {
                product?.run {
                    (holder as ProductImageViewHolder).bind(imageInfo.imageList.map {
                        it.url
                    }.toTypedArray(), imageLoader, skuName)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return 2
    }

    init {
        imageLoader = glide
    }
}
