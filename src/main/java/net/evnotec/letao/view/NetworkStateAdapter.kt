/*
 * Base for paged lists that adds one extra row after the paged items. That row is a network-state
 * row while the state is neither null nor LOADED, and a product row otherwise. Subclasses create
 * and bind the ordinary items. This class picks the view type for each position and builds the two
 * extra holder kinds itself, and setNetworkState updates that last row as the state changes.
 */
package net.evnotec.letao.view

import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.letao.paging.NetworkState
import net.evnotec.letao.ui.NetworkStateViewHolder
import net.evnotec.letao.ui.ProductViewHolder

/**
 * 带网络状态的抽象适配器
 */
abstract class NetworkStateAdapter<T, VH : RecyclerView.ViewHolder>(
    differCallback: DiffUtil.ItemCallback<T>
) : PagedListAdapter<T, VH>(differCallback) {
    private var networkState: NetworkState? = null

    /**
     * Always one more than the paged items, so an empty list still has the extra row at position
     * 0.
     */
    override fun getItemCount(): Int {
        return super.getItemCount() + 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val holder: RecyclerView.ViewHolder =
            when (viewType) {
                TYPE_PROGRESS -> {
                    NetworkStateViewHolder.create(
                        parent
                    ) {
                        // 空回调
                    }
                }
                TYPE_ITEM -> {
                    createItemViewHolder(parent, viewType)
                }
                TYPE_PRODUCT_ITEM -> {
                    ProductViewHolder.create(parent)
                }
                else -> {
                    throw IllegalArgumentException("unknown view type $viewType")
                }
            }
        @Suppress("UNCHECKED_CAST")
        return holder as VH
    }

    protected fun hasFooter(): Boolean {
        // Null and LOADED both mean the extra row is a product row rather than the state row.
        return networkState != null && networkState != NetworkState.LOADED
    }

    fun setNetworkState(newNetworkState: NetworkState?) {
        val previousState = this.networkState
        val hadFooter = hasFooter()
        this.networkState = newNetworkState
        val hasFooter = hasFooter()
        if (hadFooter != hasFooter) {
            // The footer and the state row share the last position: that row is swapped, the count stays.
            notifyItemRemoved(super.getItemCount())
            notifyItemInserted(super.getItemCount())
        } else if (hasFooter && previousState != newNetworkState) {
            // The state row stays but shows a different state, so only its contents are rebound.
            notifyItemChanged(itemCount - 1)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // With 10 paged items the count is 11: positions 0 to 9 are TYPE_ITEM, and position 10 is
        // TYPE_PROGRESS or TYPE_PRODUCT_ITEM.
        return if (hasFooter() && position == itemCount - 1) {
            TYPE_PROGRESS
        } else if (position == itemCount - 1) {
            TYPE_PRODUCT_ITEM
        } else {
            TYPE_ITEM
        }
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        // Only the state row and the ordinary items are bound here; product rows get no call.
        when (getItemViewType(position)) {
            TYPE_PROGRESS -> {
                (holder as NetworkStateViewHolder).bind(networkState)
            }
            TYPE_ITEM -> {
                bindItemViewHolder(holder, position)
            }
        }
    }

    abstract fun createItemViewHolder(parent: ViewGroup, viewType: Int): VH

    abstract fun bindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int)

    companion object {
        const val TYPE_PROGRESS = 1
        const val TYPE_ITEM = 2
        const val TYPE_PRODUCT_ITEM = 3
    }
}
