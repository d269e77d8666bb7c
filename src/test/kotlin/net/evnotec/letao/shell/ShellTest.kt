/*
 * Checks HomeActivity's start-up behaviour under Robolectric: the first-run agreement, the product
 * dialog raised by clipboard text, and the bottom-navigation tabs. It also checks how the web page
 * screen handles an empty URL. The agreement tests start HomeActivity and catch the
 * AgreementActivity it started for a result. They run that activity, press one button and feed its
 * result code back to the home screen by hand. The agreement flag lives in shared preferences, so
 * agreed() reads the key the app writes, and a second launch in the same test sees it.
 */
package net.evnotec.letao.shell

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import net.evnotec.letao.AppTest
import net.evnotec.letao.Backend
import net.evnotec.letao.HomeActivity
import net.evnotec.letao.R
import net.evnotec.letao.idleUntil
import net.evnotec.letao.ui.AgreementActivity
import net.evnotec.letao.ui.WebActivity
import net.evnotec.letao.ui.finegoods.FineGoodsFragment
import net.evnotec.letao.ui.home.HomeFragment
import net.evnotec.letao.ui.jd.JdFragment
import net.evnotec.letao.ui.lessons.LessonsFragment
import net.evnotec.letao.ui.product.detail.ProductDetailActivity
import net.evnotec.letao.ui.user.UserFragment
import net.evnotec.letao.util.PrefsUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** The app shell: agreement, web pages, the clipboard product, the tabs. */
@RunWith(RobolectricTestRunner::class)
class ShellTest : AppTest() {
    private val app: Context get() = ApplicationProvider.getApplicationContext()

    /**
     * Launched with a MAIN/LAUNCHER intent, so HomeActivity starts as it would from the launcher
     * icon.
     */
    private fun launch(): ActivityController<HomeActivity> = Robolectric.buildActivity(HomeActivity::class.java,
        Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup()

    /**
     * Robolectric does not pass results between activities on its own. This helper builds the
     * agreement screen from the intent home asked for, clicks ok or cancel, and passes the
     * resulting code back through receiveResult.
     */
    private fun answerAgreement(home: HomeActivity, agree: Boolean) {
        val started = shadowOf(home).nextStartedActivityForResult
        assertEquals(AgreementActivity::class.java.name, started.intent.component!!.className)
        val agreement = Robolectric.buildActivity(AgreementActivity::class.java, started.intent).setup().get()
        agreement.findViewById<TextView>(if (agree) R.id.ok else R.id.cancel).performClick()
        shadowOf(home).receiveResult(started.intent, shadowOf(agreement).resultCode, null)
    }

    /**
     * Defaults to false, so an agreement that was never answered counts as not agreed.
     */
    private fun agreed() = PrefsUtils.getBoolean(PrefsUtils.getPreferences(app), app.resources, R.string.key_user_agreement, false)

    @Test
    fun agreementOnFirstRunOnly() {
        val first = launch().get()
        answerAgreement(first, agree = true)
        assertTrue(agreed())
        assertFalse(first.isFinishing)
        // once agreed, the next start shows no agreement
        assertNull(shadowOf(launch().get()).nextStartedActivityForResult)
    }

    @Test
    fun refusingTheAgreementClosesTheApp() {
        val home = launch().get()
        answerAgreement(home, agree = false)
        assertFalse(agreed())
        // A refused agreement leaves the flag unset and finishes the home screen.
        assertTrue(home.isFinishing)
    }

    @Test
    fun webPageShowsItsTitleAndAnEmptyUrlCloses() {
        val page = Robolectric.buildActivity(WebActivity::class.java,
            WebActivity.createIntent(app, "隐私政策", Backend.server.staticUrl + "privacy.html")).setup().get()
        assertEquals("隐私政策", page.findViewById<TextView>(R.id.webTitle).text.toString())
        assertFalse(page.isFinishing)
        // Both an empty string and a null URL must finish the web screen during setup.
        val empty = Robolectric.buildActivity(WebActivity::class.java, WebActivity.createIntent(app, "", "")).setup().get()
        assertTrue(empty.isFinishing)
        assertTrue(Robolectric.buildActivity(WebActivity::class.java, WebActivity.createIntent(app, "", null)).setup().get().isFinishing)
    }

    @Test
    fun productTitleOnTheClipboardShowsTheProductDialog() {
        val product = Backend.server.catalogue.products.first()
        val clipboard = app.getSystemService(ClipboardManager::class.java)
        // The clip is set before launch so the home screen finds it when it starts; the dialog
        // then appears asynchronously, hence the wait.
        clipboard.setPrimaryClip(ClipData.newPlainText("", product.t))
        val home = launch().get()
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(product.t, dialog.findViewById<TextView>(R.id.title).text.toString())
        // The price shows two decimals, e.g. a finalPrice of 9.9 must read 券后价:￥9.90.
        assertEquals("券后价:￥" + String.format("%.2f", product.finalPrice), dialog.findViewById<TextView>(R.id.price).text.toString())
        // Showing the dialog must leave the clipboard either cleared or holding empty text.
        assertTrue(clipboard.primaryClip == null || clipboard.primaryClip!!.getItemAt(0).text.isNullOrEmpty())
        dialog.findViewById<TextView>(R.id.btn_detail).performClick()
        val detail = shadowOf(home).nextStartedActivity
        assertEquals(ProductDetailActivity::class.java.name, detail.component!!.className)
        // The detail screen receives the product's id in the item_id extra.
        assertEquals(product.id, detail.getLongExtra("item_id", 0))
        assertFalse(dialog.isShowing)
    }

    @Test
    fun eachTabOpensItsFirstScreenAndBackReturnsHome() {
        val home = launch().get()
        val nav = home.findViewById<BottomNavigationView>(R.id.bottomNav)
        // mapOf keeps insertion order, so the tabs are visited in this order and the loop ends on
        // the home tab.
        val tabs = mapOf(R.id.jd to JdFragment::class.java, R.id.lessons to LessonsFragment::class.java,
            R.id.fine_goods to FineGoodsFragment::class.java, R.id.user_center to UserFragment::class.java,
            R.id.home to HomeFragment::class.java)
        for ((tab, screen) in tabs) {
            nav.selectedItemId = tab
            idleUntil { shown(home)?.javaClass == screen }
        }
        // Back from a non-home tab must return to HomeFragment and reselect the home item instead
        // of closing the activity.
        nav.selectedItemId = R.id.lessons
        idleUntil { shown(home) is LessonsFragment }
        home.onBackPressed()
        idleUntil { shown(home) is HomeFragment }
        assertEquals(R.id.home, nav.selectedItemId)
        assertFalse(home.isFinishing)
    }

    /**
     * The visible screen is the nav host's primary fragment, or its first child when none is
     * marked primary; null when no NavHostFragment is primary yet.
     */
    private fun shown(home: Activity): Fragment? {
        val host = (home as HomeActivity).supportFragmentManager.primaryNavigationFragment as NavHostFragment?
        return host?.childFragmentManager?.primaryNavigationFragment ?: host?.childFragmentManager?.fragments?.firstOrNull()
    }
}
