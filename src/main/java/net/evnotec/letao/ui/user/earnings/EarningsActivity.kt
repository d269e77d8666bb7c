/*
 * Shows the user's combined and per-platform earnings, loaded through EarningsViewModel, above a
 * two-tab pager of per-platform pages. A LoadingDialog is shown just before loadAmount, and
 * whichever observer fires first, the amount or the error message, dismisses it. Header buttons
 * open the earnings explanation web page, the order list, the settlement record dialog and the
 * withdraw records.
 */
package net.evnotec.letao.ui.user.earnings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import net.evnotec.letao.R
import net.evnotec.letao.ui.DefaultStatusActivity
import net.evnotec.letao.ui.WebActivity
import net.evnotec.letao.ui.user.order.OrderActivity
import net.evnotec.letao.ui.user.withdraw.WithdrawRecordActivity
import net.evnotec.letao.util.formatTwoDecimals
import net.evnotec.letao.util.showToast
import net.evnotec.letao.view.LoadingDialog

class EarningsActivity : DefaultStatusActivity() {
    private lateinit var viewModel: EarningsViewModel
    private val loader = LoadingDialog()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before content is added, so this has to come before
        // setContentView or the call throws.
        window.requestFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_earnings)
        // Scoped to this activity, so the ViewModel and its LiveData outlive configuration
        // changes.
        viewModel = ViewModelProviders.of(this)[EarningsViewModel::class.java]
        // The observers are registered before the loading dialog is shown. Both dismiss it, so a
        // failed load does not leave it spinning.
        viewModel.amount.observe(this, Observer {
            loader.dismiss()
            renderEarnings(it)
        })
        viewModel.errorMessage.observe(this, Observer {
            loader.dismiss()
            showToast(applicationContext, it)
        })

        loader.create(this)
        loader.show()
        viewModel.loadAmount()
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }

        val pager = findViewById<ViewPager>(R.id.earnings_page)
        pager.adapter = EarningsPagerAdapter(supportFragmentManager)
        // setupWithViewPager takes tab titles from the adapter, so the labels below are set
        // afterwards. Index 0 is the Taobao page and index 1 the JD page, matching
        // EarningsPagerAdapter's order.
        findViewById<TabLayout>(R.id.tab_platform).setupWithViewPager(findViewById<ViewPager>(R.id.earnings_page))
        findViewById<TabLayout>(R.id.tab_platform).getTabAt(0)?.text = getString(R.string.taobao)
        findViewById<TabLayout>(R.id.tab_platform).getTabAt(1)?.text = getString(R.string.jd)

        findViewById<ImageView>(R.id.earnings_explain).setOnClickListener {
            val intent = WebActivity.createIntent(it.context, getString(R.string.earnings_explain),
                    "https://www.shop-app.example/static/earnings_explain.htm")
            startActivity(intent)
        }

        findViewById<TextView>(R.id.order_record).setOnClickListener {
            val intent = OrderActivity.createIntent(it.context)
            startActivity(intent)
        }

        findViewById<TextView>(R.id.settlement_record).setOnClickListener {
            val dialogFragment = SettlementRecordFragment.create()
            // Shown with an empty tag, so it cannot be looked up by tag later.
            dialogFragment.show(supportFragmentManager, "")
        }

        findViewById<TextView>(R.id.withdraw_record).setOnClickListener {
            val intent = WithdrawRecordActivity.createIntent(it.context)
            startActivity(intent)
        }
    }

    private fun renderEarnings(amount: Map<String, String>) {
        val totalEarnings = (amount["totalEarning"]?.toDouble() ?: 0.0) + (amount["jdTotalEarning"]?.toDouble() ?: 0.0)
        findViewById<TextView>(R.id.total_earnings).text = "￥" + totalEarnings.formatTwoDecimals()
        // The per-platform strings are shown exactly as received, with no rounding. A missing key
        // concatenates as the text "null".
        findViewById<TextView>(R.id.total_earnings_taobao).text = "￥" + amount["totalEarning"]
        findViewById<TextView>(R.id.total_earnings_jd).text = "￥" + amount["jdTotalEarning"]
        findViewById<TextView>(R.id.amount_remaining).text = "账户余额(元)：" + amount["amount"]
    }

    companion object {
        /**
         * Carries no extras, because the screen loads all of its data itself.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, EarningsActivity::class.java)
        }
    }
}
