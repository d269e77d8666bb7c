/*
 * Binds one Invite to a row inflated from item_invite_list, filling in the nickname, phone and
 * invite time. create inflates the row against the parent for its layout params but does not
 * attach it, since the RecyclerView attaches rows itself.
 */
package net.evnotec.letao.ui.user.invitation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.letao.R
import net.evnotec.letao.vo.Invite

class InviteViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun bind(item: Invite?) {
        val nicknameTextView = itemView.findViewById<TextView>(R.id.nickname)
        // A null item, such as a placeholder from paging, or an empty nickname shows fixed
        // fallback text.
        nicknameTextView.text = if (item != null && !item.nickname.isNullOrEmpty()) item.nickname else "没有昵称"

        val userPhoneTextView = itemView.findViewById<TextView>(R.id.user_phone)
        // With a null item the phone and date are set to null, so a reused row shows no stale
        // values.
        userPhoneTextView.text = item?.phone

        val inviteDateTextView = itemView.findViewById<TextView>(R.id.invite_date)
        inviteDateTextView.text = item?.inviteTime
    }

    companion object FACTORY {
        fun create(parent: ViewGroup): InviteViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_invite_list, parent, false)
            return InviteViewHolder(view)
        }
    }
}
