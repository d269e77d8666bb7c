/*
 * Holds one row of a selectable list. Clicks report the row's adapter position, and bind lets the
 * caller fill the row before applying or clearing the selected look.
 */
package net.evnotec.letao.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.letao.R

class SelectableViewHolder<T> (view: View, private val clickedListener: (Int) -> Unit, private val dataBindCallback: (View, T) -> Unit) : RecyclerView.ViewHolder(view) {

    /**
     * The layout's original background, kept so a recycled row can be restored when it stops being
     * selected.
     */
    private val background = itemView.background

    init {
        itemView.setOnClickListener {
            // adapterPosition is read at click time, so it reflects the row's current place after
            // the list changes.
            clickedListener(adapterPosition)
        }
    }

    /**
     * selectedPosition is the adapter's selected position, not this row's.
     */
    fun bind(item: T, selectedPosition: Int) {
        dataBindCallback(itemView, item)
        if (selectedPosition == adapterPosition) {
            itemView.setBackgroundResource(R.drawable.accent_background)
            itemView.isSelected = true
            // Accessibility focus moves to the selected row 300 ms later rather than during
            // binding.
            itemView.postDelayed({itemView.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)}, 300)
        } else {
            itemView.background = background
            itemView.isSelected = false
        }
    }

    companion object {
        fun <T> create(parent: ViewGroup, layoutResId: Int, clickedListener: (Int) -> Unit, dataBindCallback: (View, T) -> Unit): SelectableViewHolder<T> {
            val view = LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
            return SelectableViewHolder(view, clickedListener, dataBindCallback)
        }
    }
}
