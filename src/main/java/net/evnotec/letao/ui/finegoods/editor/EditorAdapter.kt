/*
 * Shows paged EditorItem rows and always adds one last row, which is either a plain footer or a
 * network-state row. getItemCount reserves that row, getItemViewType picks its layout from
 * networkState, and onCreateViewHolder and onBindViewHolder dispatch on the layout id used as the
 * view type. setNetworkState tells the RecyclerView how that last row changed.
 */
package net.evnotec.letao.ui.finegoods.editor

import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.letao.R
import net.evnotec.letao.paging.NetworkState
import net.evnotec.letao.ui.FooterViewHolder
import net.evnotec.letao.ui.NetworkStateItemViewHolder
import net.evnotec.letao.vo.EditorItem

/**
 * Adapter for the editor's items, followed by one footer or network state row.
 */
class EditorAdapter(private val shareClickedListener: (EditorItem) -> Unit) : PagedListAdapter<EditorItem, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    /**
     * Null or LOADED shows the footer; any other value shows the state row in its place.
     */
    private var networkState: NetworkState? = null

    override fun getItemCount(): Int {
        // With 20 loaded items this returns 21, and position 20 is the extra row; with no items
        // loaded it returns 1.
        return super.getItemCount() + 1 // Footer or network state row
    }

    override fun getItemViewType(position: Int): Int {
        return if (hasExtraRow() && position == itemCount - 1) {
            R.layout.network_state_item
        } else if (position == itemCount - 1) {
            R.layout.banner_item
        } else {
            R.layout.view_product_editor_item
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.view_product_editor_item -> EditorItemViewHolder.create(parent, shareClickedListener)
            R.layout.network_state_item -> NetworkStateItemViewHolder.create(parent) { }
            R.layout.banner_item -> FooterViewHolder.create(parent)
            else -> throw IllegalArgumentException("unknown view type $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            // getItem can return null for a placeholder; the footer row gets no binding at all.
            R.layout.view_product_editor_item -> (holder as EditorItemViewHolder).bind(getItem(position))
            R.layout.network_state_item -> (holder as NetworkStateItemViewHolder).bind(networkState)
        }
    }

    private fun hasExtraRow(): Boolean {
        return networkState != null && networkState != NetworkState.LOADED
    }

    /**
     * Example: going from LOADED to another non-null state, hadExtraRow is false and hasExtraRow
     * is true, so the footer at super.getItemCount() is reported removed and the state row
     * inserted there; between two different non-LOADED states only notifyItemChanged runs.
     */
    fun setNetworkState(newNetworkState: NetworkState?) {
        val previousState = this.networkState
        val hadExtraRow = hasExtraRow()
        this.networkState = newNetworkState
        val hasExtraRow = hasExtraRow()
        // A state row that stays is redrawn only if the state differs from the previous one.
        if (hadExtraRow != hasExtraRow) {
            // The footer and the state row share the last position: that row is swapped, the count stays.
            notifyItemRemoved(super.getItemCount())
            notifyItemInserted(super.getItemCount())
        } else if (hasExtraRow && previousState != newNetworkState) {
            notifyItemChanged(itemCount - 1)
        }
    }

    companion object {
        private val PAYLOAD_MARKER = Any()
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<EditorItem>() {
            // Content equality uses EditorItem's equals.
            override fun areContentsTheSame(oldItem: EditorItem, newItem: EditorItem): Boolean {
                return oldItem == newItem
            }

            override fun areItemsTheSame(oldItem: EditorItem, newItem: EditorItem): Boolean {
                return oldItem.itemid == newItem.itemid
            }

            // DiffUtil asks for a payload only for pairs matched by areItemsTheSame whose contents
            // differ, so the id check passes here and the marker is returned.
            override fun getChangePayload(oldItem: EditorItem, newItem: EditorItem): Any? {
                return if (compareItemIds(oldItem, newItem)) PAYLOAD_MARKER else null
            }
        }

        private fun compareItemIds(oldItem: EditorItem, newItem: EditorItem): Boolean {
            return oldItem.itemid == newItem.itemid
        }
    }
}
