/*
 * Builds the static menu row and binds five click areas. Each area gets a singleton listener that
 * starts one activity from the tapped view's context. Everything is wired once in init, because
 * the row shows no per-user data and the adapter never binds it.
 */
package net.evnotec.letao.ui.user

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.letao.R
import net.evnotec.letao.ui.track.TrackActivity
import net.evnotec.letao.ui.user.invitation.InvitationActivity
import net.evnotec.letao.ui.user.points.PointsManageActivity
import net.evnotec.letao.ui.user.settings.UserSettingsActivity

class UserMenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    companion object {
        val factory = UserMenuFactory()
    }

    class UserMenuFactory {
        fun create(parent: ViewGroup): UserMenuViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_user_menu, parent, false)
            return UserMenuViewHolder(view)
        }
    }

    /**
     * These listeners hold no state, so one instance serves every holder. Each needs only the
     * clicked view's context.
     */
    object OpenTrackListener : View.OnClickListener {
        override fun onClick(v: View) {
            v.context.startActivity(
                TrackActivity.createIntent(v.context)
            )
        }
    }

    object OpenSettingsListener : View.OnClickListener {
        override fun onClick(v: View) {
            v.context.startActivity(UserSettingsActivity.createIntent(v.context))
        }
    }

    object OpenInvitationListener : View.OnClickListener {
        override fun onClick(v: View) {
            v.context.startActivity(Intent(v.context, InvitationActivity::class.java))
        }
    }

    /**
     * AboutActivity resolves from this same package, so it needs no import.
     */
    object OpenAboutListener : View.OnClickListener {
        override fun onClick(v: View) {
            v.context.startActivity(Intent(v.context, AboutActivity::class.java))
        }
    }

    object OpenPointsListener : View.OnClickListener {
        override fun onClick(v: View) {
            val intent = PointsManageActivity.createIntent(v.context)
            v.context.startActivity(intent)
        }
    }

    /**
     * Runs once per holder at creation. Nothing is rebound later, so this is the only place the
     * menu's tap targets get their listeners.
     */
    init {
        //禁用无障碍选项
        itemView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)

        itemView.findViewById<View>(R.id.traceClickArea).setOnClickListener(OpenTrackListener)
        itemView.findViewById<View>(R.id.settingClickArea).setOnClickListener(OpenSettingsListener)
        itemView.findViewById<View>(R.id.invitationClickArea).setOnClickListener(
            OpenInvitationListener
        )
        itemView.findViewById<View>(R.id.pointsClickArea).setOnClickListener(
            OpenPointsListener
        )
        itemView.findViewById<View>(R.id.aboutClickArea).setOnClickListener(OpenAboutListener)
    }
}
