/*
 * Lays out one product page as a single list: three fixed rows (images, details, a title) followed
 * by recommended products. The main product comes in through the constructor and never changes.
 * setProducts replaces the recommendation list. Positions 0 to 2 have their own view types, and
 * every later position p uses PRODUCT_POSITION and shows products[p - INCLUDED_COUNT].
 */
package net.evnotec.letao.ui.product.detail

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import net.evnotec.letao.GlideRequests
import net.evnotec.letao.ui.ProductViewHolder2
import net.evnotec.letao.ui.TitleViewHolder
import net.evnotec.letao.vo.Product

class ProductListAdapter(
    private val product: Product,
    private val imageLoader: GlideRequests,
    private val detailClickedListener: (Long) -> Unit
) : RecyclerView.Adapter<ViewHolder>() {
    private var products: List<Product>? = null
    override fun getItemCount(): Int {
        // With no products the count is 3, so only the fixed rows show; with 5 products it is 8.
        return (products?.size ?: 0) + INCLUDED_COUNT
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            IMAGE_POSITION -> ProductImageViewHolder.create(parent)
            // Only the detail row receives the click listener passed to the constructor.
            DETAIL_POSITION -> ProductDetailViewHolder.create(parent, detailClickedListener)
            TITLE_POSITION -> TitleViewHolder.create(parent)
            PRODUCT_POSITION -> ProductViewHolder2.create(parent)
            else -> throw IllegalArgumentException("unknown view type $viewType")
        }
    }

    fun setProducts(products: List<Product>) {
        val previousCount = this.products?.size ?: 0
        this.products = products
        // Only rows from INCLUDED_COUNT onward are notified, so the fixed rows keep their binding:
        // the previous products go and the new ones come in, keeping the count in step.
        notifyItemRangeRemoved(INCLUDED_COUNT, previousCount)
        notifyItemRangeInserted(INCLUDED_COUNT, products.size)
    }



    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            IMAGE_POSITION -> {
                (holder as ProductImageViewHolder).bind(
                    product.small_images, imageLoader,
                    product.short_title
                )
            }
            DETAIL_POSITION -> (holder as ProductDetailViewHolder).bindProduct(product)
            // The title row has nothing to bind.
            TITLE_POSITION -> {
            }
            PRODUCT_POSITION -> {
                // Position 3 maps to index 0 and position 4 to index 1, which matches the count
                // getItemCount reports.
                products?.let {
                    (holder as ProductViewHolder2).bindProduct(
                        it[position - INCLUDED_COUNT],
                        imageLoader
                    )
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Any position past TITLE_POSITION falls through to PRODUCT_POSITION, so getItemCount
        // alone bounds the list.
        return when (position) {
            IMAGE_POSITION -> IMAGE_POSITION
            DETAIL_POSITION -> DETAIL_POSITION
            TITLE_POSITION -> TITLE_POSITION
            else -> PRODUCT_POSITION
        }
    }

    companion object {
        const val IMAGE_POSITION = 0
        const val DETAIL_POSITION = 1
        const val TITLE_POSITION = 2
        /**
         * Serves as the view type for every recommendation row rather than as one position; it has
         * the same value as INCLUDED_COUNT.
         */
        const val PRODUCT_POSITION = 3
        // Number of fixed items shown before the recommended products
        const val INCLUDED_COUNT = 3
    }
}
