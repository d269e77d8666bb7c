/*
 * Shows the monthly stats row of the earnings list: create inflates it, and bindUI writes four fee
 * lines for this month and last month, estimated and settled.
 */
package net.evnotec.letao.ui.user.earnings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.letao.R
import net.evnotec.letao.vo.OrderStats

/**
 * Shows this month's and last month's pre fee and settled fee from a single OrderStats.
 */
class OrderStatsViewHolder2(view: View) : RecyclerView.ViewHolder(view) {

    fun bindUI(orderStats: OrderStats) {
        // Values go into the string templates as they are, with no formatting or rounding.
        itemView.findViewById<TextView>(R.id.pre_fee_this_month).text = "本月预估：￥${orderStats.monthPreFee}"
        itemView.findViewById<TextView>(R.id.fee_month).text = "本月结算：￥${orderStats.monthFee}"
        itemView.findViewById<TextView>(R.id.pre_fee_last_month).text = "上月预估：￥${orderStats.lastMonthPreFee}"
        itemView.findViewById<TextView>(R.id.fee_last_month).text = "上月结算：￥${orderStats.lastMonthFee}"
    }

    companion object {
        /**
         * attachToRoot is false because the RecyclerView adds the row itself.
         */
        fun create(parent: ViewGroup) = OrderStatsViewHolder2(LayoutInflater.from(parent.context)
                .inflate(R.layout.item_earnings_month_stats, parent, false))
    }
}
