/*
 * Shows one product's detail screen, loading the product by the "item_id" extra or binding a
 * Product passed in the "product" extra. The product fills a RecyclerView list and the points,
 * coupon and share buttons. Each result from LetaoProductViewModel arrives through a LiveData
 * observer that first dismisses the shared loading dialog. It then binds the product, toasts a
 * message, opens a coupon link, starts login or shows an authorization dialog. The buy, share and
 * auth-result paths reopen that one dialog before calling the matching model request, and
 * scrolling the list fades the title bar and status bar in.
 */
package net.evnotec.letao.ui.product.detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.Window
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import net.evnotec.letao.AlibcOpener
import net.evnotec.letao.GlideApp
import net.evnotec.letao.R
import net.evnotec.letao.ui.StatisticsActivity
import net.evnotec.letao.ui.login.LoginOrRegisterActivity
import net.evnotec.letao.ui.product.share.ShareDialogFragment
import net.evnotec.letao.ui.user.auth.TaokeAuthWebActivity
import net.evnotec.letao.ui.user.redeem.TljExchangeActivity
import net.evnotec.letao.util.StatusBarUtils
import net.evnotec.letao.util.dpToPx
import net.evnotec.letao.util.showToast
import net.evnotec.letao.util.showToastResId
import net.evnotec.letao.view.LoadingDialog
import net.evnotec.letao.view.MessageDialog
import net.evnotec.letao.vo.Product

class ProductDetailActivity : StatisticsActivity() {
    /**
     * Set in initObservers; the click listeners and onActivityResult use it, so they rely on
     * onCreate having run first.
     */
    private lateinit var model: LetaoProductViewModel

    /**
     * Bound to this activity in onCreate and released in onDestroy; opens coupon short URLs and
     * the detail of items tapped in the list.
     */
    private val actionHandler = AlibcOpener()

    /**
     * One dialog reused for every request: each caller runs create and show, and whichever
     * observer answers dismisses it.
     */
    private lateinit var loadingDialog: LoadingDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestFeature has to come before setContentView, which is why it sits above it.
        window.requestFeature(Window.FEATURE_NO_TITLE)

        setContentView(R.layout.detail_item)

        // Starts the bar at alpha 0; updateTitleBar raises it up to 255 as the list scrolls.
        StatusBarUtils.setBarAlpha(this, 0, findViewById(R.id.detailBar))

