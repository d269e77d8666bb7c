/*
 * Supplies two pages, each an InvitationRecordFragment whose position becomes its type argument
 * (page 1 is the latent list).
 */
package net.evnotec.letao.ui.user.invitation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class InvitationPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return InvitationRecordFragment.newInstance(position)
    }

    override fun getCount(): Int {
        return 2
    }
}
