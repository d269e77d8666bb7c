/*
 * Supplies the two pages: EditorFragment at position 0 and CircleOfFriendsFragment at position 1.
 * Any other position throws.
 */
package net.evnotec.letao.ui.finegoods

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import net.evnotec.letao.ui.finegoods.circleoffriends.CircleOfFriendsFragment
import net.evnotec.letao.ui.finegoods.editor.EditorFragment

class FineGoodsPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    companion object {
        /**
         * This must equal the number of position branches in getItem.
         */
        private const val PAGE_COUNT = 2
    }

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> {
                EditorFragment.newInstance()
            }
            1 -> {
                CircleOfFriendsFragment.newInstance()
            }
            else -> {
                // Here count is getCount(), so a request for position 2 reads "total count is
                // 2,current position is 2".
                throw IllegalArgumentException("total count is $count,current position is $position")
            }
        }
    }

    override fun getCount() = PAGE_COUNT
}
