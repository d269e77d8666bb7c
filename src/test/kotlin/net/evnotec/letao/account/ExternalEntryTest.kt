/*
 * Drives the screens other apps open into the app: ExportActionActivity, started with a
 * jump_action and an item_id, and WXEntryActivity, which receives a reply sent through the WeChat
 * SDK's message channel. The export helper builds the screen and sets it up. exportAfterLogIn
 * first clears the session token so the screen asks for log-in, checks that request, and then
 * delivers the chosen result. Each test then reads the next started activity from the Robolectric
 * shadow to see where the screen went and whether it closed.
 */
package net.evnotec.letao.account

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import net.evnotec.letao.AppTest
import net.evnotec.letao.HomeActivity
import net.evnotec.letao.UserSession
import net.evnotec.letao.idleUntil
import net.evnotec.letao.ui.export.ExportActionActivity
import net.evnotec.letao.ui.login.LoginOrRegisterActivity
import net.evnotec.letao.ui.product.detail.ProductDetailActivity
import net.evnotec.letao.ui.user.points.ExchangeEvnotecWalletFragment
import net.evnotec.letao.wxapi.WXEntryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ExternalEntryTest : AppTest() {
    /**
     * A getter, so every use fetches the application context from ApplicationProvider again.
     */
    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    /**
     * Every export screen is started with item_id 600000007; logInFirstThenOpenProduct expects
     * that same id to reach the product screen.
     */
    private fun export(action: String) = Robolectric.buildActivity(ExportActionActivity::class.java,
        Intent(app, ExportActionActivity::class.java).putExtra("jump_action", action).putExtra("item_id", 600000007L)).setup().get()

    /** Starts the export screen logged out and answers its log-in with [result]. */
    private fun exportAfterLogIn(action: String, result: Int): Activity {
        // With a null token the screen counts as logged out, so the first activity it starts must
        // be the log-in screen.
        UserSession.getInstance().token = null
        val a = export(action)
        val login = shadowOf(a).nextStartedActivityForResult
        assertEquals(LoginOrRegisterActivity::class.java.name, login.intent.component!!.className)
        // The answer below is delivered against this same intent, so the request code must match
        // what the screen asked for.
        assertEquals(100, login.requestCode)
        // The session is logged in before the result arrives only on RESULT_OK, so the screen sees
        // a matching session; on cancel it stays logged out.
        if (result == Activity.RESULT_OK) Accounts.loggedIn()
        shadowOf(a).receiveResult(login.intent, result, null)
        return a
    }

    @Test fun logInFirstThenOpenProduct() {
        val a = exportAfterLogIn("open_product", Activity.RESULT_OK)
        val product = shadowOf(a).nextStartedActivity
        assertEquals(ProductDetailActivity::class.java.name, product.component!!.className)
        assertEquals(600000007L, product.getLongExtra("item_id", 0))
        // After handing off to the product screen the export screen closes itself.
        assertTrue(a.isFinishing)
    }

    @Test fun cancelledLogInGoesHome() {
        val a = exportAfterLogIn("open_product", Activity.RESULT_CANCELED)
        assertEquals(HomeActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertTrue(a.isFinishing)
    }

    @Test fun walletExchangeActionOpensTheExchange() {
        Accounts.loggedIn()
        val a = export("exchange_evnotec_wallet") as androidx.fragment.app.FragmentActivity
        // The exchange fragment is added asynchronously, so the test waits until the fragment
        // manager holds it.
        idleUntil { a.supportFragmentManager.fragments.any { it is ExchangeEvnotecWalletFragment } }
        val exchange = a.supportFragmentManager.fragments.first { it is ExchangeEvnotecWalletFragment }
        // The wallet action must open the exchange with jump_to_home set to true.
        assertEquals(true, exchange.requireArguments().getBoolean("jump_to_home"))
    }

    @Test fun weChatAnswerIsPassedOnAndScreenCloses() {
        // the answer as WeChat sends it, through the WeChat SDK's own message channel
        val resp = SendMessageToWX.Resp().apply { errCode = -2 }
        val args = MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = WXEntryActivity::class.java.name
            content = "weixin://sendresp?appid=test"
            // resp.toBundle packs errCode -2 into the bundle the SDK sends with the message.
            bundle = Bundle().also { resp.toBundle(it) }
        }
        MMessageActV2.send(app, args)
        // MMessageActV2.send only starts an activity, so the test takes that intent from the
        // application shadow and adds the wx_token_key extra before building the entry screen with
        // it.
        val fromWeChat = shadowOf(app).nextStartedActivity.putExtra("wx_token_key", "com.tencent.mm.openapi.token")
        val a = Robolectric.buildActivity(WXEntryActivity::class.java, fromWeChat).create().get()
        assertTrue(a.isFinishing)
        // The entry screen relays the reply as a broadcast, and the last one sent must carry the
        // same -2 errCode as weixin_result.
        val relayed = shadowOf(app).broadcastIntents.last()
        assertEquals("com.financial360.nicaifu.share.action.WEIXIN_CALLBACK", relayed.action)
        assertEquals(-2, relayed.getIntExtra("weixin_result", 0))
    }
}
