/*
 * Shows paged Taobao orders followed by one last row whose kind depends on networkState.
 * setNetworkState records the new state and tells RecyclerView which last-row change happened.
 * getItemViewType chooses between order, product and state rows, and the create and bind methods
 * follow it. Pages are compared by diffCallback using trade_parent_id.
 */
package net.evnotec.letao.ui.user.order

import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.letao.GlideRequests
import net.evnotec.letao.R
import net.evnotec.letao.paging.NetworkState
import net.evnotec.letao.ui.NetworkStateViewHolder
import net.evnotec.letao.ui.ProductViewHolder
import net.evnotec.letao.vo.TbkOrder

/**
 * Paged adapter for Taobao orders. The list always ends with one extra row: the network state
 * while loading or after a failure, otherwise a footer row.
 *
 * @param glide          The Glide instance passed to the order rows.
 * @param retryCallback  Callback passed to the network state row for retrying.
 */

class TbkOrderAdapter(
        private val glide: GlideRequests,
        private val retryCallback: () -> Unit
) : PagedListAdapter<TbkOrder, RecyclerView.ViewHolder>(diffCallback) {

    /**
     * Null before the first setNetworkState call. Null counts the same as LOADED and gives no
     * state row.
     */
    private var networkState: NetworkState? = null

    /**
     * The extra row is counted even when the paged list is empty, so an empty list still shows one
     * row.
     */
    override fun getItemCount(): Int {
        return super.getItemCount() + 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.layout_order -> OrderViewHolder.create(parent)
            R.layout.layout_product -> ProductViewHolder.create(parent)
            R.layout.network_state_item -> NetworkStateViewHolder.create(parent, retryCallback)
            else -> throw IllegalArgumentException("unknown view type $viewType")
        }
    }

    /**
     * For example, with 5 orders, going from LOADING to LOADED removes and reinserts position 5.
     * Going from LOADING to an error state keeps the extra row and only changes position 5. Equal
     * states notify nothing.
     */
    fun setNetworkState(newNetworkState: NetworkState?) {
        val previousState = this.networkState
        val hadExtraRow = hasExtraRow()
        this.networkState = newNetworkState
        val hasExtraRow = hasExtraRow()
        if (hadExtraRow != hasExtraRow) {
            // The footer and the state row share the last position: that row is swapped, the count stays.
            notifyItemRemoved(super.getItemCount())
            notifyItemInserted(super.getItemCount())
        } else if (hasExtraRow && previousState != newNetworkState) {
            notifyItemChanged(itemCount - 1)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Product rows are created but not bound here.
        when (getItemViewType(position)) {
            R.layout.layout_order -> (holder as OrderViewHolder).bindTbkOrder((getItem(position)), glide)
            R.layout.network_state_item -> (holder as NetworkStateViewHolder).bind(networkState)
        }
    }


    /**
     * For example, with 5 orders, itemCount is 6. Position 5 is the state row when hasExtraRow is
     * true, otherwise the product row, and positions 0 to 4 are orders.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            hasExtraRow() && position == itemCount - 1 -> R.layout.network_state_item
            position == itemCount - 1 -> R.layout.layout_product
            else -> R.layout.layout_order

        }
    }

    private fun hasExtraRow() = networkState != null && networkState != NetworkState.LOADED


    companion object {
        private val payloadSentinel = Object()
        /**
         * Items are the same order when their trade_parent_id matches. Their contents match only
         * when the whole TbkOrder is equal.
         */
        val diffCallback = object : DiffUtil.ItemCallback<TbkOrder>() {
            override fun areContentsTheSame(oldItem: TbkOrder, newItem: TbkOrder): Boolean {
                return oldItem == newItem
            }

            override fun areItemsTheSame(oldItem: TbkOrder, newItem: TbkOrder): Boolean {
                return oldItem.trade_parent_id == newItem.trade_parent_id
            }

            // Returns the shared sentinel when the ids match, otherwise null.
            override fun getChangePayload(oldItem: TbkOrder, newItem: TbkOrder): Any? {
                return if (compareOrderIds(oldItem, newItem)) {
                    payloadSentinel
                } else {
                    null
                }
            }
        }

        private fun compareOrderIds(oldOrder: TbkOrder, newOrder: TbkOrder): Boolean =
                oldOrder.trade_parent_id == newOrder.trade_parent_id
    }
}
