/*
 * Drives the category screens against the backend catalogue and against short-lived HTTP servers.
 * CategoryActivity lists five top categories behind a loading dialog. Tapping a row opens a
 * SecondaryCategoryFragment dialog tagged with the category name, and picking a sub-category
 * starts CategoryProductActivity with that sub-category's id in a SearchCondition. The product
 * tests filter, sort and open the paged list through items and rowView, and the error tests use
 * withApiAnswering to return an error code, unparsable data or no connection.
 */
package net.evnotec.letao.search

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.letao.AppTest
import net.evnotec.letao.R
import net.evnotec.letao.idleUntil
import net.evnotec.letao.stub.LetaoServer
import net.evnotec.letao.ui.category.CategoryActivity
import net.evnotec.letao.ui.category.CategoryFragment
import net.evnotec.letao.ui.category.CategoryProductActivity
import net.evnotec.letao.ui.category.SecondaryCategoryFragment
import net.evnotec.letao.ui.product.detail.ProductDetailActivity
import net.evnotec.letao.vo.Product
import net.evnotec.letao.vo.SearchCondition
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Categories: the top list, a category's sub-categories and its products. */
@RunWith(RobolectricTestRunner::class)
class CategoryTest : AppTest() {
    private fun openCategories(): CategoryActivity = Robolectric.buildActivity(CategoryActivity::class.java).setup().get()

    /** The loading dialog the category screen showed. */
    private fun loading() = ShadowDialog.getShownDialogs().single { it.findViewById<View>(R.id.loading_text) != null }

    private fun CategoryActivity.list() = findViewById<RecyclerView>(R.id.list)

    @Test
    fun topCategoriesLoadBehindTheLoadingDialog() {
        val activity = openCategories()
        idleUntil { activity.list().adapter != null }
        assertFalse(loading().isShowing)
        // Each of the five rows must hold exactly one text. The names are compared as a set, so
        // their order is not asserted.
        val names = (0 until 5).map { activity.list().rowTexts(it).single() }
        assertEquals(setOf("女装", "数码", "美食", "家居", "美妆"), names.toSet())
        // recreate rebuilds the activity as a configuration change would. The count shows the
        // fragment is restored rather than added a second time.
        val rotated = Robolectric.buildActivity(CategoryActivity::class.java).setup().recreate().get()
        assertEquals(1, rotated.supportFragmentManager.fragments.count { it is CategoryFragment })
    }

    @Test
    fun pickingASubCategoryOpensItsProducts() {
        val activity = openCategories()
        idleUntil { activity.list().adapter != null }
        // The row is found by its text because the test does not fix the order.
        val row = (0 until 5).first { activity.list().rowTexts(it) == listOf("数码") }
        activity.list().rowView(row).performClick()
        idleUntil { activity.supportFragmentManager.findFragmentByTag("数码") != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag("数码") as SecondaryCategoryFragment
        val view = dialog.requireView()
        assertEquals("数码", view.findViewById<TextView>(R.id.primary_category_name).text.toString())
        val grid = view.findViewById<RecyclerView>(R.id.list)
        assertEquals(listOf("手机配件"), grid.rowTexts(0))
        assertEquals(listOf("耳机"), grid.rowTexts(1))
        grid.rowView(1).performClick()
        // Picking a sub-category must dismiss the dialog before the started screen is checked.
        idleUntil { !(dialog.dialog?.isShowing ?: false) }
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(CategoryProductActivity::class.java.name, started.component!!.className)
        assertEquals("耳机", started.getStringExtra("title"))
        // The condition carries 202 for 耳机, the same category that openProducts(202) loads below.
        assertEquals(202, started.getParcelableExtra<SearchCondition>("condition")!!.cat)
    }

    private fun openProducts(cat: Int): CategoryProductActivity {
        val intent = CategoryProductActivity.newIntent(
            androidx.test.core.app.ApplicationProvider.getApplicationContext(), SearchCondition().apply { this.cat = cat }, "耳机")
        return Robolectric.buildActivity(CategoryProductActivity::class.java, intent).setup().get()
    }

    private fun CategoryProductActivity.products() = findViewById<RecyclerView>(R.id.productList)
    /**
     * Catalogue item ids are 600000000 plus a small number, so subtracting gives readable values
     * such as 11 or 40.
     */
    private fun CategoryProductActivity.ids() = products().items<Product>().map { it.item_id - 600000000 }

    @Test
    fun productsOfACategoryWithFiltersAndSort() {
        val activity = openProducts(202)
        assertEquals("耳机", activity.findViewById<TextView>(R.id.categoryName).text.toString())
        idleUntil { activity.ids().isNotEmpty() }
        assertEquals(setOf(11L, 12L, 13L, 14L, 40L), activity.ids().toSet())
        activity.findViewById<CheckBox>(R.id.hasCoupon).isChecked = true
        // hasCoupon removes item 12, leaving four of the five. Adding isTmall then removes 14.
        idleUntil { activity.ids().size == 4 }
        assertFalse(12L in activity.ids())
        activity.findViewById<CheckBox>(R.id.isTmallCheckBox).isChecked = true
        idleUntil { activity.ids().size == 3 }
        assertEquals(setOf(11L, 13L, 40L), activity.ids().toSet())
        activity.findViewById<TextView>(R.id.sortBy).performClick()
        val sort = ShadowAlertDialog.getLatestAlertDialog()
        shadowOf(sort).clickOnItem(2) // 价格从低到高
        assertEquals("价格从低到高", activity.findViewById<TextView>(R.id.sortBy).text.toString())
        // Ascending price is asserted as an exact list, 40, 13, 11, unlike the set checks before
        // it.
        idleUntil { activity.ids() == listOf(40L, 13L, 11L) }
        activity.products().rowView(0).performClick()
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(ProductDetailActivity::class.java.name, detail.component!!.className)
    }

    @Test
    fun serverErrorsBadDataAndNetworkFailuresShowAToast() {
        // A code other than 0 makes the app toast the server's msg and close the loading dialog.
        withApiAnswering("""{"code":1,"msg":"服务维护中"}""") {
            openCategories(); idleUntil { ShadowToast.getTextOfLatestToast() == "服务维护中" }
            assertFalse(loading().isShowing)
        }
        withApiAnswering("""{"code":0,"msg":"ok"}""") {
            // Code 0 with no data field counts as a parse failure and is toasted as "解析错误".
            openCategories(); idleUntil { ShadowToast.getTextOfLatestToast() == "解析错误" }
        }
        withApiAnswering(null) { port ->
            openCategories(); idleUntil { ShadowToast.getTextOfLatestToast()?.contains("$port") == true }
        }
    }

    @Test
    fun retryLoadsAFailedPageAgain() {
        withApiAnswering(null) { port ->
            val activity = openProducts(101)
            val footer = activity.findViewById<RecyclerView>(R.id.productList)
            // A failed first page shows only a footer row holding the retry button, which is why
            // the test reads row 0.
            idleUntil { footer.rowView(0).findViewById<View>(R.id.retry_button).isShown }
            // A LetaoServer starts on the very port that failed, so the retry reaches a working
            // server at the URL the app still uses.
            val server = LetaoServer().start(port)
            try {
                footer.rowView(0).findViewById<View>(R.id.retry_button).performClick()
                // Category 101 holds four products. The finally stops the server even if they
                // never arrive.
                idleUntil { activity.ids().size == 4 }
            } finally {
                server.stop()
            }
        }
    }
}
