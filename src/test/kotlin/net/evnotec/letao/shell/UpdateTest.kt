/*
 * Checks the update prompt the home screen raises against the test backend's app record. The
 * @Before step makes Wi-Fi the active network and accepts the agreement, so a launch reaches the
 * update check without the agreement screen. One test accepts the prompt and follows the download
 * to an install intent and the file in the cache. The other lowers the record's version code and
 * expects no prompt at all.
 */
package net.evnotec.letao.shell

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.test.core.app.ApplicationProvider
import net.evnotec.letao.AppTest
import net.evnotec.letao.Backend
import net.evnotec.letao.acceptAgreement
import net.evnotec.letao.HomeActivity
import net.evnotec.letao.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowNetworkInfo
import java.io.File

/** The update check that the home screen starts, on Wi-Fi as the app's settings ask. */
@RunWith(RobolectricTestRunner::class)
class UpdateTest : AppTest() {
    private val app: Context get() = ApplicationProvider.getApplicationContext()

    @Before
    fun onWifiAndAgreed() {
        // A connected Wi-Fi NetworkInfo, set as the active network before any activity starts.
        val wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
            0, true, NetworkInfo.State.CONNECTED)
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(wifi)
        acceptAgreement()
    }

    private fun launch() = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

    @Test
    fun newerVersionPromptsAndDownloadsForInstall() {
        val seed = Backend.server.catalogue.seed.app
        val home = launch()
        idleUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
        val prompt = ShadowAlertDialog.getLatestAlertDialog()
        val shadow = shadowOf(prompt)
        assertTrue(shadow.title.contains(seed.verName))
        assertTrue(shadow.message.contains(seed.log))
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        var install: Intent? = null
        // The install intent is only started once the download completes, so the test polls for it
        // rather than reading once.
        idleUntil { install = shadowOf(home).nextStartedActivity; install != null }
        assertEquals(Intent.ACTION_VIEW, install!!.action)
        assertEquals("application/vnd.android.package-archive", install!!.type)
        // single() fails if the xupdate cache folder holds zero files or more than one; the
        // downloaded content carries the version code in parentheses.
        val apk = File(app.cacheDir, "xupdate").listFiles()!!.single()
        assertTrue(String(apk.readBytes()).contains("(${seed.verCode})"))
    }

    @Test
    fun versionThatIsNotNewerPromptsNothing() {
        val seed = Backend.server.catalogue.seed.app
        // The seed is shared by all tests, so finally restores the original version code even when
        // an assertion fails.
        val newer = seed.verCode
        seed.verCode = 20
        try {
            launch()
            // This wait is expected to time out; its IllegalStateException is swallowed so the
            // assertNull below decides the test.
            try { idleUntil(2_000) { ShadowAlertDialog.getLatestAlertDialog() != null } } catch (e: IllegalStateException) { }
            assertNull(ShadowAlertDialog.getLatestAlertDialog())
        } finally {
            seed.verCode = newer
        }
    }
}
