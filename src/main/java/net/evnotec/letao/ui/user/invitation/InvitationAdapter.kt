/*
 * Shows a paged list of Invite rows followed by one trailing row whose kind depends on the current
 * network state. getItemViewType picks a layout resource id for each position and uses it as the
 * view type. onCreateViewHolder inflates the matching holder for that id, and onBindViewHolder
 * binds it. setNetworkState stores the state shown in the trailing row and tells the RecyclerView
 * when that row changes. DiffUtil treats invites with the same userId as the same row.
 */
package net.evnotec.letao.ui.user.invitation

import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.letao.R
import net.evnotec.letao.paging.NetworkState
import net.evnotec.letao.ui.NetworkStateViewHolder
import net.evnotec.letao.ui.ProductViewHolder
import net.evnotec.letao.vo.Invite

class InvitationAdapter : PagedListAdapter<Invite, RecyclerView.ViewHolder>(DIFF_CALLBACK) {
    companion object {
        private val payload = Any()
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Invite>() {
            // A userId match keeps the row in place, so an edited invite is rebound rather than
            // removed and re-added.
            override fun areItemsTheSame(oldItem: Invite, newItem: Invite): Boolean {
                return oldItem.userId == newItem.userId
            }

            override fun areContentsTheSame(oldItem: Invite, newItem: Invite): Boolean {
                return oldItem == newItem
            }

            // DiffUtil calls this only for pairs that already passed areItemsTheSame, so the
            // userId check here always holds. The non-null payload lets the existing holder be
            // rebound in place.
            override fun getChangePayload(oldItem: Invite, newItem: Invite): Any? {
                return if (isSameInvite(oldItem, newItem)) {
                    payload
                } else {
                    null
                }
            }
        }

        private fun isSameInvite(oldItem: Invite, newItem: Invite): Boolean {
            return oldItem.userId == newItem.userId
        }
    }

    private var networkState: NetworkState? = null

    // One extra row is always shown at the end: either the network state or the footer.
    override fun getItemCount(): Int {
        return super.getItemCount() + 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.item_invite_list -> InviteViewHolder.create(parent)
            R.layout.network_state_item -> NetworkStateViewHolder.create(parent) {
            }
            R.layout.local_empty_header_item -> ProductViewHolder.create(parent)
            else -> throw IllegalArgumentException("unknown view type $viewType")
        }
    }

    /**
     * Trace with 10 invites: going from LOADED to LOADING makes the extra row appear, so position
     * 10 is removed and then inserted. Going from LOADING to an error state keeps the row and only
     * changes position 10.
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
        when (getItemViewType(position)) {
            R.layout.item_invite_list -> (holder as InviteViewHolder).bind(getItem(position))
            // The local_empty_header_item row has no case here, so its holder is never bound with
            // data.
            R.layout.network_state_item -> (holder as NetworkStateViewHolder).bind(networkState)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Only the last position is ever a non-invite row. Every position before it is below
        // super.getItemCount(), so getItem is valid there.
        return if (hasExtraRow() && position == itemCount - 1) {
            R.layout.network_state_item
        } else if (position == itemCount - 1) {
            R.layout.local_empty_header_item
        } else {
            R.layout.item_invite_list
        }
    }

    /**
     * LOADED counts as no extra row, the same as null, so a finished load shows the
     * local_empty_header_item row instead.
     */
    private fun hasExtraRow() = networkState != null && networkState != NetworkState.LOADED
}
