/*
 * Feeds a paged list of withdrawal records into a RecyclerView, with one extra row after the
 * records. That last row shows a network-state holder while setNetworkState holds a value other
 * than null or LOADED, and a skeleton holder otherwise. setNetworkState compares the old and new
 * state to tell the list whether that row changed type or only its content.
 */
package net.evnotec.letao.ui.user.withdraw

import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.letao.R
import net.evnotec.letao.paging.NetworkState
import net.evnotec.letao.ui.NetworkStateViewHolder
import net.evnotec.letao.ui.ProductViewHolder
import net.evnotec.letao.vo.WithdrawRecord

class WithdrawRecordAdapter : PagedListAdapter<WithdrawRecord, RecyclerView.ViewHolder>(diffCallback) {
    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<WithdrawRecord>() {
            override fun areContentsTheSame(oldItem: WithdrawRecord, newItem: WithdrawRecord) =
                oldItem == newItem

            override fun areItemsTheSame(oldItem: WithdrawRecord, newItem: WithdrawRecord) =
                oldItem.transId == newItem.transId

            // This is reached only for pairs that areItemsTheSame already matched by transId. The
            // shared non-null marker lets RecyclerView rebind the same holder in place instead of
            // cross-fading to a new one.
            override fun getChangePayload(oldItem: WithdrawRecord, newItem: WithdrawRecord) =
                if (oldItem.transId == newItem.transId) {
                    changePayload
                } else {
                    null
                }
        }

        /**
         * One shared instance serves as the payload for every change, since it carries no data.
         */
        private val changePayload = Any()
    }

    private var networkState: NetworkState? = null

    override fun getItemCount(): Int {
        return super.getItemCount() + 1 // plus one for the footer row
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.activity_user_withdraw_item -> WithdrawRecordViewHolder.create(parent)
            R.layout.item_network_state -> NetworkStateViewHolder.create(parent) {}
            R.layout.item_skeleton -> ProductViewHolder.create(parent)
            else -> throw IllegalArgumentException("unknown view type $viewType")
        }
    }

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
            // The row type is the same on both sides, for example one error state replaced by
            // another. With 10 records, only position 10 is rebound.
            notifyItemChanged(itemCount - 1)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            R.layout.activity_user_withdraw_item -> (holder as WithdrawRecordViewHolder).bind(
                getItem(position)
            )
            R.layout.item_network_state -> (holder as NetworkStateViewHolder).bind(networkState)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // With 10 records itemCount is 11, so position 10 is the state row while networkState
            // is set and not LOADED, and the skeleton otherwise. Positions 0 to 9 are records.
            hasExtraRow() && position == itemCount - 1 -> {
                R.layout.item_network_state
            }
            position == itemCount - 1 -> R.layout.item_skeleton
            else -> R.layout.activity_user_withdraw_item
        }
    }

    /**
     * Both null and LOADED count as no state to show, so the last row falls back to the skeleton.
     */
    private fun hasExtraRow() = networkState != null && networkState != NetworkState.LOADED
}
