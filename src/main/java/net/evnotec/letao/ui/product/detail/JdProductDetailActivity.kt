/*
 * Shows the detail screen for one product, identified by a sku id passed as an intent extra built
 * by createIntent. setupViews attaches observers to JdProductViewModel and then calls loadProduct.
 * Each observer first dismisses the shared loading dialog, then does one job: render the product,
 * open the coupon link through KeplerSdkHelper, show a share dialog, go to login, or show a toast.
 * The coupon and share buttons show the same dialog again and ask the view model for a link.
 * Scrolling fades in the title bar and status bar over the first 150 dp.
 */
package net.evnotec.letao.ui.product.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.kepler.KeplerSdkHelper

import jd.union.open.goods.query.response.Coupon

import net.evnotec.letao.GlideApp
import net.evnotec.letao.R
import net.evnotec.letao.ui.StatisticsActivity
import net.evnotec.letao.ui.login.LoginOrRegisterActivity
import net.evnotec.letao.ui.product.share.ShareDialogFragment
import net.evnotec.letao.util.StatusBarUtils
import net.evnotec.letao.util.dpToPx
import net.evnotec.letao.util.findBestCoupon
import net.evnotec.letao.util.showToast
import net.evnotec.letao.vo.JdProduct
import net.evnotec.letao.view.LoadingDialog

class JdProductDetailActivity : StatisticsActivity() {
    private lateinit var viewModel: JdProductViewModel
    /**
     * One dialog instance serves every request; create is called again before each show, with the
     * clicked view's context when a button starts it.
     */
    private val loadingDialog = LoadingDialog()

    private fun setupViews() {
        loadingDialog.create(this)
        loadingDialog.show()
        findViewById<FrameLayout>(R.id.detail_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.buy_points).visibility = View.GONE

        val skuId = intent.getLongExtra("sku_id", 0)
        // Zero is the getLongExtra default, so a missing extra closes the screen; the dialog is
        // dismissed first because it was already shown.
        if (skuId == 0L) {
            loadingDialog.dismiss()
            finish()
            return
        }
        val glide = GlideApp.with(this)
        val adapter = ProductDetailAdapter(glide)
        findViewById<RecyclerView>(R.id.detailList).adapter = adapter
        viewModel = ViewModelProviders.of(this).get(JdProductViewModel::class.java)
        viewModel.getProductData().observe(this) { product ->
            loadingDialog.dismiss()
            adapter.setProduct(product)
            renderCoupon(product)
            viewModel.recordTrack(product)
        }
        viewModel.getCouponData().observe(this) {
            loadingDialog.dismiss()
            KeplerSdkHelper.openWebPage(applicationContext, it)
        }
        viewModel.getShareCopyData().observe(this) {
            loadingDialog.dismiss()
            ShareDialogFragment.shareText(
                it["share"],
                it["coupon_short_url"]
            ).show(supportFragmentManager, "")
        }
        viewModel.getAuthRequired().observe(this) {
            loadingDialog.dismiss()
            val intent = Intent(this, LoginOrRegisterActivity::class.java)
            startActivity(intent)
        }
        viewModel.getMessageData().observe(this) {
            loadingDialog.dismiss()
            applicationContext.showToast(it)
        }
        // Loading starts only after every observer above is attached, so the product, message and
        // login results have a handler.
        viewModel.loadProduct(skuId)
        findViewById<RecyclerView>(R.id.detailList)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    updateTitleAlpha(recyclerView)
                }
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestFeature has to run before setContentView, otherwise Android throws.
        window.requestFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_jd_product_detail)
        // The status bar starts fully transparent so that updateTitleAlpha can fade it in.
        StatusBarUtils.setBarAlpha(this, 0, findViewById<CoordinatorLayout>(R.id.detailBar))
        setupViews()
    }

    private fun renderCoupon(product: JdProduct) {
        val bestCoupon: Coupon = product.findBestCoupon()
        val couponText = "领券购买\n" + bestCoupon.discount + "元券"
        val couponSpan = SpannableString(couponText)
        // Index 5 skips the four-character label plus the newline, so only the amount line shrinks
        // to 70%. For example, a discount of 10.0 gives "领券购买\n10.0元券", and the span covers
        // "10.0元券".
        couponSpan.setSpan(RelativeSizeSpan(0.7f), 5, couponText.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

        findViewById<TextView>(R.id.coupon_and_buy).apply {
            text = couponSpan
            // These listeners are set only once a product has rendered. Their results come back
            // through the couponData and shareCopyData observers.
            setOnClickListener { view ->
                loadingDialog.create(view.context)
                loadingDialog.setText("链接获取中...")
                loadingDialog.show()
                viewModel.fetchCoupon()
            }
        }
        findViewById<TextView>(R.id.share).setOnClickListener { view ->
            loadingDialog.create(view.context)
            loadingDialog.setText("分享创建中...")
            loadingDialog.show()
            viewModel.fetchShareCopy()
        }
    }

    // 显示标题栏渐变动画效果
    private fun updateTitleAlpha(recyclerView: RecyclerView) {
        val offsetY: Int = recyclerView.computeVerticalScrollOffset()
        val titleLimit = dpToPx(applicationContext, 150f).toInt()
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        // Once the first item has scrolled out of view, the bar stays fully opaque.
        if (layoutManager.findFirstVisibleItemPosition() > 0) {
            findViewById<LinearLayout>(R.id.detailTitleBar).alpha = 1.0f
            StatusBarUtils.setBarAlpha(this, 255, findViewById<CoordinatorLayout>(R.id.detailBar))
        } else {
            // Inside the limit, alpha grows with the offset. With a 450 px limit, an offset of 225
            // gives a title alpha of 0.5 and a bar alpha of 255 × 0.6 = 153. From a percent of
            // about 0.9 the clamp holds the bar at 255. Offsets past the limit while the first
            // item is still visible leave both values unchanged.
            if (offsetY >= 0 && titleLimit >= offsetY) {
                val percent = offsetY.toFloat() / titleLimit
                findViewById<LinearLayout>(R.id.detailTitleBar).alpha = percent
                var alpha = (255 * (percent + 0.1f)).toInt()
                if (alpha > 255) alpha = 255
                StatusBarUtils.setBarAlpha(this, alpha, findViewById<CoordinatorLayout>(R.id.detailBar))
            }
        }
    }

    companion object {
        /**
         * setupViews reads the sku_id extra set here; a skuId of 0 makes the screen close at once.
         */
        fun createIntent(context: Context, skuId: Long) =
            Intent(context, JdProductDetailActivity::class.java).apply {
                putExtra("sku_id", skuId)
            }
    }
}
