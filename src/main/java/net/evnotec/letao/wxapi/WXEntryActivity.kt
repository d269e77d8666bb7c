package net.evnotec.letao.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.xyzlf.share.library.util.ShareUtil

class WXEntryActivity : Activity(), IWXAPIEventHandler {

    /**
     * Assigned in onCreate. onNewIntent can use it because Android only delivers new intents to an
     * activity that has already been created.
     */
    private lateinit var wxApi: IWXAPI

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        wxApi = WXAPIFactory.createWXAPI(application, ShareUtil.getWeixinKey(applicationContext))
        // handleIntent reads the launching intent and calls back onReq or onResp on this handler.
        wxApi.handleIntent(intent, this)
    }

    /**
     * Requests coming from WeChat are ignored, and only responses are acted on.
     */
    override fun onReq(baseReq: BaseReq?) {}

    override fun onResp(baseResp: BaseResp?) {
        // Forward the WeChat result code to the share library's receiver
        val intent = Intent()
        intent.action = "com.financial360.nicaifu.share.action.WEIXIN_CALLBACK"
        // errCode is the SDK result code, where 0 means success.
        intent.putExtra("weixin_result", baseResp!!.errCode)
        sendBroadcast(intent)
        // Finishing right after the broadcast closes this entry screen once each response is
        // handled.
        finish()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Storing the new intent keeps getIntent in step with the latest launch instead of the
        // first.
        setIntent(intent)
        wxApi.handleIntent(intent, this)
    }
}
