package net.evnotec.letao

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class StartC2Scratch {
    @Test
    fun shell() {
        Backend.server
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val ctl = Robolectric.buildActivity(HomeActivity::class.java, launch).setup()
        val home = ctl.get()
        val started = shadowOf(home).nextStartedActivityForResult
        println("A1 agreement started: ${started?.intent?.component?.className} req=${started?.requestCode}")
        shadowOf(home).receiveResult(started.intent, android.app.Activity.RESULT_OK, null)
        println("A1 pref stored: " + net.evnotec.letao.util.PrefsUtils.getBoolean(net.evnotec.letao.util.PrefsUtils.getPreferences(home), home.resources, R.string.key_user_agreement, false))
        val fm = home.supportFragmentManager
        fun current() = fm.primaryNavigationFragment?.let { (it as NavHostFragment).childFragmentManager.primaryNavigationFragment?.javaClass?.simpleName ?: it.childFragmentManager.fragments.map { f -> f.javaClass.simpleName } }
        idleUntil { true }
        println("A5 hosts: " + fm.fragments.map { it.tag + ":" + it.isDetached })
        println("A5 current: " + current())
        val nav = home.findViewById<BottomNavigationView>(R.id.bottomNav)
        for (id in listOf(R.id.jd, R.id.lessons, R.id.fine_goods, R.id.user_center)) {
            nav.selectedItemId = id
            idleUntil { true }
            println("A5 tab ${home.resources.getResourceEntryName(id)} -> " + current() + " backstack=" + fm.backStackEntryCount)
        }
        home.onBackPressed(); idleUntil { true }
        println("A5 back -> selected=${home.resources.getResourceEntryName(nav.selectedItemId)} current=" + current() + " backstack=" + fm.backStackEntryCount)
        home.onBackPressed(); idleUntil { true }
        println("A5 back on home -> finishing=" + home.isFinishing)
        // A3
        val ctl2 = Robolectric.buildActivity(HomeActivity::class.java, launch).setup()
        val cm = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cm.setPrimaryClip(ClipData.newPlainText("t", "夏季新款碎花连衣裙 女 中长款 雪纺"))
        ctl2.pause().resume()
        try { idleUntil(6000) { ShadowDialog.getLatestDialog()?.isShowing == true } } catch (e: IllegalStateException) { println("A3 no dialog") }
        ShadowDialog.getLatestDialog()?.let { d -> println("A3 dialog: " + shownTexts(d.window!!.decorView)) }
        println("A3 clipboard after: " + cm.primaryClip?.getItemAt(0)?.text)
        // A2
        val web = Robolectric.buildActivity(net.evnotec.letao.ui.WebActivity::class.java,
            net.evnotec.letao.ui.WebActivity.createIntent(ctx, "隐私政策", "https://x.example/p.htm")).setup().get()
        println("A2 web title: " + web.findViewById<TextView>(R.id.webTitle).text + " url=" + shadowOf(web.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl)
    }
}
