/*
 * Receives the outcome of AlibcTrade.openByUrl and only logs it at info level. Success logs the
 * result object, and failure logs its code and message.
 */
package net.evnotec.letao.ui.user.auth

import android.util.Log
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult

class TradeResultCallback : AlibcTradeCallback {
    override fun onTradeSuccess(tradeResult: AlibcTradeResult?) {
        Log.i("tttt", "success $tradeResult")
    }

    override fun onFailure(code: Int, message: String?) {
        Log.i("tttt", "fail code $code,msg $message")
    }
}
