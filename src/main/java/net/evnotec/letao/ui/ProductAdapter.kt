/*
 * Shows a paged list of Product items plus one extra last row. That row holds the network state
 * item while the state is neither null nor LOADED, and an unbound product_item row otherwise.
 * Product rows use product_item2 and are bound with the Glide requests, and the diff callback
 * matches items by item_id. The owner calls setNetworkState when loading changes, and the footer's
 * retry button invokes retryCallback.
 */
package net.evnotec.letao.ui

import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.letao.GlideRequests
import net.evnotec.letao.R
import net.evnotec.letao.paging.NetworkState
import net.evnotec.letao.vo.Product

class ProductAdapter(
    private val glide: GlideRequests,
    private val retryCallback: () -> Unit
) : PagedListAdapter<Product, RecyclerView.ViewHolder>(diffCallback) {
    private var networkState: NetworkState? = null

    /**
     * With 10 products itemCount is 11, and index 10 is always the extra row.
     */
    override fun getItemCount() = super.getItemCount() + 1

    private fun hasFooter() = networkState != null && networkState != NetworkState.LOADED

    override fun getItemViewType(position: Int): Int {
        return when {
            // Checked first, so the footer takes the last position ahead of the plain product_item
            // row.
            hasFooter() && position == itemCount - 1 -> R.layout.network_state_item
            position == itemCount - 1 -> R.layout.product_item
            else -> R.layout.product_item2
        }
    }

    /**
     * Swaps the row at index super.getItemCount() when the footer toggles, or sends a change when
     * it stays but the state differs.
     */
    fun setNetworkState(networkState: NetworkState?) {
        val previousState = this.networkState
        val hadExtraRow = hasFooter()
        this.networkState = networkState
        val hasExtraRow = hasFooter()
        if (hadExtraRow != hasExtraRow) {
            // The footer and the state row share the last position: that row is swapped, the count stays.
            notifyItemRemoved(super.getItemCount())
            notifyItemInserted(super.getItemCount())
        } else if (hasExtraRow && previousState != networkState) {
            notifyItemChanged(itemCount - 1)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.product_item -> ProductViewHolder.create(parent)
            R.layout.product_item2 -> ProductViewHolder2.create(parent)
            R.layout.network_state_item -> NetworkStateViewHolder.create(parent, retryCallback)
            else -> throw IllegalArgumentException("unknown view type $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // product_item rows match no branch and stay unbound.
        when (getItemViewType(position)) {
            R.layout.product_item2 ->
                (holder as ProductViewHolder2).bindProduct(getItem(position), glide)
            R.layout.network_state_item -> (holder as NetworkStateViewHolder).bind(networkState)
        }
    }

    companion object {
        /**
         * A marker object whose presence alone flags a partial update to RecyclerView.
         */
        private val payload = Any()
        private val diffCallback = object : DiffUtil.ItemCallback<Product>() {
            override fun areContentsTheSame(oldItem: Product, newItem: Product): Boolean {
                return oldItem == newItem
            }

            override fun areItemsTheSame(oldItem: Product, newItem: Product): Boolean {
                return isSameItem(oldItem, newItem)
            }

            // This is called only when item_id matched but the contents differ, so in practice it
            // returns payload.
            override fun getChangePayload(oldItem: Product, newItem: Product): Any? {
                return if (isSameItem(oldItem, newItem)) payload else null
            }

            private fun isSameItem(oldItem: Product, newItem: Product) =
                oldItem.item_id == newItem.item_id
        }
    }
}
