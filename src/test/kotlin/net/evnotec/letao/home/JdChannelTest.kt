/*
 * Exercises the JD tab inside HomeActivity and the standalone JdActivity against Backend.server.
 * In the JD feed the banner is row 0, the guides are row 1 and products start at row 2. Expected
 * products come from catalogue.jdSearch with an elite id and every other filter null. tabModel
 * reads the view model of the shown tab's fragment, so a test can check that leaving a tab removes
 * the observers from its paged list.
 */
package net.evnotec.letao.home

import net.evnotec.letao.acceptAgreement
import net.evnotec.letao.frames
import net.evnotec.letao.row
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import net.evnotec.letao.AppTest
import net.evnotec.letao.Backend
import net.evnotec.letao.HomeActivity
import net.evnotec.letao.R
import net.evnotec.letao.idleUntil
import net.evnotec.letao.ui.home.HomeViewModel
import net.evnotec.letao.ui.jd.JdActivity
import net.evnotec.letao.ui.jd.JdViewModel
import net.evnotec.letao.ui.material.JdJfMaterialActivity
import net.evnotec.letao.ui.product.detail.JdProductDetailActivity
import net.evnotec.letao.ui.search.SearchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The JD tab and JdActivity. */
@RunWith(RobolectricTestRunner::class)
class JdChannelTest : AppTest() {
    /**
     * Expected Jingfen products for elite id 23, recomputed on each access from the current
     * catalogue.
     */
    private val jingfen23 get() = Backend.server.catalogue.jdSearch(null, null, null, 23, null, null)

    /**
     * More than two rows means at least one product follows the banner and guide rows. The
     * banner's content description and the guide grid's adapter being non-null mark those rows as
     * bound.
     */
    private fun loaded(list: RecyclerView) = idleUntil {
        list.adapter!!.itemCount > 2 && list.row(0).findViewById<View>(R.id.topBannerView).contentDescription != null &&
            list.row(1).findViewById<RecyclerView>(R.id.guide_grid_view).adapter != null
    }

    /** The view model of the shown tab's fragment (it made it already). */
    private inline fun <reified T : ViewModel> tabModel(home: HomeActivity) =
        ViewModelProviders.of(home.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.single())[T::class.java]

    /**
     * Product rows may carry a fixed prefix before the title; removePrefix drops it so the title
     * compares with the catalogue's t.
     */
    private fun title(row: View) = row.findViewById<TextView>(R.id.product_title).text.toString().removePrefix("京东自营 ")

    /**
     * Selecting the JD item in the bottom navigation must leave HomeViewModel's paged list without
     * observers. A product click passes sku_id, and search from this tab passes from = 1.
     */
    @Test
    fun jdTabShowsBannerGuidesAndJingfenProducts() {
        acceptAgreement()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // The model is fetched before switching tabs. ViewModelProviders returns the instance the
        // fragment already made, so its observers can still be checked after the switch.
        val homeModel = tabModel<HomeViewModel>(home)
        home.findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId = R.id.jd
        frames()
        assertFalse(homeModel.pagedList.hasObservers()) // a tab left lets go of its list
        val list = home.findViewById<RecyclerView>(R.id.jdDg)
        loaded(list)
        assertEquals("京东超市日", list.row(0).findViewById<View>(R.id.topBannerView).contentDescription)
        assertEquals(Backend.server.catalogue.seed.jd_shopping_guide.size(),
            list.row(1).findViewById<RecyclerView>(R.id.guide_grid_view).adapter!!.itemCount)
        // Products start at row 2, so n products give n + 2 rows with the last at n + 1. With 10
        // products that is 12 rows, the last at position 11.
        idleUntil { list.adapter!!.itemCount == jingfen23.size + 2 }
        assertEquals(jingfen23.last().t, title(list.row(jingfen23.size + 1)))
        val first = jingfen23.first()
        assertEquals(first.t, title(list.row(2)))
        list.row(2).performClick()
        nextStarted()!!.let {
            assertEquals(JdProductDetailActivity::class.java.name, it.component!!.className)
            assertEquals(first.id, it.getLongExtra("sku_id", 0))
        }
        home.findViewById<View>(R.id.buttonSearch).performClick()
        nextStarted()!!.let {
            assertEquals(SearchActivity::class.java.name, it.component!!.className)
            assertEquals(1, it.getIntExtra("from", 0))
        }
        val jdModel = tabModel<JdViewModel>(home)
        home.findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId = R.id.home
        frames()
        assertFalse(jdModel.pagedList.hasObservers())
    }

    /**
     * In JdActivity, guide 0 opens the Jingfen list with elite id 22. Guide 1's intent is replayed
     * into a new JdJfMaterialActivity, whose first product must match jdSearch for the elite id
     * that intent carries. The back view must finish the page.
     */
    @Test
    fun jdActivityOpensItsGuidesAndGoesBack() {
        val page = Robolectric.buildActivity(JdActivity::class.java).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.jdDg)
        loaded(list)
        val guides = list.row(1).findViewById<RecyclerView>(R.id.guide_grid_view)
        frames()
        guides.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        nextStarted()!!.let {
            assertEquals(JdJfMaterialActivity::class.java.name, it.component!!.className)
            assertEquals(22, it.getIntExtra("elite_id", 0))
        }
        guides.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val recommended = nextStarted()!!
        val products = Robolectric.buildActivity(JdJfMaterialActivity::class.java, recommended).setup().get()
            .findViewById<RecyclerView>(R.id.productList)
        val expected = Backend.server.catalogue.jdSearch(null, null, null, recommended.getIntExtra("elite_id", 0), null, null)
        idleUntil { products.adapter!!.itemCount >= expected.size }
        assertEquals(expected.first().t, title(products.row(0)))
        page.findViewById<View>(R.id.back).performClick()
        assertTrue(page.isFinishing)
    }
}
