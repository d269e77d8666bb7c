package net.evnotec.letao.ui.user.earnings

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class EarningsPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    /**
     * Page 0, the taobao tab, passes 1 and page 1, the jd tab, passes 2. EarningsFragment maps
     * these to Taobao and JD stats.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> EarningsFragment.create(1)
            1 -> EarningsFragment.create(2)
            else -> throw IndexOutOfBoundsException("total count is 2,position is $position")
        }
    }

    /**
     * Must stay in step with getItem and the two tab titles set in EarningsActivity.
     */
    override fun getCount(): Int {
        return 2
    }
}
