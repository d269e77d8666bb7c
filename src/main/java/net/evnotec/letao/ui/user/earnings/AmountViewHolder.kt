/*
 * Shows the balance row of the earnings list; create inflates the row and bind reads one key from
 * the amount map.
 */
package net.evnotec.letao.ui.user.earnings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.letao.R

/**
 * Shows the account balance from the earnings amount map (key "amount").
 */
class AmountViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun bind(amount: Map<String, String>) {
        // A missing amount key shows 0.00 instead of an empty value.
        itemView.findViewById<TextView>(R.id.amount_remaining).text = "账户余额(元)：" + (amount["amount"] ?: "0.00")
    }

    companion object {
        fun create(parent: ViewGroup) = AmountViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.item_earnings_amount, parent, false))
    }
}
