/*
 * Hosts the points pages in a ViewPager tied to a TabLayout. setupWithViewPager creates the tabs
 * from the pager adapter. The titles are then replaced by index from the points_actions string
 * array, and the pager opens on index 1 instead of the first page.
 */
package net.evnotec.letao.ui.user.points

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Window
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import net.evnotec.letao.R
import net.evnotec.letao.ui.DefaultStatusActivity

/**
 * 积分页面activity
 */
class PointsManageActivity : DefaultStatusActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView; Android throws if content is
        // already set.
        window.requestFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.points_history_vertical_layout)
        val adapter = ExchangePagerAdapter(supportFragmentManager)
        findViewById<ViewPager>(R.id.pointsPager).adapter = adapter
        findViewById<TabLayout>(R.id.pointsActionTab).setupWithViewPager(findViewById<ViewPager>(R.id.pointsPager))
        findViewById<ImageView>(R.id.back).setOnClickListener { this.finish() }
        // getTabAt returns null past the last tab, so extra array entries are skipped; if the
        // array is shorter, the remaining tabs keep their adapter titles.
        for ((index, tab) in resources.getStringArray(R.array.points_actions).withIndex()) {
            findViewById<TabLayout>(R.id.pointsActionTab).getTabAt(index)?.text = tab
        }
        // Set after the pager adapter is attached, so the screen opens on the second page.
        findViewById<ViewPager>(R.id.pointsPager).currentItem = 1
    }

    companion object IntentFactory {
        fun createIntent(context: Context): Intent {
            return Intent(context, PointsManageActivity::class.java)
        }
    }
}
