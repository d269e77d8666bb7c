/*
 * Drives the search screen and both result screens under Robolectric, checking which activity each
 * action starts and with which extras. Each test builds its activity through that screen's own
 * createIntent. It then reads the next started intent from the activity's shadow rather than
 * launching it, so one screen's output is checked as the next screen's input. Suggestions, history
 * and result lists fill asynchronously, so list assertions wait through idleUntil instead of
 * checking at once. The history test depends on order: the result screens opened first write the
 * words that the search screen then lists.
 */
package net.evnotec.letao.search

import net.evnotec.letao.backendDown
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.tabs.TabLayout
import jd.union.open.goods.query.response.GoodsResp
import net.evnotec.letao.AppTest
import net.evnotec.letao.R
import net.evnotec.letao.idleUntil
import net.evnotec.letao.ui.category.CategoryProductActivity
import net.evnotec.letao.ui.product.detail.JdProductDetailActivity
import net.evnotec.letao.ui.search.JdSearchResultActivity
import net.evnotec.letao.ui.search.SearchActivity
import net.evnotec.letao.ui.search.SearchResultActivity
import net.evnotec.letao.vo.Product
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper

/** Search: the search screen, suggestions, history, Taobao and JD results. */
@RunWith(RobolectricTestRunner::class)
class SearchTest : AppTest() {
    /**
     * A getter, so the context is fetched from ApplicationProvider on each use rather than held by
     * the test instance.
     */
    private val app: Context get() = ApplicationProvider.getApplicationContext()

    /**
     * setup() takes the activity through create, start and resume, so its views and listeners
     * exist before the test touches them. text pre-fills the input and from picks the platform
     * tab; the JD case below passes from = 1 and expects tab 1 selected.
     */
    private fun openSearch(text: String? = null, from: Int = 0) =
        Robolectric.buildActivity(SearchActivity::class.java, SearchActivity.createIntent(app, text, from)).setup().get()

    private fun SearchActivity.input() = findViewById<EditText>(R.id.searchInput)

    @Test
    fun searchByKeyboardOrButtonOnTheChosenPlatform() {
        val search = openSearch()
        assertEquals(0, search.findViewById<TabLayout>(R.id.tab_platform).selectedTabPosition)
        search.findViewById<TextView>(R.id.buttonSearch).performClick() // empty: ignored
        search.input().onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Both empty attempts must leave the screen open and start nothing; nextStartedActivity is
        // null when no intent was recorded.
        assertFalse(search.isFinishing)
        assertNull(shadowOf(search).nextStartedActivity)
        search.input().setText("蓝牙")
        search.input().onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Tab 0 routes to SearchResultActivity with the query in the superSearch extra, and the
        // search screen finishes after handing it on.
        val taobao = shadowOf(search).nextStartedActivity
        assertEquals(SearchResultActivity::class.java.name, taobao.component!!.className)
        assertEquals("蓝牙", taobao.getStringExtra("superSearch"))
        assertTrue(search.isFinishing)

        // from = 1 both selects the JD tab and pre-fills the input, so a plain button tap searches
        // that text on JdSearchResultActivity.
        val jd = openSearch("音箱", from = 1)
        assertEquals(1, jd.findViewById<TabLayout>(R.id.tab_platform).selectedTabPosition)
        assertEquals("音箱", jd.input().text.toString())
        jd.findViewById<TextView>(R.id.buttonSearch).performClick()
        val started = shadowOf(jd).nextStartedActivity
        assertEquals(JdSearchResultActivity::class.java.name, started.component!!.className)
        assertEquals("音箱", started.getStringExtra("superSearch"))
    }

    @Test
    fun typingShowsSuggestionsAndEmptyTextTheHistory() {
        val search = openSearch()
        val suggestions = search.findViewById<RecyclerView>(R.id.associationList)
        // The failed lookup must not block later ones: the sleep and main-looper idle let the
        // offline request finish failing inside backendDown before the backend is used again.
        backendDown {
            search.input().setText("蓝") // offline: this lookup fails, the next one still runs
            Thread.sleep(1000); ShadowLooper.idleMainLooper()
        }
        search.input().setText("蓝牙")
        // Suggestions arrive asynchronously, so the test waits until the list is both visible and
        // filled; while it shows, the history panel stays hidden.
        idleUntil { suggestions.visibility == View.VISIBLE && suggestions.adapter!!.itemCount > 0 }
        assertEquals(View.INVISIBLE, search.findViewById<View>(R.id.searchHistory).visibility)
        assertEquals(listOf("蓝牙耳机"), suggestions.rowTexts(0))
        // Tapping a suggestion searches the suggestion's text, not the typed text.
        suggestions.rowView(0).performClick()
        assertEquals("蓝牙耳机", shadowOf(search).nextStartedActivity.getStringExtra("superSearch"))
        // Clearing the input swaps the panels back: history visible, suggestions hidden.
        search.input().setText("")
        assertEquals(View.VISIBLE, search.findViewById<View>(R.id.searchHistory).visibility)
        assertEquals(View.INVISIBLE, suggestions.visibility)
    }

