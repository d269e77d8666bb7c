/*
 * Row holder that renders this month's and today's estimated fee into two TextViews as three-line
 * spannable strings, with a shrunk currency sign, a shrunk blank line and a smaller label. create
 * inflates the row layout without attaching it to the parent, and bindStats fills both views from
 * one OrderStatsHome.
 */
package net.evnotec.letao.ui.user

import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.letao.R
import net.evnotec.letao.vo.OrderStatsHome

class OrderStatsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    companion object {
        fun create(parent: ViewGroup): OrderStatsViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_order_stats, parent, false)
            return OrderStatsViewHolder(
                view
            )
        }
    }

    init {
        // Only the row itself is skipped by accessibility services; its child TextViews can still
        // be announced.
        itemView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
    }

    fun bindStats(stats: OrderStatsHome) = with(itemView) {
        var text = SpannableString("￥" + stats.monthPreFee + "\n\n" + "本月预估")
        // The range from 0 to 1 is the "￥" sign, shown at half size.
        text.setSpan(RelativeSizeSpan(0.5f), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        // Offsets count back from the end and rely on the label being exactly four characters. For
        // monthPreFee "12.5" the text is "￥12.5\n\n本月预估" with length 11, so 6..7 is the second
        // newline and 7..11 is the label.
        text.setSpan(
            RelativeSizeSpan(0.5f),
            text.length - 5,
            text.length - 4,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        text.setSpan(
            RelativeSizeSpan(0.7f),
            text.length - 4,
            text.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        findViewById<TextView>(R.id.earnings_month).text = text

        text = SpannableString("￥" + stats.todayPreFee + "\n\n" + "今日预估")
        text.setSpan(RelativeSizeSpan(0.5f), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        // Same layout as the month figure, but here the blank line is scaled to 0.7 rather than
        // 0.5.
        text.setSpan(
            RelativeSizeSpan(0.7f),
            text.length - 5,
            text.length - 4,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        text.setSpan(
            RelativeSizeSpan(0.7f),
            text.length - 4,
            text.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        findViewById<TextView>(R.id.earnings_today).text = text
    }
}
