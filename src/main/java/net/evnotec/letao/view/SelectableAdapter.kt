/*
 * Binds a list through a caller's callback and tracks one selected row, which moves to whichever
 * row is tapped.
 */
package net.evnotec.letao.view

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * 可以选中的Adapter
 */
class SelectableAdapter<T> (private val items: List<T>, private val layoutResId: Int, initialPosition: Int, private val dataBindCallback: (View, T) -> Unit) : RecyclerView.Adapter<SelectableViewHolder<T>>() {
    var selectedPosition: Int = initialPosition
        private set

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectableViewHolder<T> = SelectableViewHolder.create(parent, layoutResId, { position: Int ->
        val previous = selectedPosition
        selectedPosition = position
        notifyItemChanged(previous)
        notifyItemChanged(selectedPosition)
    }, dataBindCallback)

    override fun onBindViewHolder(holder: SelectableViewHolder<T>, position: Int) {
        holder.bind(items[position], selectedPosition)
    }
}
