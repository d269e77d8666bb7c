/*
 * Pages Track items into a RecyclerView and keeps the tracks the user has checked while selection
 * mode is on. Binding tells each holder the mode and whether its item is in selectedTracks. A
 * holder's check callback adds or removes its track, but only in selection mode. toggleSelectAll
 * fills or empties the selection from currentList, and diffing matches items by itemid.
 */
package net.evnotec.letao.ui.track

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.paging.PagedListAdapter
import net.evnotec.letao.GlideRequests
import net.evnotec.letao.vo.Track
import java.util.LinkedList

class TrackAdapter(private val glide: GlideRequests) : PagedListAdapter<Track, TrackViewHolder>(DIFF_CALLBACK) {
    var selectionMode = false

    // 被选中的浏览记录
    val selectedTracks = LinkedList<Track>()
    /**
     * Records only what the last toggleSelectAll did; checking rows one by one does not change it.
     */
    private var allSelected: Boolean = false

    val isAllSelected: Boolean
        get() = allSelected

    /**
     * Does nothing outside selection mode. Selecting all copies every item of currentList into
     * selectedTracks; toggling again leaves it empty.
     */
    fun toggleSelectAll() {
        if (!selectionMode) {
            return
        }
        selectedTracks.clear()
        if (allSelected) {
            allSelected = false
        } else {
            allSelected = true
            // Copies only what currentList holds right now; with no list submitted, the selection
            // stays empty.
            currentList?.forEach {
                selectedTracks.add(it)
            }
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: TrackViewHolder, position: Int) {
        // getItem can return null for a position not yet loaded, and bind then skips the row's
        // content.
        val item = getItem(position)
        holder.bind(item, glide, selectionMode, selectedTracks.contains(item))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrackViewHolder = TrackViewHolder.create(parent) { track, checked ->
        if (selectionMode) {
            if (checked) {
                selectedTracks.add(track)
            } else {
                selectedTracks.remove(track)
            }
        }
    }


    private class TrackDiffCallback : DiffUtil.ItemCallback<Track>() {
        override fun areContentsTheSame(oldItem: Track, newItem: Track): Boolean = oldItem == newItem
        /**
         * Matching by itemid lets a record of the same product whose fields changed be shown as an
         * update rather than a removal plus insertion.
         */
        override fun areItemsTheSame(oldItem: Track, newItem: Track): Boolean = oldItem.itemid == newItem.itemid
    }

    companion object {
        private val DIFF_CALLBACK = TrackDiffCallback()
    }
}
