/*
 * Shows one product for exchanging points and runs the exchange through ExchangeViewModel.
 * onCreate reads the product from the intent built by newIntent and shows the agreement dialog
 * until it has been accepted. It then computes the price in points for the model and wires the
 * observers before calling loadUser. The loading dialog shows at start and before each exchange,
 * and every observer dismisses it first. Tapping exchange asks for confirmation, and only its OK
 * button calls model.exchange.
 */
package net.evnotec.letao.ui.user.redeem

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import net.evnotec.letao.AlibcOpener
import net.evnotec.letao.GlideApp
import net.evnotec.letao.R
import net.evnotec.letao.ui.DefaultStatusActivity
import net.evnotec.letao.ui.login.LoginOrRegisterActivity
import net.evnotec.letao.util.PrefsUtils
import net.evnotec.letao.util.dpToPx
import net.evnotec.letao.util.formatTwoDecimals
import net.evnotec.letao.util.showToast
import net.evnotec.letao.view.LoadingDialog
import net.evnotec.letao.view.RoundImageView
import net.evnotec.letao.vo.Product

class TljExchangeActivity : DefaultStatusActivity() {

    private val loadingDialog = LoadingDialog()
    private val alibcOpener = AlibcOpener()
    private lateinit var model: ExchangeViewModel

    /**
     * The product travels as a parcelable extra under "product", the key onCreate reads back.
     */
    companion object IntentFactory {
        fun newIntent(context: Context, product: Product): Intent {
            val intent = Intent(context, TljExchangeActivity::class.java)
            intent.putExtra("product", product)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.exchange_page)
        findViewById<ImageView>(R.id.back).setOnClickListener { finish() }
        // Unless the flag is stored, the agreement fragment opens over this screen; dismissing it
        // unticked finishes this activity.
        val hasAgreed =
            PrefsUtils.getFlag(
                PrefsUtils.getPrefs(applicationContext),
                this.resources,
                R.string.hasAgreeTljExchangeKey,
                false
            )
        if (!hasAgreed) {
            TljExchangeAgreementFragment.newInstance().show(supportFragmentManager, "TljExchangeAgreementFragment")
        }
        // Without a product nothing can be priced, so the screen closes before any model or view
        // setup.
        val product = intent.getParcelableExtra<Product>("product")
        if (product == null) {
            finish()
            return
        }
        loadingDialog.create(this)
        loadingDialog.show()
        model = ViewModelProviders.of(this).get(ExchangeViewModel::class.java)
        findViewById<TextView>(R.id.product_title).text = product.short_title
        // Net price in yuan times 100 gives points. For example, 19.90 - 5.00 = 14.90 yuan gives
        // 1490 points. It is rounded, as the product page rounds it, so 14.899999 gives 1490.
        val price = product.zk_final_price - product.coupon_amount
        // Math.round of a Float gives an Int, the type setPrice takes.
        val intPrice = Math.round(price * 100)
        model.setPrice(intPrice)
        findViewById<TextView>(R.id.product_points).text =
            "合计共${intPrice}积分，兑换淘礼金${formatTwoDecimals(price)}元"
        // Loads the picture URL with "_310x310.jpg" appended, center-cropped with 5 dp rounded
        // corners, and shows a small placeholder while loading and a broken-image icon on failure.
        GlideApp.with(this).load("${product.pict_url}_310x310.jpg").centerCrop()
            .transform(RoundedCorners(dpToPx(applicationContext, 5f).toInt()))
            .placeholder(R.drawable.ic_product_loading_small_24dp).error(R.drawable.ic_broken_image_24dp)
            .into(findViewById<RoundImageView>(R.id.product_img))
        model.errorMessage.observe(this, Observer {
            loadingDialog.dismiss()
            showToast(applicationContext, it)
        })
        // Each needLogin event starts the login screen; this activity stays open underneath it.
        model.needLogin.observe(this, Observer {
            loadingDialog.dismiss()
            val intent = Intent(applicationContext, LoginOrRegisterActivity::class.java)
            startActivity(intent)
        })
        // Shows the balance once the user loads; the model checks that same balance on exchange.
        model.user.observe(this, Observer {
            loadingDialog.dismiss()
            findViewById<TextView>(R.id.myPoints).text = "我的积分：${it.points}"
        })
        // The returned string is opened through alibcOpener, and the screen then closes.
        model.exchangeSuccess.observe(this, Observer {
            loadingDialog.dismiss()
            alibcOpener.openUrl(it)
            finish()
        })
        model.loadUser()
        // alibcOpener keeps this activity until onDestroy clears it.
        alibcOpener.setActivity(this)
        findViewById<TextView>(R.id.exchange).setOnClickListener {
            // item_id is used when non-zero; otherwise num_iid is sent as the id.
            val id = if (product.item_id != 0L) product.item_id else product.num_iid
            showExchangeDialog(id, product.short_title)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        alibcOpener.clearActivity()
    }

    /**
     * The exchange runs only after OK. The loading dialog is created again each time and stays up
     * until an observer of the model dismisses it.
     */
    private fun showExchangeDialog(id: Long, name: String?) {
        AlertDialog.Builder(this, R.style.AlertDialogTheme).setTitle(R.string.tlj_exchange)
            .setMessage(R.string.exchange_agreement)
            .setPositiveButton(android.R.string.ok, DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
                loadingDialog.create(this)
                loadingDialog.show()
                model.exchange(id, name)
            })
            .setNegativeButton(android.R.string.cancel, DismissDialogListener).show()
    }

    /**
     * Shared cancel listener that only closes the dialog.
     */
    private object DismissDialogListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }
}
