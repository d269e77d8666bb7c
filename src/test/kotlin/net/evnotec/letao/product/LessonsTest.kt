/*
 * Drives the lessons tab from the home screen against the backend's seeded catalogue. One test
 * checks that the list matches seed.lessons, that a row opens WebActivity at that lesson's page
 * URL, and that leaving the tab detaches the view model's observers. The other empties the seed
 * and waits for the "无结果" toast.
 */
package net.evnotec.letao.product

import net.evnotec.letao.openTab
import net.evnotec.letao.frames
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import net.evnotec.letao.AppTest
import net.evnotec.letao.Backend
import net.evnotec.letao.R
import net.evnotec.letao.idleUntil
import net.evnotec.letao.ui.WebActivity
import net.evnotec.letao.ui.lessons.LessonsFragment
import net.evnotec.letao.ui.lessons.LessonsViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The lessons tab. */
@RunWith(RobolectricTestRunner::class)
class LessonsTest : AppTest() {
    /**
     * This is a getter, so each read reaches the current catalogue and sees the reassignment made
     * in noLessonsShowsItsToast.
     */
    private val seed get() = Backend.server.catalogue.seed

    @Test
    fun lessonsAreListedAndOpenTheirPage() {
        val home = openTab(R.id.lessons)
        val list = fragment<LessonsFragment>(home).requireView().findViewById<RecyclerView>(R.id.list)
        // Rows arrive asynchronously, so the test waits for at least one laid-out child before it
        // counts rows or clicks one.
        idleUntil { list.childCount > 0 }
        assertEquals(seed.lessons.size, list.adapter!!.itemCount)
        assertEquals(seed.lessons[0].title, list.getChildAt(0).findViewById<TextView>(R.id.lesson_title).text.toString())
        list.getChildAt(0).performClick()
        val page = shadowOf(home).nextStartedActivity
        assertEquals(WebActivity::class.java.name, page.component!!.className)
        assertEquals(Backend.server.baseUrl + "/page/" + seed.lessons[0].page, page.getStringExtra("url"))
        // The fragment is the owner here, so this is the instance the fragment itself observes.
        val model = ViewModelProviders.of(fragment<LessonsFragment>(home))[LessonsViewModel::class.java]
        home.findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId = R.id.home
        frames()
        assertFalse(model.getLessonsLiveData().hasObservers()) // a tab left lets go of its list
    }

    @Test
    fun noLessonsShowsItsToast() {
        val lessons = seed.lessons
        // The finally restores the seed, so later tests on the shared server still see lessons
        // even if the toast never comes.
        seed.lessons = emptyList()
        try {
            openTab(R.id.lessons)
            idleUntil { ShadowToast.getTextOfLatestToast() == "无结果" }
        } finally {
            seed.lessons = lessons
        }
    }
}
