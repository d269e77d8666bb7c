/*
 * Row holder for three shortcut buttons leading to earnings, orders and invitation records. The
 * listeners are wired once in init, when create inflates the row, so there is no per-position
 * binding. Each tap builds its intent from the tapped view's context.
 */
package net.evnotec.letao.ui.user

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.letao.R
import net.evnotec.letao.ui.user.earnings.EarningsActivity
import net.evnotec.letao.ui.user.invitation.InvitationRecordActivity
import net.evnotec.letao.ui.user.order.OrderActivity

class ShortcutViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    companion object {
        fun create(parent: ViewGroup): ShortcutViewHolder {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_shortcut, parent, false)
            return ShortcutViewHolder(view)
        }
    }

    init {
        itemView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        itemView.findViewById<View>(R.id.btn_my_earnings).setOnClickListener {
            // The clicked view's context is the one the row was inflated with, so no activity
            // reference is stored in the holder.
            it.context.startActivity(EarningsActivity.newIntent(it.context))
        }

        itemView.findViewById<View>(R.id.btn_my_orders).setOnClickListener {
            it.context.startActivity(OrderActivity.createIntent(it.context))
        }
        itemView.findViewById<View>(R.id.btn_invitation_list).setOnClickListener {
            it.context.startActivity(
                InvitationRecordActivity.createIntent(
                    it.context
                )
            )
        }
    }
}
