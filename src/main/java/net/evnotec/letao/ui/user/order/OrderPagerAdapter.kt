/*
 * Supplies three order tabs, each an OrderFragment built with its own query type (12, 3 and 100 by
 * position).
 */
package net.evnotec.letao.ui.user.order

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class OrderPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> OrderFragment.newInstance(12)
            1 -> OrderFragment.newInstance(3)
            2 -> OrderFragment.newInstance(100)
            else -> throw IndexOutOfBoundsException("item count is 3,current position is $position")
        }
    }

    override fun getCount(): Int = 3

    companion object

}
