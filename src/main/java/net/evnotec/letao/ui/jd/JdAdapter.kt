/*
 * Drives a list whose first row is a banner, whose second is a guide grid and whose remaining rows
 * are JD products paged in through PagedListAdapter. Banner and guides are kept in fields set from
 * outside, and each setter redraws only its own fixed row. Products arrive through submitList and
 * are diffed with DIFF_CALLBACK. networkState decides whether one extra row follows the paged
 * items, and setNetworkState reports that row's insertion, removal or change.
 */
package net.evnotec.letao.ui.jd

import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.letao.GlideRequests
import net.evnotec.letao.paging.NetworkState
import net.evnotec.letao.ui.ProductViewHolder2
import net.evnotec.letao.ui.home.BannerViewHolder
import net.evnotec.letao.ui.home.GuideGridViewHolder
import net.evnotec.letao.vo.Banner
import net.evnotec.letao.vo.JdJfProduct
import net.evnotec.letao.vo.ShoppingGuide

class JdAdapter(private val glide: GlideRequests) :
    PagedListAdapter<JdJfProduct, RecyclerView.ViewHolder>(DIFF_CALLBACK) {
    private var networkState: NetworkState? = null
    private var guides: List<ShoppingGuide>? = null
    private var banner: Banner? = null

    /**
     * With 20 paged items and a LOADING state this returns 21. With LOADED or null it returns 20.
     */
    override fun getItemCount(): Int {
        return super.getItemCount() + if (hasExtraRow()) 1 else 0
    }

    /**
     * Any non-null state other than LOADED counts as needing the extra row.
     */
    private fun hasExtraRow(): Boolean {
        return networkState != null && networkState != NetworkState.LOADED
    }

    // Position 0 is the banner, 1 the guide grid, the rest are products
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> 0
            1 -> 1
            else -> 2
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder = when (viewType) {
        // The banner holder is created with an empty lambda as its trailing argument.
        0 -> BannerViewHolder.FACTORY.create(parent) {}
        1 -> GuideGridViewHolder.create(parent)
        2 -> ProductViewHolder2.create(parent)
        else -> throw IllegalArgumentException("Unknown view type $viewType")
    }

    /**
     * The row check is taken before and after the assignment so the right notification fires. With
     * 20 items, null to LOADING inserts at position 20 and LOADING to LOADED removes position 20.
     * A change between two non-LOADED states only redraws the last row.
     */
    fun setNetworkState(newNetworkState: NetworkState?) {
        val previousState = this.networkState
        val hadExtraRow = hasExtraRow()
        this.networkState = newNetworkState
        val hasExtraRow = hasExtraRow()
        if (hadExtraRow != hasExtraRow) {
            if (hadExtraRow) {
                notifyItemRemoved(super.getItemCount())
            } else {
                notifyItemInserted(super.getItemCount())
            }
        } else if (hasExtraRow && previousState != newNetworkState) {
            notifyItemChanged(itemCount - 1)
        }
    }

    /**
     * The banner and guide rows stay unbound until setBanner or setGuides has stored a value.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> banner?.let { (holder as BannerViewHolder).bind(it, glide) }
            1 -> guides?.let { (holder as GuideGridViewHolder).bindGuides(it) }
            2 -> (holder as ProductViewHolder2).bindJdProduct(getItem(position), glide)
        }
    }


    fun setGuides(guides: List<ShoppingGuide>) {
        this.guides = guides
        notifyItemChanged(1)
    }

    fun setBanner(banner: Banner) {
        this.banner = banner;
        notifyItemChanged(0)
    }

    companion object {
        private val PAYLOAD = Any()
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<JdJfProduct>() {
            override fun areItemsTheSame(oldItem: JdJfProduct, newItem: JdJfProduct): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: JdJfProduct, newItem: JdJfProduct): Boolean {
                return oldItem.skuId == newItem.skuId
            }

            // When the two items share a skuId, the single PAYLOAD object is returned. Otherwise
            // the result is null.
            override fun getChangePayload(oldItem: JdJfProduct, newItem: JdJfProduct): Any? {
                return if (isSameSku(oldItem, newItem)) {
                    PAYLOAD
                } else {
                    null
                }
            }

            private fun isSameSku(oldItem: JdJfProduct, newItem: JdJfProduct): Boolean {
                return oldItem.skuId == newItem.skuId
            }

        }
    }
}
