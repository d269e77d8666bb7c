/*
 * Shows a replaceable list of suggestion words, one AssociationViewHolder per word, and hands a
 * tapped word to the callback given at construction.
 */
package net.evnotec.letao.ui.search

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class AssociationAdapter(
        private var words: List<String>,
        private val itemClicked: (String) -> Unit
) : RecyclerView.Adapter<AssociationViewHolder>() {
    override fun getItemCount(): Int = words.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AssociationViewHolder {
        return AssociationViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: AssociationViewHolder, position: Int) {
        holder.bind(words[position], itemClicked)
    }

    fun updateWords(words: List<String>) {
        this.words = words
        // This refreshes the whole list, so every visible row is rebound from the new list with no
        // per-item diffing.
        notifyDataSetChanged()
    }
}
