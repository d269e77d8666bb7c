/*
 * Binds one withdrawal record to the item layout and opens the detail screen on tap. create
 * inflates the holder for the adapter, which calls bind again for each record the holder is reused
 * for.
 */
package net.evnotec.letao.ui.user.withdraw

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.letao.R
import net.evnotec.letao.util.formatTwoDecimals
import net.evnotec.letao.vo.WithdrawRecord

class WithdrawRecordViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun bind(record: WithdrawRecord?) {
        // A null record, which a paged list gives for a slot not yet loaded, leaves the texts and
        // click listener as they were from the holder's last bind.
        if (record != null) {
            itemView.findViewById<TextView>(R.id.withdraw_status).text =
                formatStatus(record.status)
            itemView.findViewById<TextView>(R.id.withdraw_time).text = record.transTime
            // The amount is divided by 100 before formatting, so 12345 becomes 123.45, shown after
            // a minus and the escaped sign.
            itemView.findViewById<TextView>(R.id.withdraw_amount).text = "-\uffe5" + (formatTwoDecimals(
                record.amount / 100.0
            ))
            // The listener captures this record, so a rebind replaces it and the tap always
            // carries the current row.
            itemView.setOnClickListener { view ->
                Navigation.findNavController(view)
                    .navigate(R.id.action_user_withdraw_to_user_withdraw_detail, bundleOf("record" to record))
            }
        }
    }

    companion object {
        /**
         * Passing false to inflate leaves the new view unattached, because RecyclerView adds it
         * itself.
         */
        fun create(parent: ViewGroup) =
            WithdrawRecordViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.activity_user_withdraw_item,
                    parent,
                    false
                )
            )
    }
}
