/*
 * Fills the item_earnings_stats row with today's and yesterday's estimated fee and order count
 * from an OrderStats. Instances come from create, which inflates the row without attaching it,
 * because RecyclerView attaches it itself.
 */
package net.evnotec.letao.ui.user.earnings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.letao.R
import net.evnotec.letao.vo.OrderStats

class OrderStatsViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    init {
        // Only the row container is excluded from accessibility. Its child views keep their own
        // setting.
        view.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
    }

    fun bind(orderStats: OrderStats) {
        // The fee is printed as the object's string form after the currency sign, with no
        // rounding.
        itemView.findViewById<TextView>(R.id.pre_fee).text = "￥${orderStats.todayPreFee}"
        itemView.findViewById<TextView>(R.id.order_count).text = orderStats.todayOrderCount.toString()
        itemView.findViewById<TextView>(R.id.pre_fee_yesterday).text = "￥${orderStats.yestodayPreFee}"
        itemView.findViewById<TextView>(R.id.order_count_yesterday).text = orderStats.yestodayOrderCount.toString()
    }

    companion object {
        fun create(parent: ViewGroup): OrderStatsViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_earnings_stats,
                    parent, false)
            return OrderStatsViewHolder(view)
        }
    }
}
