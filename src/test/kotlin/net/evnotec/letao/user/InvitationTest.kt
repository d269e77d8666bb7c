/*
 * Robolectric tests of the invitation screens that compare what the activities show, copy or send
 * with values read straight from Backend.server's store. One test copies and shares the invite
 * text, first with no app that takes shared text and then with one. The other has two new accounts
 * use one inviter's code and gives only one of them an order.
 */
package net.evnotec.letao.user

import net.evnotec.letao.logInNewUser
import net.evnotec.letao.frames
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import net.evnotec.letao.AppTest
import net.evnotec.letao.Backend
import net.evnotec.letao.R
import net.evnotec.letao.idleUntil
import net.evnotec.letao.shownTexts
import net.evnotec.letao.ui.user.invitation.InvitationActivity
import net.evnotec.letao.ui.user.invitation.InvitationRecordActivity
import net.evnotec.letao.ui.user.invitation.InvitationRecordFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Inviting friends and my invitation records. */
@RunWith(RobolectricTestRunner::class)
class InvitationTest : AppTest() {
    @Test
    fun copyAndShareMyInvitationText() {
        val (phone, _) = logInNewUser()
        // Reads the expected text under the store's lock, as the other direct store calls in these
        // tests do.
        val text = synchronized(Backend.server.store) { Backend.server.store.inviteText(Backend.server.account(phone)!!) }
        val page = start(InvitationActivity::class.java)
        // no app takes a shared text
        page.findViewById<View>(R.id.shareInvitationCode).performClick()
        // No activity resolves the share, so the click only shows the not-supported toast.
        waitToast(app.getString(R.string.toast_not_support))
        page.findViewById<View>(R.id.copyInvitationCode).performClick()
        waitToast(app.getString(R.string.toast_copy_code))
        assertEquals(text, (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text)

        // Registers a fake activity with a DEFAULT text/plain ACTION_SEND filter, so the next
        // share click resolves and opens a chooser instead of the toast.
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName("chat.app", "chat.app.Share"))
        shadowOf(app.packageManager).addIntentFilterForActivity(ComponentName("chat.app", "chat.app.Share"),
            IntentFilter(Intent.ACTION_SEND).apply { addDataType("text/plain"); addCategory(Intent.CATEGORY_DEFAULT) })
        page.findViewById<View>(R.id.shareInvitationCode).performClick()
        val chooser = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The shared text travels inside the chooser's EXTRA_INTENT, not on the chooser intent
        // itself.
        assertEquals(text, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun recordsListInviteesWhoOrderedAndLatentOnes() {
        val (_, inviterToken) = logInNewUser()
        val s = Backend.server
        val code = synchronized(s.store) { s.store.session(inviterToken)!!.inviteCode }
        val (buyer, _) = logInNewUser()
        val (latent, _) = logInNewUser()
        synchronized(s.store) { listOf(buyer, latent).forEach { s.store.useInvite(s.account(it)!!, code) } }
        s.addOrder(buyer, 600000008, 12)
        // Two more accounts logged in after the inviter, so the session is set back to the
        // inviter's token before the records open.
        net.evnotec.letao.UserSession.getInstance().login(inviterToken)

        val records = start(InvitationRecordActivity::class.java)
        // Finds a records page by its "type" argument: the assertions below treat 0 as invitees
        // who ordered and 1 as latent ones.
        fun page(type: Int): View = allFragments(records.supportFragmentManager).filterIsInstance<InvitationRecordFragment>()
            .first { it.arguments!!.getInt("type") == type }.view!!
        // Masks a phone the way the list shows it, e.g. "13800001234" gives "138****1234".
        val masked = { p: String -> p.take(3) + "****" + p.takeLast(4) }
        waitText({ page(0) }, masked(buyer))
        assertTrue(shownTexts(page(0)).contains("没有昵称"))
        records.findViewById<ViewPager>(R.id.invitationPager).currentItem = 1
        // Runs frames so the page switch takes effect before page 1's view is read.
        frames()
        waitText({ page(1) }, masked(latent))
        assertEquals(View.VISIBLE, page(1).findViewById<View>(R.id.latent_fqa).visibility)
        // The buyer, who has an order, must not also be listed among the latent invitees.
        assertTrue(shownTexts(page(1)).none { it == masked(buyer) })
    }
}
