/*
 * Exercises PictureActivity: opening at a given position, swiping its RecyclerBanner, asking for
 * the storage permission before saving, saving one or every picture into the app directory,
 * failing when a URL cannot be fetched, and closing when started without pictures. The helpers
 * build on each other. open starts the activity from an intent carrying the URL array, the title
 * and the start position. shown waits for the pager's first laid-out child. chooseSave taps
 * download and clicks an option in whatever ListView the resulting dialog contains.
 */
package net.evnotec.letao.product

import android.Manifest
import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import androidx.test.core.app.ApplicationProvider
import net.evnotec.letao.AppTest
import net.evnotec.letao.Backend
import net.evnotec.letao.HomeActivity
import net.evnotec.letao.R
import net.evnotec.letao.idleUntil
import net.evnotec.letao.unhandledRxErrors
import net.evnotec.letao.ui.product.detail.PictureActivity
import net.evnotec.letao.view.RecyclerBanner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The picture viewer. */
@RunWith(RobolectricTestRunner::class)
class PictureTest : AppTest() {
    private val app: Application get() = ApplicationProvider.getApplicationContext()
    /**
     * These are three URLs on the test server, pic1 to pic3, so position 1 shows the second
     * picture, described as "商品图片2".
     */
    private val pictures = arrayOf(1, 2, 3).map { Backend.server.baseUrl + "/img/pic$it.png" }.toTypedArray()

    private fun open(position: Int, pictures: Array<String> = this.pictures) =
        Robolectric.buildActivity(PictureActivity::class.java, PictureActivity.createIntent(app, pictures, "衬衫", position)).setup().get()

    private fun shown(page: PictureActivity): View {
        val pager = page.findViewById<RecyclerBanner>(R.id.banner_product).recyclerView
        idleUntil { pager.childCount > 0 }
        return pager.getChildAt(0)
    }

    private fun chooseSave(page: PictureActivity, option: Int) {
        page.findViewById<ImageView>(R.id.buttonDownload).performClick()
        val list = listIn(ShadowDialog.getLatestDialog().window!!.decorView)!!
        shadowOf(list).performItemClick(option)
    }

    /**
     * This is a depth-first search. It returns the view itself if it is a ListView, otherwise the
     * first match among its children in order, or null for a leaf or an empty group.
     */
    private fun listIn(view: View): ListView? = view as? ListView
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { listIn(g.getChildAt(it)) } }

    @Test
    fun viewerOpensAtThePictureAndSwipesToTheNext() {
        val page = open(1)
        assertEquals("商品图片2", shown(page).contentDescription)
        // Index 2 is the third picture. The check waits inside idleUntil because the page change
        // lands only after the scroll.
        page.findViewById<RecyclerBanner>(R.id.banner_product).setCurrentItem(2)
        idleUntil { shown(page).contentDescription == "商品图片3" }
    }

    @Test
    fun savingAsksForTheStoragePermissionFirst() {
        val page = open(0)
        page.findViewById<ImageView>(R.id.buttonDownload).performClick()
        assertTrue(shadowOf(page).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE))
        // No dialog has appeared, because without the permission the save options are never
        // offered.
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun savesTheCurrentPictureOrAllOfThem() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val page = open(0)
        shown(page)
        chooseSave(page, 0)
        idleUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.download_success) }
        assertTrue(File(HomeActivity.getAppDir(app), "衬衫.jpg").length() > 0)
        ShadowToast.reset()
        chooseSave(page, 1)
        // Option 1 fetches all three pictures, hence the 20 000 ms bound. Files are named
        // title-description, for example 衬衫-商品图片2.jpg.
        idleUntil(20_000) { ShadowToast.getTextOfLatestToast() == app.getString(R.string.download_success) }
        assertTrue((1..3).all { File(HomeActivity.getAppDir(app), "衬衫-商品图片$it.jpg").length() > 0 })
    }

    @Test
    fun aPictureThatCannotBeFetchedFailsTheSaveAndEndsThere() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val page = open(0, pictures + (Backend.server.baseUrl + "/missing.png"))
        shown(page)
        // This list is captured before the save, so any Rx error that reaches the global handler
        // during the failed download would show up in it.
        val unhandled = unhandledRxErrors()
        chooseSave(page, 1)
        idleUntil(20_000) { ShadowToast.getTextOfLatestToast() == app.getString(R.string.download_fail) }
        assertEquals(emptyList<Throwable>(), unhandled)
    }

    @Test
    fun withoutPicturesTheViewerCloses() {
        val page = Robolectric.buildActivity(PictureActivity::class.java).setup().get()
        assertTrue(page.isFinishing)
    }
}