    @Test
    fun historyIsWrittenReusedAndCleared() {
        // Opening each result screen records its word in the history. The search screen opened
        // next therefore has two rows, newest first: 大米 at row 0 above 坚果 at row 1.
        Robolectric.buildActivity(SearchResultActivity::class.java, SearchResultActivity.createIntent(app, "坚果")).setup()
        Robolectric.buildActivity(JdSearchResultActivity::class.java, JdSearchResultActivity.createIntent(app, "大米")).setup()
        val search = openSearch()
        val history = search.findViewById<RecyclerView>(R.id.searchHistoryList)
        idleUntil { history.adapter!!.itemCount == 2 }
        assertEquals(listOf("大米"), history.rowTexts(0))
        assertEquals(listOf("坚果"), history.rowTexts(1))
        // A history tap searches that word again, and building the result screen from the returned
        // intent records it a second time.
        history.rowView(1).performClick()
        val research = shadowOf(search).nextStartedActivity
        assertEquals("坚果", research.getStringExtra("superSearch"))
        Robolectric.buildActivity(SearchResultActivity::class.java, research).setup()

        val again = openSearch() // the repeated word has one row, now the newest
        val list = again.findViewById<RecyclerView>(R.id.searchHistoryList)
        // The repeated word moves to row 0 instead of adding a third row, so the count stays 2.
        idleUntil { list.adapter!!.itemCount == 2 && list.rowTexts(0) == listOf("坚果") }
        again.findViewById<View>(R.id.clearHistory).performClick()
        val confirm = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        // The negative button must leave both rows in place; only the positive button of a second
        // confirmation empties the list.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertEquals(2, list.adapter!!.itemCount)
        again.findViewById<View>(R.id.clearHistory).performClick()
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { list.adapter!!.itemCount == 0 }
    }

    /**
     * Item ids are shifted down by a fixed base, so the assertions can compare short numbers such
     * as 19.
     */
    private fun SearchResultActivity.ids() =
        findViewById<RecyclerView>(R.id.productList).items<Product>().map { it.item_id - 600000000 }

    @Test
    fun taobaoResultsPageFilterSortAndReEdit() {
        val activity = Robolectric.buildActivity(SearchResultActivity::class.java, SearchResultActivity.createIntent(app, "美")).setup().get()
        assertEquals("美", activity.findViewById<TextView>(R.id.searchTitle).text.toString())
        idleUntil { activity.ids().size == 16 } // 15 a page: the second page follows
        // Each checkbox change reloads the list. The expected counts of 16, then 12, then 8 show
        // the coupon and Tmall filters applying together.
        activity.findViewById<CheckBox>(R.id.hasCoupon).isChecked = true
        idleUntil { activity.ids().size == 12 }
        activity.findViewById<CheckBox>(R.id.isTmallCheckBox).isChecked = true
        idleUntil { activity.ids().size == 8 }
        activity.findViewById<TextView>(R.id.sortBy).performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3) // 价格从高到低
        idleUntil { activity.ids().first() == 19L }
        // Tapping the title re-opens the search screen with the current word in search_text and
        // finishes this result screen.
        activity.findViewById<TextView>(R.id.searchTitle).performClick()
        val edit = shadowOf(activity).nextStartedActivity
        assertEquals(SearchActivity::class.java.name, edit.component!!.className)
        assertEquals("美", edit.getStringExtra("search_text"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun jdResultsWithCouponSelfOperatedAndSort() {
        val activity = Robolectric.buildActivity(JdSearchResultActivity::class.java, JdSearchResultActivity.createIntent(app, "1")).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.productList)
        // SKU ids are shifted by a fixed base, so the order check below compares 8 and 2 directly.
        fun skus() = list.items<GoodsResp>().map { it.skuId!! - 100000 }
        idleUntil { skus().size == 4 }
        // The JD screen reuses the Tmall checkbox id, with a different label.
        assertEquals("京东自营", activity.findViewById<CheckBox>(R.id.isTmallCheckBox).text.toString())
        activity.findViewById<CheckBox>(R.id.hasCoupon).isChecked = true
        idleUntil { skus().size == 3 }
        activity.findViewById<CheckBox>(R.id.isTmallCheckBox).isChecked = true
        idleUntil { skus().size == 2 }
        activity.findViewById<TextView>(R.id.sortBy).performClick()
        // On this screen the high-to-low price sort is dialog item 2, while the Taobao dialog uses
        // item 3, so the two sort lists differ in position.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2) // 价格从高到低
        idleUntil { skus() == listOf(8L, 2L) }
        assertTrue(list.rowTexts(0).any { it.startsWith("京东自营") })
        // A row tap opens the JD detail screen rather than the Taobao one.
        list.rowView(0).performClick()
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(JdProductDetailActivity::class.java.name, detail.component!!.className)
        // The re-edit intent carries from = 1 as well as the word, so the search screen comes back
        // on the JD tab.
        activity.findViewById<TextView>(R.id.searchTitle).performClick()
        val edit = shadowOf(activity).nextStartedActivity
        assertEquals("1", edit.getStringExtra("search_text"))
        assertEquals(1, edit.getIntExtra("from", 0))
    }

    @Test
    fun screensWithoutAQueryOrCategoryClose() {
        // An empty query makes each result screen finish during setup; the category screen also
        // finishes when its intent has only a title extra.
        assertTrue(Robolectric.buildActivity(SearchResultActivity::class.java, SearchResultActivity.createIntent(app, "")).setup().get().isFinishing)
        assertTrue(Robolectric.buildActivity(JdSearchResultActivity::class.java, JdSearchResultActivity.createIntent(app, "")).setup().get().isFinishing)
        val noCondition = Intent(app, CategoryProductActivity::class.java).putExtra("title", "耳机")
        assertTrue(Robolectric.buildActivity(CategoryProductActivity::class.java, noCondition).setup().get().isFinishing)
    }
}
