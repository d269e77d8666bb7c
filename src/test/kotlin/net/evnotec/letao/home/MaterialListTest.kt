/*
 * Opens MaterialGuideActivity and JdJfMaterialActivity directly through their createIntent helpers
 * and checks which product heads each list. showsFirst polls until the first row's title equals
 * the expected catalogue title, so every check waits for the reload that a popup or dialog choice
 * starts. The material test takes its guide from the app's shopping_guide.json asset. The Jingfen
 * test reads its sort keys from the goods_sort_values_jd array.
 */
package net.evnotec.letao.home

import net.evnotec.letao.frames
import net.evnotec.letao.row
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.view.View
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.letao.AppTest
import net.evnotec.letao.Backend
import net.evnotec.letao.R
import net.evnotec.letao.idleUntil
import net.evnotec.letao.ui.material.JdJfMaterialActivity
import net.evnotec.letao.ui.material.MaterialGuideActivity
import net.evnotec.letao.ui.product.detail.JdProductDetailActivity
import net.evnotec.letao.ui.product.detail.ProductDetailActivity
import net.evnotec.letao.util.JsonParser
import net.evnotec.letao.vo.ShoppingGuide
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** A curated material list with its sub-categories, and a JD Jingfen list with its sort dialog. */
@RunWith(RobolectricTestRunner::class)
class MaterialListTest : AppTest() {
    private val catalogue get() = Backend.server.catalogue

    /** Waits until the list's first product is [expected] (a title). */
    private fun RecyclerView.showsFirst(expected: String) = idleUntil {
        // frames() runs on every poll because the view holder at position 0 exists only after a
        // layout pass.
        frames()
        findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.product_title)
            ?.text?.toString()?.removePrefix("京东自营 ") == expected
    }

    @Test
    fun materialListSwitchesSubCategoryFromItsPopup() {
        // The guides are parsed from the same asset the app ships, and the one with id 3767 feeds
        // createIntent.
        val guides = JsonParser.parseList(app.assets.open("shopping_guide.json").reader().readText(), ShoppingGuide::class.java)
        val page = Robolectric.buildActivity(MaterialGuideActivity::class.java,
            MaterialGuideActivity.createIntent(app, guides.first { it.id == 3767 })).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.materialList)
        list.showsFirst(catalogue.material(3767)!!.first().t)
        // The title view joins two labels with a newline; the second label names the chosen
        // sub-category.
        assertEquals("实时热销\n全部热销", page.findViewById<TextView>(R.id.materialTitle).text.toString())
        list.row(0).performClick()
        assertEquals(catalogue.material(3767)!!.first().id,
            nextStarted()!!.also { assertEquals(ProductDetailActivity::class.java.name, it.component!!.className) }
                .getLongExtra("item_id", 0))

        // The category view opens a popup. Choosing its entry at position 1 must close the popup
        // and switch the list to material 13366.
        page.findViewById<View>(R.id.category).performClick()
        val popup = shadowOf(app as android.app.Application).latestPopupWindow
        val choices = popup.contentView.findViewById<RecyclerView>(R.id.recycler_view)
        frames()
        choices.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertTrue(!popup.isShowing)
        list.showsFirst(catalogue.material(13366)!!.first().t)
        assertEquals("实时热销\n高佣榜", page.findViewById<TextView>(R.id.materialTitle).text.toString())
    }

    /**
     * Built without an intent carrying a guide, the activity must already be finishing after
     * setup.
     */
    @Test
    fun materialListWithoutGuideCloses() {
        val page = Robolectric.buildActivity(MaterialGuideActivity::class.java).setup().get()
        assertTrue(page.isFinishing)
    }

    /**
     * Elite id 25 with no sort gives the first expected product. The dialog then re-sorts the list
     * by price, ascending.
     */
    @Test
    fun jingfenListSortsFromItsDialog() {
        val page = Robolectric.buildActivity(JdJfMaterialActivity::class.java,
            JdJfMaterialActivity.createIntent(app, "京东精选", 25)).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.productList)
        assertEquals("京东精选", page.findViewById<TextView>(R.id.categoryName).text)
        list.showsFirst(catalogue.jdSearch(null, null, null, 25, null, null).first().t)

        page.findViewById<View>(R.id.sortBy).performClick()
        val values = page.resources.getStringArray(R.array.goods_sort_values_jd)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // Waits until the dialog's list has one child for each sort value.
        idleUntil { dialog.listView.childCount == values.size }
        // The dialog window's background is an InsetDrawable around a GradientDrawable. Its color
        // is compared with the first option's text color, and the contrast ratio must be at least
        // 4.5.
        val background = ((dialog.window!!.decorView.background as InsetDrawable).drawable as GradientDrawable).color!!.defaultColor
        val option = (dialog.listView.getChildAt(0) as TextView).currentTextColor
        assertTrue(ColorUtils.calculateContrast(option, background) >= 4.5)
        // goods_sort_values_jd and goods_sort_options are parallel by index. The index of
        // "price_asc" therefore picks the dialog item and also the label the sortBy view must
        // show.
        shadowOf(dialog).clickOnItem(values.indexOf("price_asc"))
        // jdSearch with "price" and "asc" yields the cheapest product. It must head the list, and
        // its id is the sku_id the detail page receives.
        val cheapest = catalogue.jdSearch(null, null, null, 25, "price", "asc").first()
        list.showsFirst(cheapest.t)
        assertEquals(page.resources.getStringArray(R.array.goods_sort_options)[values.indexOf("price_asc")],
            page.findViewById<TextView>(R.id.sortBy).text)
        list.row(0).performClick()
        val detail = nextStarted()!!
        assertEquals(JdProductDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(cheapest.id, detail.getLongExtra("sku_id", 0))
    }
}
