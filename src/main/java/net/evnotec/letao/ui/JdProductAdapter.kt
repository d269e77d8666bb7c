/*
 * Feeds a paged list of JdProduct items into a RecyclerView and always appends one extra row at
 * the end. That last row shows the network state item while a state other than null or LOADED is
 * set. Otherwise it is a product_item row that is inflated but never bound. Every other row is a
 * product_item2 bound with the shared Glide requests. The owner calls setNetworkState whenever
 * loading changes, and the companion supplies diff callbacks that match JdProduct and JdJfProduct
 * items by skuId.
 */
package net.evnotec.letao.ui

import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.letao.GlideRequests
import net.evnotec.letao.R
import net.evnotec.letao.paging.NetworkState
import net.evnotec.letao.vo.JdJfProduct
import net.evnotec.letao.vo.JdProduct

class JdProductAdapter<T : JdProduct>(
    private val glide: GlideRequests,
    diffCallback: DiffUtil.ItemCallback<T>,
    private val retryCallback: () -> Unit
) : PagedListAdapter<T, RecyclerView.ViewHolder>(diffCallback) {
    /**
     * This is null until the first setNetworkState call; both null and LOADED hide the footer.
     */
    private var networkState: NetworkState? = null

    private fun showsFooter() = networkState != null && networkState != NetworkState.LOADED

    /**
     * This is always one more than the paged items: with 20 products itemCount is 21, and index 20
     * is the extra row.
     */
    override fun getItemCount() = super.getItemCount() + 1

    override fun getItemViewType(position: Int): Int {
        // The footer check comes first, so the footer takes the last position ahead of the plain
        // product_item row.
        return if (showsFooter() && position == itemCount - 1) {
            R.layout.network_state_item
        } else if (position == itemCount - 1) {
            R.layout.product_item
        } else {
            R.layout.product_item2
        }
    }

    /**
     * Compares footer visibility before and after the change: a flip swaps the last row, a new
     * state on a footer that stays rebinds it.
     */
    fun setNetworkState(newNetworkState: NetworkState?) {
        val previousState = this.networkState
        val hadExtraRow = showsFooter()
        this.networkState = newNetworkState
        val hasExtraRow = showsFooter()
        if (hadExtraRow != hasExtraRow) {
            // The footer and the state row share the last position: that row is swapped, the count stays.
            notifyItemRemoved(super.getItemCount())
            notifyItemInserted(super.getItemCount())
        } else if (hasExtraRow && previousState != newNetworkState) {
            // The footer stays but its state differs, for example from running to failed, so the
            // last row is rebound to switch the progress bar, retry button and message.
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
        // Only product_item2 rows and footer rows are bound; the product_item row is left as
        // inflated.
        when (getItemViewType(position)) {
            R.layout.product_item2 ->
                (holder as ProductViewHolder2).bindJdProduct(getItem(position) as JdProduct, glide)
            R.layout.network_state_item -> (holder as NetworkStateViewHolder).bind(networkState)
        }
    }

    companion object {
        /**
         * A single marker object: its presence, not its content, tells RecyclerView that the
         * change is partial.
         */
        private val payload = Any()
        private fun isSameSku(oldItem: JdProduct, newItem: JdProduct) =
            oldItem.skuId == newItem.skuId

        val jdDiffCallback = object : DiffUtil.ItemCallback<JdProduct>() {
            override fun areContentsTheSame(oldItem: JdProduct, newItem: JdProduct): Boolean {
                return oldItem == newItem
            }

            override fun areItemsTheSame(oldItem: JdProduct, newItem: JdProduct): Boolean {
                return isSameSku(oldItem, newItem)
            }

            // DiffUtil asks for a payload only after areItemsTheSame returned true and the
            // contents differ, so every changed item gets payload.
            override fun getChangePayload(oldItem: JdProduct, newItem: JdProduct): Any? {
                return if (isSameSku(oldItem, newItem)) payload else null
            }
        }
        /**
         * This overload for JdJfProduct lets each callback compare skuId on its own item type.
         */
        private fun isSameSku(oldItem: JdJfProduct, newItem: JdJfProduct) =
            oldItem.skuId == newItem.skuId
        val jdJfDiffCallback = object : DiffUtil.ItemCallback<JdJfProduct>() {
            override fun areContentsTheSame(oldItem: JdJfProduct, newItem: JdJfProduct): Boolean {
                return oldItem == newItem
            }

            override fun areItemsTheSame(oldItem: JdJfProduct, newItem: JdJfProduct): Boolean {
                return isSameSku(oldItem, newItem)
            }

            override fun getChangePayload(oldItem: JdJfProduct, newItem: JdJfProduct): Any? {
                return if (isSameSku(oldItem, newItem)) payload else null
            }
        }
    }
}