        actionHandler.setActivity(this)
        initObservers()
    }

    private fun createViewModel(): LetaoProductViewModel {
        // The factory supplies the repository; ViewModelProviders hands back the same instance for
        // this activity across configuration changes.
        return ViewModelProviders.of(this, ViewModelFactory()).get(LetaoProductViewModel::class.java)
    }

    /**
     * The observers below dismiss the loading dialog shown here, each one answering some request
     * that showed it; without an item id no request is made and it is dismissed at once.
     */
    private fun initObservers() {
        loadingDialog = LoadingDialog()
        loadingDialog.create(this)
        loadingDialog.show()
        model = createViewModel()
        // A missing extra yields 0, which is read as "no id" and sends control to the
        // Product-extra branch.
        val itemId = intent.getLongExtra("item_id", 0)
        if (itemId != 0L) {
            model.loadProduct(itemId)
        } else {
            loadingDialog.dismiss()
            // If the Product extra is absent too, nothing is bound and the screen shows no
            // product.
            val product = intent.getParcelableExtra<Product>("product")
            if (product != null) {
                bindProduct(product)
                model.recordTrack(product)
            }
        }
        // LiveData delivers its latest value to an observer added later, so a result posted before
        // this line still reaches it.
        model.getProductData().observe(this, Observer {
            loadingDialog.dismiss()
            bindProduct(it)
            model.recordTrack(it)
        })
        model.getMessageData().observe(this, Observer {
            loadingDialog.dismiss()
            showToast(applicationContext, it)
        })
        model.getLetaoHcData().observe(this, Observer {
            loadingDialog.dismiss()
            // The value may be null; the safe call then passes a null URL to openUrl.
            actionHandler.openUrl(it?.coupon_short_url)
        })
        model.getAccessDeniedData().observe(this, Observer {
            loadingDialog.dismiss()
            // An access-denied result sends the user to log in or register.
            val intent = Intent(this, LoginOrRegisterActivity::class.java)
            startActivity(intent)
        })
        model.getNeedAuthData().observe(this, Observer {
            loadingDialog.dismiss()
            // Its OK button starts the auth page with request code 101, handled in
            // onActivityResult.
            buildAuthDialog()
        })
        model.getShareCopyData().observe(this, Observer {
            loadingDialog.dismiss()
            // The share sheet takes the product from productData. This reads the "share",
            // "coupon_short_url" and "tbk_pwd" keys of the share copy map.
            ShareDialogFragment.newInstance(model.getProductData().value, it["share"], it["coupon_short_url"], it["tbk_pwd"]).show(supportFragmentManager, "")
        })
        model.getAuthMessageData().observe(this, Observer {
            loadingDialog.dismiss()
            // A message here means authorization must be redone; showAuthPrompt offers that with a
            // cancel option.
            showAuthPrompt(it)
        })

        findViewById<FrameLayout>(R.id.detail_back).setOnClickListener {
            finish()
        }
    }

    //打开授权提示弹窗
    private fun buildAuthDialog() {
        // Unlike showAuthPrompt, this dialog has only an OK button.
        val messageDialog = MessageDialog(this).apply {
            setIcon(R.drawable.ic_warning)
            setMessage(getString(R.string.no_auth_message))
            setTitle(getString(R.string.no_auth_title))
            setOkButton(getString(R.string.no_auth_positive)) {
                val taokeAuth = Intent(it.context, TaokeAuthWebActivity::class.java)
                startActivityForResult(taokeAuth, 101)
                dismiss()
            }
        }
        // Sized to 75% width and 40% height of the screen, e.g. 1080×1920 gives 810×768 pixels.
        val width: Int = (resources.displayMetrics.widthPixels * 0.75).toInt()
        val height: Int = (resources.displayMetrics.heightPixels * 0.4).toInt()
        messageDialog.showWithSize(width, height)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Both auth dialogs use 101. Only RESULT_OK triggers requestAuthorization, whose answer
        // comes back through an observer that dismisses the dialog; any other result just toasts
        // R.string.prompt.
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                loadingDialog.create(this)
                loadingDialog.setText(getString(R.string.handling_auth))
                loadingDialog.show()
                model.requestAuthorization()
            } else {
                showToastResId(applicationContext, R.string.prompt)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        actionHandler.clearActivity()
    }

    private fun bindProduct(product: Product) {
        val glide = GlideApp.with(this)
        // Tapping an item in the list passes its id to actionHandler.openItemDetail.
        val adapter = ProductListAdapter(product, glide, { id ->
            actionHandler.openItemDetail(id)
        })
        val detailList = findViewById<RecyclerView>(R.id.detailList)
        detailList.adapter = adapter
        detailList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                updateTitleBar(recyclerView)
            }
        })

        // Locale.US fixes '.' as the separator so couponPrice.toFloat() can parse the string back;
        // the pattern always yields two decimals.
        val priceFormat = DecimalFormat("######0.00", DecimalFormatSymbols(Locale.US))
        val pointsFormat = DecimalFormat("######0", DecimalFormatSymbols(Locale.US))
        val couponPrice = priceFormat.format(product.zk_final_price - product.coupon_amount)
        // E.g. zk_final_price 59.9 and coupon_amount 10 give "49.90", then 4990.0, formatted as
        // "4990" points.
        val points = pointsFormat.format(couponPrice.toFloat() * 100)
        //积分购买
        val pointsText = SpannableString("积分购买" + '\n' + points + "积分")
        // Index 5 skips the four characters of "积分购买" and the newline, so only the second line,
        // the points, shrinks to 70%.
        pointsText.setSpan(RelativeSizeSpan(0.7F), 5, pointsText.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        val pointsButton: TextView = findViewById(R.id.buy_points)
        pointsButton.text =pointsText
        pointsButton.setOnClickListener{
            // The exchange screen receives the whole product.
            startActivity(TljExchangeActivity.newIntent(it.context,product))}


        //领券购买
        val couponAmount = product.coupon_amount
        val buyBtn: TextView = findViewById(R.id.coupon_and_buy)
        if (couponAmount > 0) {
            // coupon_amount is a Float, so 10 is shown as "10.0元券"; the span again shrinks
            // everything after the newline.
            val spannable = SpannableString("领券购买" + '\n' + product.coupon_amount + "元券")
            spannable.setSpan(RelativeSizeSpan(0.7F), 5, spannable.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            buyBtn.text = spannable
        } else {
            buyBtn.text = "购买"
        }
        buyBtn.setOnClickListener({
            // The first tap requests the coupon link and the letaoHc observer opens it; later taps
            // reuse the stored value without a new request.
            if (model.getLetaoHcData().value == null) {
                loadingDialog.create(it.context)
                loadingDialog.setText("正在跳转前往手机淘宝...")
                loadingDialog.show()
                model.loadLetaoHc()
            } else {
                actionHandler.openUrl(model.getLetaoHcData().value!!.coupon_short_url)
            }
        })
        val share: TextView = findViewById(R.id.share)
        share.setOnClickListener({
            loadingDialog.create(it.context)
            loadingDialog.setText("分享创建中...")
            loadingDialog.show()
            // A zero coupon sends null; otherwise the discounted price string goes with the full
            // price, and the answer arrives through the shareCopy observer.
            val couponStr = if (product.coupon_amount == 0.0F) null else couponPrice
            model.loadShareCopy(priceFormat.format(product.zk_final_price), couponStr)
        })
        //通过item名字查找类似商品
        val id = if (product.item_id != 0L) product.item_id else product.num_iid
        val category = product.category_name
        val shortTitle = product.short_title
        if (category != null && category.length > 0) {
            model.loadProductList(id, category)
        } else if (shortTitle != null && shortTitle.length > 0) {
            model.loadProductList(id, shortTitle)
        } else {
            val title = product.title
            if (title != null && title.length > 0) {
                model.loadProductList(id, title)
            }
        }
        // The observer drops the current product from the results before filling the adapter.
        model.getProductListData().observe(this, RelatedProductsObserver(product, adapter))
    }

    private fun updateTitleBar(recyclerView: RecyclerView) {
        //滑动的距离 y
        val y = recyclerView.computeVerticalScrollOffset()
        // 150dp is the scroll distance over which the bars fade from transparent to opaque.
        val maxHeight = dpToPx(applicationContext, 150f).toInt()
        val layoutManager = recyclerView.layoutManager
        // The cast throws if the list is given another layout manager.
        val firstVisibleItemPosition = (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        // Once the first row has scrolled off, both bars are fully opaque regardless of y.
        if (firstVisibleItemPosition > 0) {
            val titlebar = findViewById<LinearLayout>(R.id.detailTitleBar)
            titlebar.alpha = 1F
            StatusBarUtils.setBarAlpha(this, 255, findViewById(R.id.detailBar))
        } else if (y >= 0 && maxHeight >= y) {
            // E.g. maxHeight 450px and y 225 give fraction 0.5, title alpha 0.5 and bar alpha (255
            // × 0.6) = 153; while the first row is visible but y is past maxHeight, nothing
            // changes.
            val fraction = y.toFloat() / maxHeight

            val titlebar = findViewById<LinearLayout>(R.id.detailTitleBar)
            titlebar.alpha = fraction
            var alpha = (255 * (fraction + 0.1F)).toInt()
            // The +0.1 offset pushes the value past 255 once fraction exceeds about 0.9, e.g. 1.0
            // gives 280, hence the clamp.
            if (alpha > 255) alpha = 255

            StatusBarUtils.setBarAlpha(this, alpha, findViewById(R.id.detailBar))
        }
    }

    /**
     * A function object used as the cancel action; it just dismisses the dialog it is given.
     */
    private inner class DismissListener : (MessageDialog) -> Unit {
        override fun invoke(dialog: MessageDialog) {
            dialog.dismiss()
        }
    }

    //展示重新授权提示对话框
    private fun showAuthPrompt(message: String) {
        val messageDialog = MessageDialog(this).apply {
            setIcon(R.drawable.ic_refresh)
            setTitle(getString(R.string.prompt))
            setMessage(message)
            setOkButton(getString(R.string.redo_auth_positive)) {
                // The dialog is dismissed before the auth page starts; the result comes back under
                // code 101.
                it.dismiss()
                val taokeAuth = Intent(it.context, TaokeAuthWebActivity::class.java)
                startActivityForResult(taokeAuth, 101)
            }
            setCancelButton(getString(android.R.string.cancel), DismissListener())
        }
        val width: Int = (resources.displayMetrics.widthPixels * 0.75).toInt()
        // 75% width by 45% height, a little taller than the no-auth dialog.
        val height: Int = (resources.displayMetrics.heightPixels * 0.45).toInt()
        messageDialog.showWithSize(width, height)
    }

    companion object {

        /**
         * Builds only the id-based launch; initObservers loads the product from this id.
         */
        fun newIntent(context: Context, itemId: Long): Intent {
            val intent = Intent(context, ProductDetailActivity::class.java)
            intent.putExtra("item_id", itemId)
            return intent
        }
    }
}
