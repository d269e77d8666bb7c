/*
 * Shows one heading line in a list: create inflates its layout, and each bindTitle call sets the
 * title text view.
 */
package net.evnotec.letao.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.letao.R

class TitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun bindTitle(title: String) {
        itemView.findViewById<TextView>(R.id.title).text = title
    }

    companion object {
        fun create(parent: ViewGroup): TitleViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_more_similar, parent, false)
            return TitleViewHolder(view)
        }
    }
}
