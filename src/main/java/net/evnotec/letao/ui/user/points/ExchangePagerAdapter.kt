/*
 * Supplies a fixed three-page pager: points exchange, points history and redeem orders, with
 * getItem building a new fragment instance for whichever position is requested.
 */
package net.evnotec.letao.ui.user.points

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import net.evnotec.letao.ui.user.redeem.RedeemOrderFragment

/**
 * 积分和订单fragment转换器
 */
class ExchangePagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> PointsExchangeFragment.newInstance()
            1 -> PointsHistoryFragment.newInstance()
            2 -> RedeemOrderFragment.newInstance()
            else -> throw IndexOutOfBoundsException("item count is 3,current position is $position")
        }
    }

    /**
     * Must match the branches in getItem; a larger count would reach the throwing else branch.
     */
    override fun getCount(): Int = 3
}
