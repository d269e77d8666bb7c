package net.evnotec.letao

import android.app.Application
import android.util.Log
import c.k.a.i_2
import c.k.a.k.b_2
import com.alibaba.baichuan.android.trade.AlibcTradeSDK
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback
import com.bun.miitmdid.core.JLibrary
import com.xuexiang.xupdate.entity.UpdateError
import d.a.t.d_2
import d.a.w.a_2
import net.evnotec.letao.download.UpdateChecker

class LetaoApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // Services are set up first, before the session and the SDKs.
        AppServices.instance().init(this)
        // Errors reaching this handler are only printed, never rethrown.
        a_2.a(ErrorLogger)
        UserSession.init(this)

        //阿里百川初始化
        AlibcTradeSDK.asyncInit(this, TradeInitCallback())

        JLibrary.InitEntry(this)

        i.a.a.a.a_2.a(this)

        //版本更新初始化
        val updateConfig = i_2.a()
        updateConfig.a(true)
        updateConfig.d(true)
        updateConfig.c(false)
        updateConfig.b(false)
        // The version code and package name are sent under the keys versionCode and appKey.
        updateConfig.a("versionCode", com.xuexiang.xupdate.utils.f_2.i(this))
        updateConfig.a("appKey", packageName)
        updateConfig.a(UpdateErrorListener)
        updateConfig.a(UpdateChecker())
        // Called last, after every setting above is in place.
        updateConfig.a(this)


    }

    /**
     * A failed trade SDK start is only logged and does not stop the app.
     */
    class TradeInitCallback : AlibcTradeInitCallback {
        override fun onFailure(code: Int, msg: String?) {
            Log.i("tttt", "error code is $code,err msg : $msg")
        }

        //提供了百川SDK初始化的成功回调，可在此处对其他第三方进行初始化。
        override fun onSuccess() {
            Log.i("tttt", "onSuccess")
        }

    }

    object ErrorLogger : d_2<Throwable> {
        override fun a(throwable: Throwable) = throwable.printStackTrace()
    }

    private object UpdateErrorListener : b_2 {
        // 忽略更新错误
        override fun a(error: UpdateError) {

        }
    }
}
