/*
 * Shows orders in a ViewPager with tabs for order type, plus a platform tab bar and a date range
 * picker. Both the platform tabs and the picker edit the query held by OrderQueryViewModel. Each
 * change takes a copy from getQueryCopy, sets one field and passes the result to setQuery. While
 * the picker is open, the area from the FAQ button down is dimmed through the decor view's
 * overlay.
 */
package net.evnotec.letao.ui.user.order

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import net.evnotec.letao.R
import net.evnotec.letao.ui.DefaultStatusActivity
import net.evnotec.letao.ui.WebActivity
import net.evnotec.letao.view.DateRangePicker

class OrderActivity : DefaultStatusActivity() {
    private lateinit var model: OrderQueryViewModel
    private lateinit var datePicker: DateRangePicker

    /**
     * ViewOverlay exists only from API 18, so on older devices the picker opens without a dim. An
     * alpha of 125 out of 255 gives roughly half coverage.
     */
    private fun addDimOverlay() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            val rootView = window.decorView.rootView
            val dim = ColorDrawable(Color.DKGRAY)
            val dimTop = findViewById<TextView>(R.id.buttonOrderFaq).y.toInt()
            dim.setBounds(0, dimTop, rootView.width, rootView.height)
            dim.alpha = 125
            rootView.overlay.add(dim)
        }
    }

    private fun removeDimOverlay() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // clear removes every drawable on the root overlay, not just the dim added above.
            window.decorView.rootView.overlay.clear()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestFeature must run before setContentView, which installs the decor.
        window.requestFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_order)
        findViewById<ImageView>(R.id.back).setOnClickListener { finish() }
        model = ViewModelProviders.of(this)[OrderQueryViewModel::class.java]
        findViewById<ViewPager>(R.id.orderPager).adapter = OrderPagerAdapter(supportFragmentManager)
        // setupWithViewPager rebuilds the tabs from the adapter, so the names below must be set
        // after this call.
        findViewById<TabLayout>(R.id.tabOrderType).setupWithViewPager(findViewById(R.id.orderPager))
        val tabNames: Array<String> = resources.getStringArray(R.array.order_type)
        for (tabIndex in tabNames.indices) {
            // getTabAt returns null if the array has more names than there are tabs, and the safe
            // call then skips that extra name.
            findViewById<TabLayout>(R.id.tabOrderType).getTabAt(tabIndex)?.text = tabNames[tabIndex]
        }
        // Dismissing the picker removes the dim. A pick copies the query, platform included, with
        // the chosen start and end time.
        datePicker = DateRangePicker(this, {
            removeDimOverlay()
        }) { startTime, endTime -> //Use start/end time selected
            val query = model.getQueryCopy()
            query.startTime = startTime
            query.endTime = endTime
            model.setQuery(query)
        }
        findViewById<ImageView>(R.id.pickDate).setOnClickListener {
                // The picker is shown before the dim is added, so removeDimOverlay in the dismiss
                // callback undoes exactly this overlay.
                datePicker.showAt(it)
                addDimOverlay()
        }
        findViewById<TextView>(R.id.buttonOrderFaq).setOnClickListener {
            startActivity(WebActivity.createIntent(
                it.context,
                getString(R.string.title_order_faq),
                "https://www.shop.example/static/app/order_faq.htm"
            ))
        }

        findViewById<TabLayout>(R.id.tab_platform).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            // Tapping the selected tab again does nothing, so it does not send a new query.
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            // Tab 0 maps to platform 1 and tab 1 to platform 2. Any other position leaves the
            // platform unchanged but still calls setQuery with the copy.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val query = model.getQueryCopy()
                when (tab?.position) {
                    0 -> query.platform = 1
                    1 -> query.platform = 2
                }
                model.setQuery(query)

            }
        })
    }
    companion object {
        /**
         * Builds an explicit intent with no extras, so the screen starts from the model's current
         * query.
         */
        fun createIntent(context: Context):Intent {
            return Intent(context, OrderActivity::class.java)
        }
    }
}
