/*
 * Main screen: a bottom bar switching five navigation graphs, a first-run agreement gate, an
 * update check and a clipboard-driven product popup. Each onResume searches the clipboard text;
 * every product the view model emits clears the clipboard and opens a dialog whose detail button
 * opens the product page. Up and back go to the controller held in navigationState first.
 */
package net.evnotec.letao

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.NavController
import com.baidu.mobstat.StatService
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.xuexiang.xupdate.XUpdate
import java.io.File
import net.evnotec.letao.ui.AgreementActivity
import net.evnotec.letao.ui.DefaultStatusActivity
import net.evnotec.letao.ui.ProductSearchViewModel
import net.evnotec.letao.ui.product.detail.ProductDetailActivity
import net.evnotec.letao.util.PrefsUtils
import net.evnotec.letao.util.clearClipboard
import net.evnotec.letao.util.formatTwoDecimals
import net.evnotec.letao.util.getClipboardText
import net.evnotec.letao.vo.Product

class HomeActivity : DefaultStatusActivity() {

    /**
     * Set by initBottomNav; while it or its value is null, up and back fall back to default
     * behaviour.
     */
    private var navigationState: LiveData<NavController>? = null
    private var bottomNav: BottomNavigationView? = null
    private lateinit var viewModel: ProductSearchViewModel

    private fun initBottomNav() {
        bottomNav = findViewById(R.id.bottomNav)
        val bottomNavColor = resources.getColorStateList(R.color.bottom_navigation_color)
        bottomNav!!.itemIconTintList = bottomNavColor
        bottomNav!!.itemTextColor = bottomNavColor
        val navGraphIds = listOf(
            R.navigation.home_nav, R.navigation.jd_nav, R.navigation.lessons_nav,
            R.navigation.fine_goods_nav, R.navigation.user_center_nav
        )
        navigationState = bottomNav!!.setupWithNavController(
            navGraphIds = navGraphIds, fragmentManager = this.supportFragmentManager,
            containerId = R.id.navHost, intent = this.intent
        )
    }

    override fun onSupportNavigateUp(): Boolean {
        return navigationState?.value?.navigateUp() ?: false
    }

    /**
     * Does nothing before the bar is found; otherwise it selects the home item as a tap would.
     */
    fun selectHomeTab() {
        bottomNav?.selectedItemId = R.id.home
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 1101 is the request code used for the agreement screen in onCreate: RESULT_OK stores the
        // accepted flag, and any other result, such as leaving with back, closes the home screen.
        if (requestCode == 1101) {
            if (resultCode == Activity.RESULT_OK) {
                PrefsUtils.putBoolean(
                    PrefsUtils.getPreferences(this),
                    resources,
                    R.string.key_user_agreement,
                    true
                )
            } else {
                finish()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // Only when the current tab has nothing to pop, or no controller exists, does the default
        // back handling run.
        val canHandleBackPressed = navigationState?.value?.popBackStack() ?: false
        if (canHandleBackPressed) {
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A launcher start while the task already holds activities closes this extra instance, so
        // the existing stack shows instead of a new home screen.
        if (!isTaskRoot && intent?.hasCategory(Intent.CATEGORY_LAUNCHER) == true
            && Intent.ACTION_MAIN == intent?.action
        ) {
            finish()
            return
        }
        // requestFeature must run before setContentView, or Android throws.
        window.requestFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_home)
        // On recreation the bar is built in onRestoreInstanceState instead, after saved state is
        // restored.
        if (savedInstanceState == null) {
            initBottomNav()
        }

        StatService.start(application)//百度统计


        /*第一次显示用户条约*/

        if (!PrefsUtils.getBoolean(
                PrefsUtils.getPreferences(this),
                resources,
                R.string.key_user_agreement,
                false
            )
        ) {
            startActivityForResult(Intent(this, AgreementActivity::class.java), 1101)
        }

        // 检查版本更新: UpdateChecker answers the check from app/latest, whatever the URL says
        XUpdate.newBuild(this).updateUrl("app/latest").update()



        viewModel = ViewModelProviders.of(this).get(ProductSearchViewModel::class.java)

        // Clearing the clipboard first keeps the same copied text from being found and shown again
        // on the next onResume.
        viewModel.product.observe(this, Observer { product ->
            clearClipboard(applicationContext)
            showProduct(product)
        })


    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        initBottomNav()
    }

    override fun onResume() {
        super.onResume()
        // Every resume posts one clipboard search 500 ms later; results arrive through the
        // observer set in onCreate.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                viewModel.search(getClipboardText(applicationContext))
            }
        }, 500)
    }

    private fun showProduct(product: Product) {
        val dialog = Dialog(this)
        val layout = View.inflate(this, R.layout.product_dialog, null)
        val title = layout.findViewById<TextView>(R.id.title)
        title.text = product.title
        layout.findViewById<View>(R.id.close).setOnClickListener(DismissListener(dialog))
        val price = layout.findViewById<TextView>(R.id.price)
        // Final price minus coupon, e.g. 59.9 with a 10 coupon gives 49.9 before formatting.
        price.text = "券后价:￥" + formatTwoDecimals((product.zk_final_price - product.coupon_amount))
        val earnings = layout.findViewById<TextView>(R.id.earnings)
        earnings.text = "预估收益：" + product.earnings + "元"
        GlideApp.with(this)
            .load(product.pict_url)
            .centerCrop()
            .placeholder(R.drawable.ic_img_loading)
            .error(R.drawable.ic_loading_erro)
            .into(layout.findViewById<ImageView>(R.id.product_img))
        layout.findViewById<View>(R.id.btn_detail).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialog.dismiss()
                // An item_id of 0 falls back to num_iid, e.g. item_id 0 and num_iid 123 opens
                // product 123.
                val id = if (product.item_id == 0L) product.num_iid else product.item_id
                startActivity(
                    ProductDetailActivity.newIntent(v.context, id)
                )
            }
        })
        dialog.setContentView(layout)
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.show()
        val layoutParams = dialog.window!!.attributes
        // A share of the screen, e.g. 1080×1920 pixels gives a 756×1056 dialog.
        layoutParams.width = (resources.displayMetrics.widthPixels * 0.7).toInt()
        layoutParams.height = (resources.displayMetrics.heightPixels * 0.55).toInt()
        // Outside taps no longer close it; the close and detail buttons dismiss it.
        dialog.setCanceledOnTouchOutside(false)
        dialog.window!!.attributes = layoutParams
    }

    /**
     * Nested, not inner, so it references only the dialog, not the activity.
     */
    class DismissListener(private val dialog: Dialog) : View.OnClickListener {
        override fun onClick(v: View) {
            dialog.dismiss()
        }
    }

    companion object {

        /* 获取应用目录，外部媒体目录可用时为其下以app name命名的目录，否则为内部文件目录*/
        fun getAppDir(context: Context): File {
            val appContext = context.applicationContext
            val externalDirs = context.externalMediaDirs
            // firstOrNull covers an empty array, and the let block is skipped when the first entry
            // is null.
            val mediaDir = externalDirs.firstOrNull()?.let {
                val appName = appContext.resources.getString(R.string.app_name)
                File(it, appName).apply { mkdirs() }
            }
            //判断目录是否存在
            if (mediaDir != null && mediaDir.exists()) {
                return mediaDir
            }
            return appContext.filesDir
        }
    }
}
