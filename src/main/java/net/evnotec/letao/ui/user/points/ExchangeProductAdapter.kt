/*
 * Binds each ExchangeProduct to an ExchangeViewHolder and passes every holder the same
 * FragmentManager from the constructor. The item count is the list size, and the adapter offers no
 * way to swap the list, so new data needs a new adapter.
 */
package net.evnotec.letao.ui.user.points

import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.letao.vo.ExchangeProduct

/**
 * 兑换产品适配器
 */
class ExchangeProductAdapter(private val items: List<ExchangeProduct>, private val fragmentManager: FragmentManager) : RecyclerView.Adapter<ExchangeViewHolder>() {
    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ExchangeViewHolder, position: Int) {
        // The holder receives the fragment manager so its own bind code can use it.
        holder.bind(items[position], fragmentManager)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExchangeViewHolder {
        return ExchangeViewHolder.create(parent)
    }
}
