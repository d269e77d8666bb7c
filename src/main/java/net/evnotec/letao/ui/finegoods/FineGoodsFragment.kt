/*
 * Shows a two-tab pager of fine goods, backed by FineGoodsPagerAdapter. Tab titles are set after
 * setupWithViewPager, because that call rebuilds the tabs from the adapter, which supplies no page
 * titles.
 */
package net.evnotec.letao.ui.finegoods

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import net.evnotec.letao.R

/**
 * 精品好货
 */
class FineGoodsFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_fine_goods, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The setup runs only while the fragment is attached to an activity.
        activity?.also {
            val viewPager = view.findViewById<ViewPager>(R.id.findGoodsPager)
            // childFragmentManager nests the page fragments inside this fragment.
            viewPager.adapter = FineGoodsPagerAdapter(childFragmentManager)
            val tabLayout = view.findViewById<TabLayout>(R.id.tabLayout)
            tabLayout.setupWithViewPager(viewPager)
            // Tabs 0 and 1 match the adapter's pages 0 and 1.
            tabLayout.getTabAt(0)?.text = getString(R.string.fragment_fine_goods_tab1)
            tabLayout.getTabAt(1)?.text = getString(R.string.fragment_fine_goods_tab2)
        }
    }
}
