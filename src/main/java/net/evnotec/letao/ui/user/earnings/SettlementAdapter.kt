/*
 * Lists settlements in a RecyclerView. The adapter binds each position from the list given at
 * construction, and the nested holder fills four labelled text fields per row.
 */
package net.evnotec.letao.ui.user.earnings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.letao.R
import net.evnotec.letao.vo.Settlement

/**
 * One row per settlement; the server's values are shown as they come.
 */
class SettlementAdapter(private val settlements: List<Settlement>) : RecyclerView.Adapter<SettlementAdapter.SettlementViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SettlementViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_settlement, parent, false))

    /**
     * Positions map one to one onto the list, which also gives the row count.
     */
    override fun onBindViewHolder(holder: SettlementViewHolder, position: Int) = holder.bind(settlements[position])

    override fun getItemCount() = settlements.size

    class SettlementViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(settlement: Settlement) {
            // A null id or date leaves an empty value after its label.
            itemView.findViewById<TextView>(R.id.settlement_id).text = "结算单号：${settlement.id ?: ""}"
            itemView.findViewById<TextView>(R.id.settlement_date).text = "结算日期：${settlement.date ?: ""}"
            // A null amount or earnings shows 0.00.
            itemView.findViewById<TextView>(R.id.settlement_amount).text = "结算金额：￥${settlement.amount ?: "0.00"}"
            itemView.findViewById<TextView>(R.id.settlement_earnings).text = "结算收益：￥${settlement.earnings ?: "0.00"}"
        }
    }
}
