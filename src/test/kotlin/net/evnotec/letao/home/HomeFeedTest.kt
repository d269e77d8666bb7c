/*
 * Drives HomeActivity under Robolectric against Backend.server and checks the home feed's rows,
 * its paging and where its clicks lead. Each test opens the activity and waits until enough rows
 * are bound. The feed's products are then compared with catalogue.guess for the device value the
 * app used, which is read back from the "msa_oaid" preferences. Intents are taken one at a time
 * through nextStarted, so each click is checked before the next one queues another. The failure
 * paths wrap loading in backendDown and retry after it returns.
 */
package net.evnotec.letao.home

import net.evnotec.letao.backendDown
import net.evnotec.letao.acceptAgreement
import net.evnotec.letao.frames
import net.evnotec.letao.row
import android.Manifest
import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.letao.AppTest
import net.evnotec.letao.Backend
import net.evnotec.letao.HomeActivity
import net.evnotec.letao.R
import net.evnotec.letao.idleUntil
import net.evnotec.letao.ui.WebActivity
import net.evnotec.letao.ui.banner.TaobaoActivitiesActivity
import net.evnotec.letao.ui.category.CategoryActivity
import net.evnotec.letao.ui.home.GuideGridViewHolder
import net.evnotec.letao.ui.jd.JdActivity
import net.evnotec.letao.ui.material.JdJfMaterialActivity
import net.evnotec.letao.ui.material.MaterialGuideActivity
import net.evnotec.letao.ui.product.detail.ProductDetailActivity
import net.evnotec.letao.ui.search.SearchActivity
import net.evnotec.letao.util.DigestUtil
import net.evnotec.letao.view.ListFloatingActionButton
import net.evnotec.letao.vo.ShoppingGuide
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

/** The home tab's feed, its banners and its guide grid. */
@RunWith(RobolectricTestRunner::class)
class HomeFeedTest : AppTest() {
    /**
     * A getter, so each access reads the catalogue of the current Backend.server.
     */
    private val catalogue get() = Backend.server.catalogue

    /**
     * JUnit runs this before each test, so every HomeActivity built below starts after
     * acceptAgreement, including the ones built without openHome.
     */
    @Before
    fun agree() = acceptAgreement()

    /**
     * setup() drives the activity through create, start and resume. Waiting for more than ten rows
     * covers the header rows plus several products, so callers can read row 5 at once.
     */
    private fun openHome(): Pair<HomeActivity, RecyclerView> {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val list = home.findViewById<RecyclerView>(R.id.home_list)
        idleUntil { list.adapter!!.itemCount > 10 }
        return home to list
    }

    /** The first "guess you like" product the stand-in picks for [deviceValue]. */
    private fun firstGuess(deviceValue: String) = catalogue.guess(deviceValue).first().t

    /**
     * Returns the title as a String so it compares directly with the catalogue's t values.
     */
    private fun productTitle(list: RecyclerView, position: Int) =
        list.row(position).findViewById<TextView>(R.id.product_title).text.toString()

