/*
 * Holds the sign-in card at the top of the sign-in list: consecutive days, total points and the
 * sign-in button. bind fills both texts and sets the button's state and look from signFlag, and
 * create inflates the row layout for the adapter.
 */
package net.evnotec.letao.ui.user.sign

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.letao.R
import net.evnotec.letao.vo.SignIn

class SignInViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    init {
        // Only the row view itself is hidden from accessibility services; its children are judged
        // on their own settings.
        view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
    }

    fun bind(
        signIn: SignIn,
        signInClicked: () -> Unit
    ) {
        itemView.findViewById<TextView>(R.id.sign_in_days).text = "已连续签到：${signIn.signDays}天"
        itemView.findViewById<TextView>(R.id.total_points).text = "我的积分：${signIn.points}"
        itemView.findViewById<TextView>(R.id.btn_sign_in).apply {
            // Already signed in today: the button turns grey and is disabled, so taps no longer
            // reach signInClicked.
            if (signIn.signFlag) {
                text = "今日已签到"
                isClickable = false
                isEnabled = false
                setBackgroundResource(R.drawable.bg_button_gray)
            } else {
                isClickable = true
                isEnabled = true
                setBackgroundResource(R.drawable.bg_btn_red_rounded)
            }
            // The listener is attached in both states; while disabled the button does not perform
            // clicks.
            setOnClickListener { signInClicked() }
        }
    }

    companion object {
        fun create(parent: ViewGroup): SignInViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_sign_in_header, parent, false)

            return SignInViewHolder(view)
        }
    }
}
