/*
 * Opens the fine goods tab through openTab and checks its two lists: editor picks and circle
 * posts. tab() waits until both lists have more than one child, then returns them with the
 * activity. Expected content comes from Backend.server's catalogue. Share and copy actions move
 * through login, Taobao authorization and WeChat, and logInNewUser and authorizeTaobao advance
 * each step between taps. Saved pictures are checked as non-empty files in the app directory.
 */
package net.evnotec.letao.product

import net.evnotec.letao.backendDown
import net.evnotec.letao.logInNewUser
import net.evnotec.letao.openTab
import net.evnotec.letao.frames
import net.evnotec.letao.row
import com.google.android.material.bottomnavigation.BottomNavigationView
import android.Manifest
import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import net.evnotec.letao.AppTest
import net.evnotec.letao.Backend
import net.evnotec.letao.HomeActivity
import net.evnotec.letao.R
import net.evnotec.letao.idleUntil
import net.evnotec.letao.unhandledRxErrors
import net.evnotec.letao.ui.PermissionRequestActivity
import net.evnotec.letao.ui.finegoods.circleoffriends.CircleOfFriendsAdapter
import net.evnotec.letao.ui.finegoods.circleoffriends.CircleOfFriendsFragment
import net.evnotec.letao.ui.finegoods.editor.EditorAdapter
import net.evnotec.letao.ui.finegoods.editor.EditorFragment
import net.evnotec.letao.ui.login.LoginOrRegisterActivity
import net.evnotec.letao.ui.product.detail.PictureActivity
import net.evnotec.letao.ui.product.detail.ProductDetailActivity
import net.evnotec.letao.ui.product.share.ShareDialogFragment
import net.evnotec.letao.ui.user.auth.TaokeAuthActivity
import net.evnotec.letao.ui.user.auth.TaokeAuthWebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The fine goods tab: editor picks and circle posts. */
@RunWith(RobolectricTestRunner::class)
class FineGoodsTest : AppTest() {
    private val app: Application get() = ApplicationProvider.getApplicationContext()
    /**
     * Expected order of editor picks: only products with q above zero, sorted by q / z from high
     * to low, so index 0 is the first row.
     */
    private val editorSeed get() = Backend.server.catalogue.products.filter { it.q > 0 }.sortedByDescending { it.q / it.z }
    /**
     * The product with the largest v is expected as the circle's first post; !! fails the test at
     * once on an empty catalogue.
     */
    private val post get() = Backend.server.catalogue.products.maxByOrNull { it.v }!!

    private fun tab(): Triple<HomeActivity, RecyclerView, RecyclerView> {
        val home = openTab(R.id.fine_goods)
        val editor = fragment<EditorFragment>(home).requireView().findViewById<RecyclerView>(R.id.recycler_view)
        val circle = fragment<CircleOfFriendsFragment>(home).requireView().findViewById<RecyclerView>(R.id.list)
        // Both lists need more than one laid-out child before tests read child 0 or 1.
        idleUntil { editor.childCount > 1 && circle.childCount > 1 }
        return Triple(home, editor, circle)
    }

    /**
     * Clicks the view with [id] inside this row.
     */
    private fun View.click(id: Int) = findViewById<View>(id).performClick()

    /**
     * The three files expected for a post titled [title], numbered 1 to 3, under
     * HomeActivity.getAppDir.
     */
    private fun savedPictures(title: String) = (1..3).map { File(net.evnotec.letao.HomeActivity.getAppDir(app), "$title-商品图片$it.jpg") }