    /**
     * Rows 0 and 2 are top banners and row 1 is the guide grid with eight entries. Row 3 is a
     * nested banner list of two. Products start at row 5, so the first guess for the stored OAID
     * must sit at position 5. Waiting for row 3's adapter first makes its item count readable.
     */
    @Test
    fun feedShowsBannersGuidesAndProductsGuessedForTheOaid() {
        val (home, list) = openHome()
        idleUntil { list.row(3).findViewById<RecyclerView>(R.id.recycler_view).adapter != null }
        assertEquals("夏日好券节", list.row(0).findViewById<android.view.View>(R.id.topBannerView).contentDescription)
        assertEquals("数码狂欢", list.row(2).findViewById<android.view.View>(R.id.topBannerView).contentDescription)
        assertEquals(8, list.row(1).findViewById<RecyclerView>(R.id.guide_grid_view).adapter!!.itemCount)
        assertEquals(2, list.row(3).findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount)
        // The stored OAID is read back so the expected products come from the same device value
        // the app sent.
        val oaid = home.getSharedPreferences("msa_oaid", Context.MODE_PRIVATE).getString("oaid", null)!!
        assertEquals(firstGuess(oaid), productTitle(list, 5))

        list.row(5).performClick()
        // The click must queue a ProductDetailActivity intent whose item_id is the first guessed
        // product's id.
        val detail = nextStarted()!!
        assertEquals(ProductDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(catalogue.guess(oaid).first().id, detail.getLongExtra("item_id", 0))

        home.findViewById<android.view.View>(R.id.search_icon).performClick()
        assertEquals(SearchActivity::class.java.name, nextStarted()!!.component!!.className)

        val guessed = catalogue.guess(oaid)
        // Scrolling to the last row on each poll lets paging load further pages until every guess
        // is shown. Five rows come before the products, so 20 guesses would give 25 rows, with the
        // last product at position 24.
        idleUntil { list.scrollToPosition(list.adapter!!.itemCount - 1); list.adapter!!.itemCount == guessed.size + 5 }
        assertEquals(guessed.last().t, productTitle(list, guessed.size + 4))
        val toTop = home.findViewById<ListFloatingActionButton>(R.id.back_to_top)
        toTop.performClick()
        // frames() lets the back-to-top scroll lay out before the first visible position is read.
        frames()
        assertEquals(0, (list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
    }

    /**
     * Forces SDK_INT to P so the IMEI path is taken without an OAID. The finally block restores
     * the real value, so later tests in the same runner see it.
     */
    @Test
    fun withoutOaidTheImeiDigestIsSentOrThePermissionAskedFirst() {
        val sdk = Build.VERSION.SDK_INT
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.P)
        try {
            // Not granted: the permission is asked for; after any answer the IMEI path sends "".
            val asking = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
            val request = shadowOf(asking).lastRequestedPermission
            assertTrue(request.requestedPermissions.contains(Manifest.permission.READ_PHONE_STATE))

            // Granting READ_PHONE_STATE and setting a device id let the second HomeActivity read
            // the IMEI. Its first product must then match the first guess for DigestUtil's digest
            // of that IMEI's bytes.
            shadowOf(app as android.app.Application).grantPermissions(Manifest.permission.READ_PHONE_STATE)
            val tm = app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            shadowOf(tm).setDeviceId("867530912345678")
            val (_, list) = openHome()
            assertEquals(firstGuess(DigestUtil.digest("867530912345678".toByteArray())!!), productTitle(list, 5))
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
    }

    /**
     * Inside backendDown the first page fails, leaving one row with a non-empty error message and
     * a shown retry button. The click made after backendDown returns must load the full feed.
     */
    @Test
    fun failedPageShowsItsErrorRowAndRetryLoadsIt() {
        val (home, list) = backendDown {
            val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
            val list = home.findViewById<RecyclerView>(R.id.home_list)
            idleUntil { list.adapter!!.itemCount == 1 && list.row(0).findViewById<Button>(R.id.retry_button)?.isShown == true }
            assertTrue(list.row(0).findViewById<TextView>(R.id.error_msg).text.isNotEmpty())
            home to list
        }
        list.row(0).findViewById<Button>(R.id.retry_button).performClick()
        idleUntil { list.adapter!!.itemCount > 10 }
        val oaid = home.getSharedPreferences("msa_oaid", Context.MODE_PRIVATE).getString("oaid", null)!!
        assertEquals(firstGuess(oaid), productTitle(list, 5))
    }

    /**
     * The first page loads normally, and only a later page is requested while the backend is down,
     * so the retry button appears at the end of the list. After the retry the list must grow to
     * all guesses plus the five header rows.
     */
    @Test
    fun failedLaterPageIsFetchedAgainOnRetry() {
        val (home, list) = openHome()
        backendDown {
            idleUntil { list.scrollToPosition(list.adapter!!.itemCount - 1); list.findViewById<Button>(R.id.retry_button)?.isShown == true }
        }
        list.findViewById<Button>(R.id.retry_button).performClick()
        val guessed = catalogue.guess(home.getSharedPreferences("msa_oaid", Context.MODE_PRIVATE).getString("oaid", null)!!)
        idleUntil { list.scrollToPosition(list.adapter!!.itemCount - 1); list.adapter!!.itemCount == guessed.size + 5 }
    }

    @Test
    fun bannersOpenByTheirActionType() {
        val (_, list) = openHome()
        idleUntil { list.row(3).findViewById<RecyclerView>(R.id.recycler_view).adapter != null }
        // Row 0: action type 2 → the web page.
        list.row(0).findViewById<android.view.View>(R.id.topBannerView).performClick()
        val web = nextStarted()!!
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        // The web URL is checked only as text inside the extras bundle, so it passes under any
        // extra key.
        assertTrue(web.extras.toString().contains(Backend.server.baseUrl + "/page/summer"))
        // Row 2: action type 1 → the activity page, with the banner.
        list.row(2).findViewById<android.view.View>(R.id.topBannerView).performClick()
        val page = nextStarted()!!
        assertEquals(TaobaoActivitiesActivity::class.java.name, page.component!!.className)
        // The banner travels as a Parcelable extra, and its actionParam shows which banner was
        // opened.
        assertEquals("act-digital", page.getParcelableExtra<net.evnotec.letao.vo.Banner>("banner")!!.actionParam)
        // The banner list of type 3: its first banner (action type 1) opens the activity page too.
        val grid = list.row(3).findViewById<RecyclerView>(R.id.recycler_view)
        // frames() lays out the nested list so that its view holder at position 0 exists.
        frames()
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("act-snack", nextStarted()!!.getParcelableExtra<net.evnotec.letao.vo.Banner>("banner")!!.actionParam)
    }

    /**
     * tap(i) clicks the guide at adapter position i and returns the intent that started. Positions
     * 1, 2, 3 and 7 must open the material, JD, category and Jingfen pages, and the last must
     * carry elite_id 25 and its title.
     */
    @Test
    fun guideGridJumpsByTypeAndToastsAnUnknownOne() {
        val (home, list) = openHome()
        val grid = list.row(1).findViewById<RecyclerView>(R.id.guide_grid_view)
        frames()
        fun tap(i: Int) = grid.findViewHolderForAdapterPosition(i)!!.itemView.performClick().let { nextStarted()!! }
        assertEquals(MaterialGuideActivity::class.java.name, tap(1).component!!.className)
        assertEquals(JdActivity::class.java.name, tap(2).component!!.className)
        assertEquals(CategoryActivity::class.java.name, tap(3).component!!.className)
        val jf = tap(7)
        assertEquals(JdJfMaterialActivity::class.java.name, jf.component!!.className)
        assertEquals(25, jf.getIntExtra("elite_id", 0))
        assertEquals("京东精选", jf.getStringExtra("title"))

        (list.findViewHolderForAdapterPosition(1) as GuideGridViewHolder)
            .bindGuides(listOf(ShoppingGuide().apply { name = "新玩法"; type = 9; icon = "ic_guide_jd" }))
        // Rebinding the holder to a single guide of type 9 puts it at position 0. frames() lays it
        // out before the click.
        frames()
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("暂不支持跳转，请更新到最新版本的乐淘", ShadowToast.getTextOfLatestToast())
        // A null here means the unknown type started nothing, since every earlier tap consumed its
        // own intent.
        assertEquals(null, nextStarted())
    }
}
