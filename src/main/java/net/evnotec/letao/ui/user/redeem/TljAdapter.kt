/*
 * Paged list adapter for Tlj items. It fills the item hooks of NetworkStateAdapter, building and
 * binding each item row with ExchangeViewHolder.
 */
package net.evnotec.letao.ui.user.redeem

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.letao.ItemDiffCallback
import net.evnotec.letao.view.NetworkStateAdapter
import net.evnotec.letao.vo.Tlj

class TljAdapter() : NetworkStateAdapter<Tlj, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ExchangeViewHolder.create(parent)
    }

    /**
     * The cast holds for item rows because createItemViewHolder makes only ExchangeViewHolder.
     */
    override fun bindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ExchangeViewHolder).bind(getItem(position))
    }

    companion object {
        private val DIFF_CALLBACK = object : ItemDiffCallback<Tlj>() {
            // Contents are compared by id alone, so a change to other fields of an item with the
            // same id does not count as changed.
            override fun compareContents(oldItem: Tlj, newItem: Tlj): Boolean {
                return oldItem.id == newItem.id
            }
        }
    }
}