    /**
     * The first pick's title must be editorSeed[0].s. Once the adapter holds every pick, scrolling
     * to the end and tapping back-to-top must bring the first visible position back to 0. Tapping
     * the first row then opens ProductDetailActivity with that pick's id.
     */
    @Test
    fun editorPicksArePagedAndOpenTheProduct() {
        val (home, list) = tab()
        assertEquals(editorSeed[0].s, list.getChildAt(0).findViewById<TextView>(R.id.editor_title).text.toString())
        idleUntil { (list.adapter as EditorAdapter).currentList?.size == editorSeed.size }
        list.scrollToPosition(editorSeed.size)
        idleUntil { (list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() > 0 }
        fragment<EditorFragment>(home).requireView().findViewById<View>(R.id.back_to_top_button).performClick()
        idleUntil { (list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() == 0 }
        list.getChildAt(0).performClick()
        val page = shadowOf(home).nextStartedActivity
        assertEquals(ProductDetailActivity::class.java.name, page.component!!.className)
        assertEquals(editorSeed[0].id, page.getLongExtra("item_id", 0))
    }

    /**
     * Three taps on share. Without login the login page opens. After logInNewUser the Taobao
     * authorization page opens. After authorizeTaobao for that phone the share dialog shows.
     */
    @Test
    fun sharingAPickAsksForLoginThenAuthorizationThenShowsTheShareText() {
        val (home, list) = tab()
        list.getChildAt(0).click(R.id.item_share)
        assertEquals(LoginOrRegisterActivity::class.java.name, nextStarted(home).component!!.className)
        val phone = logInNewUser().first
        list.getChildAt(0).click(R.id.item_share)
        assertEquals(TaokeAuthActivity::class.java.name, nextStarted(home).component!!.className)
        Backend.server.authorizeTaobao(phone)
        list.getChildAt(0).click(R.id.item_share)
        val text = fragment<ShareDialogFragment>(home).requireView().findViewById<TextView>(R.id.share_text).text.toString()
        val (url, pwd) = Backend.server.store.shareCodes(editorSeed[0].id)
        // The share text must start with the pick's title line and end with the password, then the
        // URL. The password must appear only once, so split gives exactly two parts.
        assertTrue(text, text.startsWith(editorSeed[0].s + "\n") && text.endsWith("\n$pwd\n$url") && text.split(pwd).size == 2)
        // the tab's view made anew acts on none of the results it has already handled
        listOf(R.id.home, R.id.fine_goods).forEach { home.findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId = it; frames() }
        fragment<EditorFragment>(home)
        assertNull(shadowOf(home).nextStartedActivity)
    }

    /**
     * The first post shows three pictures. Tapping the third opens PictureActivity at position 2
     * with all three pictures, and tapping the row opens the post's product.
     */
    @Test
    fun postsShowTheirPictureGridAndOpenTheViewerAtAPicture() {
        val (home, _, list) = tab()
        val row = list.getChildAt(0)
        assertEquals(post.s, row.findViewById<TextView>(R.id.editor_title).text.toString())
        val grid = row.findViewById<RecyclerView>(R.id.images)
        idleUntil { grid.childCount == 3 }
        grid.getChildAt(2).performClick()
        val viewer = shadowOf(home).nextStartedActivity
        assertEquals(PictureActivity::class.java.name, viewer.component!!.className)
        assertEquals(2, viewer.getIntExtra("position", -1))
        assertEquals(3, viewer.getStringArrayExtra("banner_items")!!.size)
        row.performClick()
        assertEquals(post.id, shadowOf(home).nextStartedActivity.getLongExtra("item_id", 0))
        // a row once bound to a post without coupon shows the coupon of the next post it holds
        val posts = (list.adapter as CircleOfFriendsAdapter).currentList!!
        // Rows are recycled, so the coupon view is checked for each of the first 20 posts: it must
        // be visible exactly when couponmoney is non-empty.
        for (i in 0 until 20) assertEquals(!posts[i]!!.couponmoney.isNullOrEmpty(), list.row(i).findViewById<View>(R.id.text_couponmoney).visibility == View.VISIBLE)
    }

    /**
     * Without WeChat installed, sharing shows a toast and leaves the clipboard empty.
     */
    @Test
    fun sharingToMomentsNeedsWeChat() {
        val (_, _, list) = tab()
        list.getChildAt(0).click(R.id.button_share)
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast())
        assertNull(clipboardText())
    }

    /**
     * The first tap copies the title and text. Lacking the storage permission, it starts
     * PermissionRequestActivity and shows no loading dialog. After the grant, a second tap saves
     * all three pictures and shows a dialog within 20 seconds, and that dialog's OK button opens
     * WeChat's package.
     */
    @Test
    fun sharingToMomentsCopiesTheTextSavesThePicturesThenOpensWeChat() {
        installWeChat()
        val (home, _, list) = tab()
        list.getChildAt(0).click(R.id.button_share)
        assertTrue(clipboardText()!!.startsWith(post.s + "\n" + post.t))
        assertEquals(PermissionRequestActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing && it.findViewById<View>(R.id.loading_text) != null })
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        list.getChildAt(0).click(R.id.button_share)
        idleUntil(20_000) { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.ok_button)?.text == app.getString(R.string.action_ok) }
        assertTrue(savedPictures(post.s).all { it.length() > 0 })
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.ok_button).performClick()
        assertEquals("com.tencent.mm", shadowOf(home).nextStartedActivity.component!!.packageName)
    }

    @Test
    fun copyingAPostsTextAndSavingItsPictures() {
        val (_, _, list) = tab()
        list.getChildAt(0).click(R.id.button_copy_text)
        assertTrue(clipboardText()!!.startsWith(post.s + "\n" + post.t))
        assertEquals(app.getString(R.string.state_copied_to_clipboard), ShadowToast.getTextOfLatestToast())
        // Granting the storage permission first lets the save run at once; the success toast is
        // awaited for up to 20 seconds.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        list.getChildAt(0).click(R.id.button_save_images)
        idleUntil(20_000) { ShadowToast.getTextOfLatestToast() == app.getString(R.string.state_save_success) }
        assertTrue(savedPictures(post.s).all { it.length() > 0 })
        // pictures that can't be fetched make a failed save, and the failure ends there
        val unhandled = unhandledRxErrors()
        backendDown {
            // The second post's pictures are requested while the backend is down, so the latest
            // toast must become download_fail.
            list.getChildAt(1).click(R.id.button_save_images)
            idleUntil(20_000) { ShadowToast.getTextOfLatestToast() == app.getString(R.string.download_fail) }
        }
        // the tab's own requests may fail too while the backend is down: only the save's failed download counts here
        assertEquals(emptyList<Throwable>(), unhandled.filter { it.cause is java.util.concurrent.ExecutionException })
    }

    /**
     * The first tap opens login. After login, a dialog's yes button opens TaokeAuthWebActivity.
     * After authorizeTaobao, the tap must open WeChat, copy a command of eleven word characters
     * between two yuan signs, and show the matching tip toast.
     */
    @Test
    fun copyingTheCouponCommandAsksForLoginThenAuthorizationThenOpensWeChat() {
        installWeChat()
        val (home, _, list) = tab()
        list.getChildAt(0).click(R.id.button_copy_comment)
        assertEquals(LoginOrRegisterActivity::class.java.name, nextStarted(home).component!!.className)
        val phone = logInNewUser().first
        list.getChildAt(0).click(R.id.button_copy_comment)
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.ok_button)?.text == app.getString(R.string.dialog_yes) }
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.ok_button).performClick()
        assertEquals(TaokeAuthWebActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        Backend.server.authorizeTaobao(phone)
        list.getChildAt(0).click(R.id.button_copy_comment)
        assertEquals("com.tencent.mm", nextStarted(home).component!!.packageName)
        assertTrue(clipboardText()!!.matches(Regex("￥\\w{11}￥")))
        assertEquals(app.getString(R.string.tip_circle_of_friends_copy_tkl_title_content), ShadowToast.getTextOfLatestToast())
    }
}
