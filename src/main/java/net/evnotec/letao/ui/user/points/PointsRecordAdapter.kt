/*
 * Pages points records into a list whose count is always one more than the paged items. The last
 * row shows network state while loading or failing, and a button otherwise. setNetworkState tracks
 * which of the two occupies that last position and notifies the change. getItemViewType picks the
 * row kind by position, and that view type doubles as the layout id used to create the matching
 * holder. The retry callback is handed to the network-state row.
 */
package net.evnotec.letao.ui.user.points

import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.letao.R
import net.evnotec.letao.paging.NetworkState
import net.evnotec.letao.ui.NetworkStateViewHolder
import net.evnotec.letao.ui.ProductViewHolder
import net.evnotec.letao.vo.PointsRecord

/**
 * 积分记录转换器
 *
 */
class PointsRecordAdapter(
    private val retryCallback: () -> Unit
) : PagedListAdapter<PointsRecord, RecyclerView.ViewHolder>(
    DIFF_CALLBACK
) {
    /**
     * A null or LOADED value means no state row, and any other value shows the state row in place
     * of the button.
     */
    private var networkState: NetworkState? = null

    /**
     * 末尾额外显示一行：网络状态或按钮
     */
    override fun getItemCount(): Int {
        return super.getItemCount() + 1
    }

    /**
     * Compares the extra-row condition before and after the change: a flip swaps the last row,
     * a new state on a state row that stays rebinds it.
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
            // Moving from one non-LOADED state to a different one keeps the state row at itemCount
            // - 1 and only rebinds it.
            notifyItemChanged(itemCount - 1)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (hasExtraRow() && position == itemCount - 1) {
            R.layout.network_state_item
        } else if (position == itemCount - 1) {
            R.layout.list_item_button
        } else {
            R.layout.list_item_points_record
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.list_item_points_record -> PointsRecordViewHolder.create(parent)
            R.layout.network_state_item -> NetworkStateViewHolder.create(parent, retryCallback)
            R.layout.list_item_button -> ProductViewHolder.create(parent)
            else -> throw IllegalArgumentException("unknown view type $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            // getItem can return null, and the record holder skips binding in that case; the
            // button row has no bind step here.
            R.layout.list_item_points_record -> (holder as PointsRecordViewHolder).bind(getItem(position))
            R.layout.network_state_item -> (holder as NetworkStateViewHolder).bind(networkState)
        }
    }

    private fun hasExtraRow(): Boolean {
        return networkState != null && networkState != NetworkState.LOADED
    }

    companion object {

        /**
         * 此回调用于计算PagedList的差异
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<PointsRecord>() {
            override fun areItemsTheSame(oldItem: PointsRecord, newItem: PointsRecord): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: PointsRecord, newItem: PointsRecord): Boolean {
                return oldItem == newItem
            }

            override fun getChangePayload(oldItem: PointsRecord, newItem: PointsRecord): Any? {
                // DiffUtil calls this only for items already matched by id whose contents differ,
                // and it hands back the shared marker object as the payload.
                return if (hasSameId(oldItem, newItem)) unchangedPayload else null
            }
        }

        private fun hasSameId(
            oldItem: PointsRecord,
            newItem: PointsRecord
        ): Boolean {
            return oldItem.id == newItem.id
        }

        /**
         * A single shared instance serves as the payload marker, and since onBindViewHolder here
         * takes no payloads, changed records are rebound in full.
         */
        private val unchangedPayload: Any = Any()
    }
}
