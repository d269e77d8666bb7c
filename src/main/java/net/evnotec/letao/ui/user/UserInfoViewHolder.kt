/*
 * Shows the user's profile row and wires its tap targets. bindUser fills in the nickname, invite
 * code, points and balance, and attaches listeners for messages, settlement records, invite-code
 * copying and withdrawal. The balance computed in bindUser is handed to the withdraw listener, so
 * the withdraw screen gets the same figure shown in the row. The fragment manager given at
 * creation is used only to show the settlement dialog.
 */
package net.evnotec.letao.ui.user

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.letao.R
import net.evnotec.letao.ui.user.earnings.SettlementRecordFragment
import net.evnotec.letao.ui.user.withdraw.WithDrawDepositActivity
import net.evnotec.letao.util.formatTwoDecimals
import net.evnotec.letao.util.showToastResId
import net.evnotec.letao.vo.User

class UserInfoViewHolder(itemView: View, private val fragmentManager: FragmentManager?) :
    RecyclerView.ViewHolder(itemView) {
    companion object {
        val factory = UserInfoFactory()
    }

    class UserInfoFactory {
        fun create(parent: ViewGroup, fragmentManager: FragmentManager?): UserInfoViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_user_info, parent, false)
            return UserInfoViewHolder(view, fragmentManager)
        }
    }

    init {
        itemView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
    }

    /**
     * Listeners are created anew on each call, so they capture the current user and balance.
     * Binding again replaces them.
     */
    fun bindUser(user: User) {
        //昵称
        itemView.findViewById<TextView>(R.id.textView2).text =
            user.nickname ?: this.itemView.context.getString(R.string.unset_nickname)
        //邀请码
        itemView.findViewById<TextView>(R.id.invitation_code).text =
            "邀请码：${user.inviteCode}"
        //积分
        itemView.findViewById<TextView>(R.id.my_points).text =
            "我的积分：${user.points}"
        //现金

        val amount = if (user.amount > 0) {
            // A positive amount is divided by 100; for example, 12345 becomes 123.45f before
            // formatting. Zero or negative amounts show as 0.
            user.amount / 100f
        } else {
            0F
        }
        itemView.findViewById<TextView>(R.id.remaining).text =
            "余额：${formatTwoDecimals(amount)}元"
        itemView.findViewById<View>(R.id.textView5).setOnClickListener(
            OpenDirectMessageListener
        )
        itemView.findViewById<View>(R.id.textView7).setOnClickListener {
            // With a null fragment manager, this tap does nothing.
            if (fragmentManager != null)
                SettlementRecordFragment.create().show(fragmentManager, "")
        }
        itemView.findViewById<View>(R.id.inviteClickArea).setOnClickListener(
            CopyInviteCodeListener(user)
        )

        itemView.findViewById<View>(R.id.withdrawClickArea).setOnClickListener(
            OpenWithdrawListener(amount)
        )
    }

    object OpenDirectMessageListener : View.OnClickListener {
        override fun onClick(v: View) {
            Navigation.findNavController(v).navigate(R.id.nav_message)
        }
    }

    class CopyInviteCodeListener(val user: User) : View.OnClickListener {
        override fun onClick(v: View) {
            // The clip label is empty; only the invite code text goes to the clipboard.
            val clip = ClipData.newPlainText("", user.inviteCode)
            val clipboard = v.context.getSystemService(Context.CLIPBOARD_SERVICE)
                    as ClipboardManager
            clipboard.setPrimaryClip(clip)
            showToastResId(v.context, R.string.success_user_copy_invite_code)

        }
    }

    class OpenWithdrawListener(private val amount: Float) : View.OnClickListener {
        override fun onClick(v: View) {
            // The balance is passed on as the formatted string rather than the raw float.
            val intent = WithDrawDepositActivity.createIntent(v.context, formatTwoDecimals(amount))
            v.context.startActivity(intent)
        }
    }
}
