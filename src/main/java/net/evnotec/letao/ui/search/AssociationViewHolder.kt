/*
 * Holds one suggestion row inflated from search_association_item; create builds it for a parent,
 * and bind fills in the text and sets the click handler.
 */
package net.evnotec.letao.ui.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.letao.R

class AssociationViewHolder(view: View): RecyclerView.ViewHolder(view) {
    fun bind(word: String, itemClicked: (String) -> Unit) {
        itemView.findViewById<TextView>(R.id.association_word).text = word
        // The listener is set again on every bind, so a recycled row reports the word it currently
        // shows.
        itemView.setOnClickListener {
            itemClicked.invoke(word)
        }
    }

    companion object {
        fun create(parent: ViewGroup): AssociationViewHolder {
            return AssociationViewHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.search_association_item, parent, false))
        }
    }
}
