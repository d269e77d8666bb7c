/*
 * Checks the browsing-history screen. Tracks saved through TrackRepository appear newest first,
 * and each row opens the detail activity chosen by its platform code. Saving an id again replaces
 * its row, and edit mode deletes selected rows or all of them. history saves the given tracks,
 * starts TrackActivity and waits until the adapter count and the laid-out children both match, so
 * titles can read every row straight from the views.
 */
package net.evnotec.letao.product

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import net.evnotec.letao.AppServices
import net.evnotec.letao.AppTest
import net.evnotec.letao.R
import net.evnotec.letao.idleUntil
import net.evnotec.letao.repository.TrackRepository
import net.evnotec.letao.ui.product.detail.JdProductDetailActivity
import net.evnotec.letao.ui.product.detail.ProductDetailActivity
import net.evnotec.letao.ui.track.TrackActivity
import net.evnotec.letao.vo.Track
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Browsing history. */
@RunWith(RobolectricTestRunner::class)
class TrackTest : AppTest() {
    private val app: Context get() = ApplicationProvider.getApplicationContext()

    private fun history(vararg tracks: Track): Pair<TrackActivity, RecyclerView> {
        tracks.forEach { TrackRepository().saveTrack(it) }
        val page = Robolectric.buildActivity(TrackActivity::class.java, TrackActivity.createIntent(app)).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.tracks)
        // Both counts are checked because the adapter may hold the rows before they are laid out,
        // and titles reads children rather than adapter items.
        idleUntil { list.adapter!!.itemCount == tracks.size && list.childCount == tracks.size }
        return page to list
    }

    /**
     * Only laid-out children are read, so this sees every row only while the whole list fits on
     * screen.
     */
    private fun titles(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.item_text).text.toString() }

    @Test
    fun historyListsNewestFirstAndOpensEachOnItsPlatform() {
        // The fifth argument orders the rows, largest first: 3 000, 2 000 and 1 000 put "JD one",
        // "Taobao two" and "Taobao one" in that order. The sixth picks the prefix and target
        // activity: 2 gives 京东 and JdProductDetailActivity, 1 gives 淘宝 and ProductDetailActivity.
        val (page, list) = history(Track("600000001", "Taobao one", 9.9f, null, 1_000, 1),
            Track("100001", "JD one", 59.9f, null, 3_000, 2), Track("600000002", "Taobao two", 19.9f, null, 2_000, 1))
        assertEquals(listOf("京东 JD one", "淘宝 Taobao two", "淘宝 Taobao one"), titles(list))
        list.getChildAt(0).performClick()
        val jd = shadowOf(page).nextStartedActivity
        assertEquals(JdProductDetailActivity::class.java.name, jd.component!!.className)
        // The row's id string becomes a long extra, sku_id for platform 2 and item_id for platform
        // 1.
        assertEquals(100001L, jd.getLongExtra("sku_id", 0))
        list.getChildAt(1).performClick()
        val taobao = shadowOf(page).nextStartedActivity
        assertEquals(ProductDetailActivity::class.java.name, taobao.component!!.className)
        assertEquals(600000002L, taobao.getLongExtra("item_id", 0))
    }

    @Test
    fun viewingAgainUpdatesTheRowInsteadOfAddingOne() {
        TrackRepository().saveTrack(Track("600000001", "old", 9.9f, null, 1_000, 1))
        // The test waits for the first save to land, so the later save of the same id meets an
        // existing record.
        idleUntil { offMain { AppServices.instance.database.trackDao.findTrack("600000001") } != null }
        val (_, list) = history(Track("600000002", "other", 19.9f, null, 2_000, 1), Track("600000001", "again", 9.9f, null, 3_000, 1))
        // history waited for exactly two rows, so the later save replaced the old one instead of
        // adding a third.
        assertEquals("淘宝 again", titles(list)[0])
    }

    @Test
    fun selectedRowsAreDeleted() {
        val (page, list) = history(Track("600000001", "keep", 9.9f, null, 1_000, 1), Track("600000002", "drop", 19.9f, null, 2_000, 1))
        page.findViewById<View>(R.id.clear).performClick()
        // Tapping clear enters selection mode, and a row can be ticked only once its checkbox is
        // shown.
        idleUntil { list.getChildAt(0).findViewById<View>(R.id.track_checkBox).isShown }
        list.getChildAt(0).performClick()
        page.findViewById<TextView>(R.id.track_delete).performClick()
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
        idleUntil { list.adapter!!.itemCount == 1 && list.childCount == 1 }
        assertEquals(listOf("淘宝 keep"), titles(list))
    }

    @Test
    fun selectAllTogglesAndDeletesEverything() {
        val (page, list) = history(Track("600000001", "a", 9.9f, null, 1_000, 1), Track("100001", "b", 59.9f, null, 2_000, 2))
        page.findViewById<View>(R.id.clear).performClick()
        val all = page.findViewById<TextView>(R.id.buttonSelectAll)
        all.performClick()
        // Once everything is selected, the button's label switches to the choice_none string.
        assertEquals(app.getString(R.string.choice_none), all.text.toString())
        page.findViewById<TextView>(R.id.track_delete).performClick()
        idleUntil { list.adapter!!.itemCount == 0 }
    }
}
