/*
 * RecyclerView adapter for a platform page's earnings list. It reports two rows: positions 0 and 1
 * map to view types 0 and 1, and both are bound from the same OrderStats. The stats and amounts
 * arrive later through the update methods. Until then the null checks in onBindViewHolder leave
 * rows showing their inflated layout.
 */
package net.evnotec.letao.ui.user.earnings

import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.letao.vo.OrderStats

/**
 * The fragment manager is used only when building the type 3 header holder.
 */
class EarningsAdapter(private val fragmentManager: FragmentManager) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var amounts: Map<String, String>? = null
    private var orderStats: OrderStats? = null
    fun updateAmounts(amount: Map<String, String>) {
        amounts = amount
        notifyItemChanged(2)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> OrderStatsViewHolder2.create(parent)
            1 -> OrderStatsViewHolder.create(parent)
            2 -> AmountViewHolder.create(parent)
            3 -> EarningsHeaderViewHolder.create(parent, fragmentManager)
            else -> throw IllegalArgumentException("unknown view type $viewType")
        }
    }

    /**
     * One stats object feeds both rows, so both positions are refreshed together.
     */
    fun updateOrderStats(stats: OrderStats) {
        this.orderStats = stats
        notifyItemChanged(0)
        notifyItemChanged(1)
    }

    /**
     * Any position above 1 throws. This matches getItemCount.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> 0
            1 -> 1
            else -> throw IndexOutOfBoundsException("total count 2,position is $position")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> {
                // With no stats yet, binding is skipped and the holder keeps its current text.
                orderStats?.apply {
                    (holder as OrderStatsViewHolder2).bindUI(this)
                }
            }
            1 -> {
                orderStats?.apply {
                    (holder as OrderStatsViewHolder).bind(this)
                }
            }
            2 -> {
                amounts?.apply {
                    (holder as AmountViewHolder).bind(this)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return 2
    }

    companion object
}
