/*
 * Opens Taobao item detail pages or arbitrary URLs through the Alibaba Baichuan trade SDK. A
 * caller stores an Activity with setActivity, calls openItemDetail or openUrl, and later releases
 * it with clearActivity. Each open call builds fresh show and taoke parameters and a new callback
 * adapter, so no SDK state is kept between calls.
 */
package net.evnotec.letao

import android.app.Activity
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import com.alibaba.baichuan.android.trade.AlibcTrade
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback
import com.alibaba.baichuan.android.trade.model.AlibcShowParams
import com.alibaba.baichuan.android.trade.model.OpenType
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams

class AlibcOpener {
    /**
     * Passed unchanged to both SDK open calls, so an open made before setActivity or after
     * clearActivity passes null.
     */
    private var activity: Activity? = null

    private fun buildShowParams(): AlibcShowParams {
        val showParams = AlibcShowParams()
        showParams.backUrl = "alisdk://"
        showParams.openType = OpenType.Native
        // Native opening is requested first, and if it fails this mode sends the page to the
        // browser instead.
        showParams.nativeOpenFailedMode = AlibcFailModeType.AlibcNativeFailModeJumpBROWER
        return showParams
    }

    private fun buildTaokeParams(): AlibcTaokeParams {
        val taokeParams = AlibcTaokeParams("", "", "")
        taokeParams.pid = "YOUR_TAOKE_PID"
        taokeParams.adzoneid = "YOUR_ADZONE_ID"
        // A fresh map replaces extraParams before the appkey entry is added, so each call gets its
        // own map.
        taokeParams.extraParams = HashMap()
        taokeParams.extraParams["taokeAppkey"] = "YOUR_TAOKE_APPKEY"
        return taokeParams
    }

    fun setActivity(activity: Activity?) {
        this.activity = activity
    }

    fun openItemDetail(id: Long) {
        // The SDK page takes the item id as text, so 123 becomes "123".
        val detailPage = AlibcDetailPage(id.toString())
        val showParams = buildShowParams()
        val taokeParams = buildTaokeParams()
        // Opens under the "detail" biz code with new default web clients and a new callback
        // adapter on every call.
        AlibcTrade.openByBizCode(activity, detailPage, null, WebViewClient(),
                WebChromeClient(), "detail", showParams, taokeParams, null, TradeCallbackAdapter())
    }

    fun openUrl(url: String?) {
        AlibcTrade.openByUrl(activity, "", url, null, WebViewClient(),
                WebChromeClient(), buildShowParams(), buildTaokeParams(), null, TradeCallbackAdapter())
    }

    fun clearActivity() {
        activity = null
    }

    inner class TradeCallbackAdapter : AlibcTradeCallback {
        override fun onTradeSuccess(alibcTradeResult: AlibcTradeResult?) {

        }

        override fun onFailure(code: Int, msg: String?) {

        }
    }
}
/**
 * UrlOpener names this same class, so either name can be used.
 */
typealias UrlOpener = AlibcOpener
