/*
 * Hosts the invitation record screen: a ViewPager of two InvitationRecordFragment pages linked to
 * a TabLayout, plus a back button. Tab titles come from the tab_my_invitation string array after
 * the pager is set up. createIntent gives callers the intent to start it.
 */
package net.evnotec.letao.ui.user.invitation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import net.evnotec.letao.R
import net.evnotec.letao.ui.DefaultStatusActivity

class InvitationRecordActivity : DefaultStatusActivity() {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, InvitationRecordActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView, as Android rejects feature requests once content is
        // set.
        window.requestFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_invitation_record)

        val pager = findViewById<ViewPager>(R.id.invitationPager)
        pager.adapter = InvitationPagerAdapter(supportFragmentManager)
        val tab = findViewById<TabLayout>(R.id.tabInvitation)
        tab.setupWithViewPager(pager)

        // setupWithViewPager builds the tabs from the adapter, which supplies no page titles, so
        // titles are set here afterwards. The safe call skips any array entries beyond the tab
        // count.
        val tabs = resources.getStringArray(R.array.tab_my_invitation)
        for (i in tabs.indices) {
            tab.getTabAt(i)?.text = tabs[i]
        }

        findViewById<ImageView>(R.id.back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
    }
}
