/*
 * Shows a paged list of CircleOfFriendsItem posts followed by one extra last row. While the
 * network state is set and not LOADED, that row is a network-state row; otherwise it is a product
 * row. Callers push load progress through setNetworkState, which compares footer visibility before
 * and after the change so that only the last row is notified. Post rows are built by
 * CircleOfFriendsViewHolder with the shared Glide requests and the copy-comment callback, and
 * DIFF_CALLBACK tells the paging list how to match and compare posts.
 */
package net.evnotec.letao.ui.finegoods.circleoffriends

import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.letao.GlideRequests
import net.evnotec.letao.R
import net.evnotec.letao.paging.NetworkState
import net.evnotec.letao.ui.NetworkStateViewHolder
import net.evnotec.letao.ui.ProductViewHolder
import net.evnotec.letao.vo.CircleOfFriendsItem

class CircleOfFriendsAdapter(
    private val glide: GlideRequests,
    private val copyCommentClicked: (CircleOfFriendsItem) -> Unit
) :
    PagedListAdapter<CircleOfFriendsItem, RecyclerView.ViewHolder>(DIFF_CALLBACK) {
    /**
     * Null until the first setNetworkState call; null and LOADED both hide the footer.
     */
    private var networkState: NetworkState? = null

    /**
     * Only the last row is notified. It is swapped when footer visibility flips, and changed when
     * the footer stays visible but the state differs. hadExtraRow must be read before
     * the new state is assigned.
     */
    fun setNetworkState(newNetworkState: NetworkState?) {
        val previousState = this.networkState
        val hadExtraRow = shouldShowFooter()
        this.networkState = newNetworkState
        val hasExtraRow = shouldShowFooter()
        if (hadExtraRow != hasExtraRow) {
            // The footer and the state row share the last position: that row is swapped, the count stays.
            notifyItemRemoved(super.getItemCount())
            notifyItemInserted(super.getItemCount())
        } else if (hasExtraRow && previousState != newNetworkState) {
            // itemCount - 1 is the extra row: with 10 posts, itemCount is 11 and row 10 is
            // changed.
            notifyItemChanged(itemCount - 1)
        }
    }

    private fun shouldShowFooter(): Boolean {
        return networkState != null && networkState != NetworkState.LOADED
    }

    // The last row is always either the network state or a product row
    override fun getItemCount() = super.getItemCount() + 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.item_coforfriends -> CircleOfFriendsViewHolder.create(
                parent,
                glide,
                copyCommentClicked
            )
            R.layout.network_state_item -> NetworkStateViewHolder.create(
                parent,
                retryCallback = {}
            )
            R.layout.item_product -> ProductViewHolder.create(parent)
            else -> throw IllegalArgumentException("unknown view type $viewType")
        }
    }

    /**
     * getItem may return null for a position not yet loaded, and CircleOfFriendsViewHolder.bind
     * skips null; product rows fall through the when and are not bound here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            R.layout.item_coforfriends -> (holder as CircleOfFriendsViewHolder).bind(getItem(position))
            R.layout.network_state_item -> (holder as NetworkStateViewHolder).bind(
                networkState
            )
        }
    }

    /**
     * Example with 10 posts (itemCount 11): positions 0 to 9 are posts, and position 10 is the
     * network-state row while the footer is shown and the product row otherwise.
     */
    override fun getItemViewType(position: Int): Int {
        return if (shouldShowFooter() && position == itemCount - 1) {
            R.layout.network_state_item
        } else if (position == itemCount - 1)
            R.layout.item_product
        else
            R.layout.item_coforfriends
    }

    companion object {
        /**
         * A bare marker object; only its identity is passed on, and it carries no data.
         */
        private val PAYLOAD = Any()
        /**
         * areItemsTheSame uses the item's equals, while areContentsTheSame and getChangePayload
         * look only at edit_id. A matching edit_id gives PAYLOAD as the payload, and null asks
         * DiffUtil for a full rebind; onBindViewHolder here takes no payload list, so the row is
         * bound in full either way.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<CircleOfFriendsItem>() {
            override fun areItemsTheSame(
                oldItem: CircleOfFriendsItem,
                newItem: CircleOfFriendsItem
            ): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(
                oldItem: CircleOfFriendsItem,
                newItem: CircleOfFriendsItem
            ): Boolean {
                return oldItem.edit_id == newItem.edit_id
            }

            override fun getChangePayload(
                oldItem: CircleOfFriendsItem,
                newItem: CircleOfFriendsItem
            ): Any? {
                return if (isSameEditId(oldItem, newItem)) PAYLOAD
                else null
            }
        }

        private fun isSameEditId(item1: CircleOfFriendsItem, item2: CircleOfFriendsItem): Boolean {
            return item1.edit_id == item2.edit_id
        }
    }
}
