/*
 * Shows one banner received through an Intent and lets the user open or share its promotion. Each
 * button click shows a loading dialog and asks BannerViewModel for a URL or share text. Banner
 * type 10 takes the JD calls and other types take the remaining calls. Results arrive through
 * LiveData observers set up in onCreate, and each observer dismisses the dialog first. alibcOpener
 * holds this activity from setActivity until clearActivity in onDestroy.
 */
package net.evnotec.letao.ui.banner

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import net.evnotec.letao.AlibcOpener
import net.evnotec.letao.GlideApp
import net.evnotec.letao.R
import net.evnotec.letao.ui.DefaultStatusActivity
import net.evnotec.letao.ui.login.LoginOrRegisterActivity
import net.evnotec.letao.ui.product.share.ShareDialogFragment
import net.evnotec.letao.ui.user.auth.TaokeAuthActivity
import net.evnotec.letao.util.showToast
import net.evnotec.letao.view.LoadingDialog
import net.evnotec.letao.view.MessageDialog
import net.evnotec.letao.vo.Banner
import app.kepler.KeplerSdkHelper

class TaobaoActivitiesActivity : DefaultStatusActivity() {
    private lateinit var model: BannerViewModel
    private val alibcOpener = AlibcOpener()
    private val loadingDialog = LoadingDialog()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestFeature must run before setContentView, or the framework throws.
        window.requestFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_taobao_activities)
        findViewById<ImageView>(R.id.back).setOnClickListener { finish() }
        val banner: Banner? = intent.getParcelableExtra("banner")
        // Without a banner the activity closes before any observer or click listener that reads
        // banner is set up, so model stays unassigned in that case.
        if (null == banner) {
            finish()
            return
        }
        alibcOpener.setActivity(this)
        findViewById<ImageView>(R.id.activity_img).apply {
            contentDescription = banner.title
        }
        GlideApp.with(this).load(banner.itemImage).into(findViewById<ImageView>(R.id.activity_img))
        model = ViewModelProviders.of(this).get(BannerViewModel::class.java)
        model.activityUrlData.observe(this, Observer {
            loadingDialog.dismiss()
            alibcOpener.openUrl(it)
        })
        model.errorMessageData.observe(this, Observer {
            loadingDialog.dismiss()
            showToast(applicationContext, it)
        })
        // The auth state opens a dialog leading to TaokeAuthActivity, while the forbidden state
        // goes straight to login.
        model.authRequiredState.observe(this, Observer {
            loadingDialog.dismiss()
            showAuthDialog()
        })
        model.forbiddenState.observe(this, Observer {
            loadingDialog.dismiss()
            val intent = Intent(this, LoginOrRegisterActivity::class.java)
            startActivity(intent)
        })
        // The share maps are read by key: copy, short_url and tbk_pwd here, and share and
        // coupon_short_url for the JD result. The tags tb and jd name the fragments.
        model.shareCopyData.observe(this, Observer {
            loadingDialog.dismiss()
            ShareDialogFragment.newInstance(null, it["copy"], it["short_url"], it["tbk_pwd"])
                .show(supportFragmentManager, "tb")
        })
        model.jdPromotionUrlData.observe(this, Observer {
            loadingDialog.dismiss()
            KeplerSdkHelper.openWebPage(applicationContext, it)
        })
        model.jdShareCopyData.observe(this, Observer {
            loadingDialog.dismiss()
            ShareDialogFragment.shareText(it["share"], it["coupon_short_url"])
                .show(supportFragmentManager, "jd")
        })
        findViewById<TextView>(R.id.jumpTo).setOnClickListener {
            // The loading dialog is created with the clicked view's context before each show.
            loadingDialog.create(it.context)
            loadingDialog.show()
            // banners of type 10 link straight to an item URL
            if (banner.type != 10) {
                model.loadActivityUrl(banner.actionParam)
            } else {
                model.loadJdPromotionUrl(banner.itemUrl)
            }
        }
        findViewById<TextView>(R.id.shareActivity).apply {
            setOnClickListener {
                loadingDialog.create(it.context)
                // The flow matches jumpTo but uses share-specific dialog text, and both share
                // calls also take the banner title.
                loadingDialog.setText(getString(R.string.creating_share))
                loadingDialog.show()
                if (banner.type != 10) {
                    model.loadShareCopy(banner.actionParam, banner.title, banner.itemImage)
                } else {
                    model.loadJdShareCopy(banner.itemUrl, banner.title)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        alibcOpener.clearActivity()
    }

    private fun showAuthDialog() {
        val messageDialog = MessageDialog(this)
        messageDialog.setIcon(R.drawable.ic_error_outline)
        messageDialog.setMessage(getString(R.string.taobao_account_not_auth))
        messageDialog.setTitle(getString(R.string.product_cannot_buy))
        messageDialog.setOkButton(getString(R.string.ok)) {
            startActivity(Intent(it.context, TaokeAuthActivity::class.java))
            messageDialog.dismiss()
        }
        // The dialog is sized from the screen at 75% of its width and 40% of its height, so a 1080
        // by 1920 screen gives 810 by 768 pixels.
        val width = (resources.displayMetrics.widthPixels * 0.75).toInt()
        val height = (resources.displayMetrics.heightPixels * 0.4).toInt()
        messageDialog.showWithSize(width, height)
    }

    companion object {
        /**
         * The extra key must match the banner key read in onCreate, where the Banner is read back
         * as a Parcelable.
         */
        fun createIntent(context: Context, banner: Banner): Intent {
            return Intent(context, TaobaoActivitiesActivity::class.java).apply {
                putExtra("banner", banner)
            }
        }
    }
}
