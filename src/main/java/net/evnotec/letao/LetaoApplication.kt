/*
 * Initialises app-wide services at process start: the service container first, then the RxJava
 * error handler, the user session, the trade and other SDKs, and last the XUpdate settings that
 * HomeActivity's update check relies on.
 */
package net.evnotec.letao

import android.app.Application
import android.util.Log
import app.kepler.KeplerSdkHelper
import com.xuexiang.xupdate.XUpdate
import com.xuexiang.xupdate.listener.OnUpdateFailureListener
import com.alibaba.baichuan.android.trade.AlibcTradeSDK
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback
import com.bun.miitmdid.core.JLibrary
import com.xuexiang.xupdate.entity.UpdateError
import com.xuexiang.xupdate.utils.UpdateUtils
import io.reactivex.functions.Consumer
import io.reactivex.plugins.RxJavaPlugins
import net.evnotec.letao.download.UpdateChecker

class LetaoApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        AppServices.instance.init(this)
        // Undeliverable RxJava errors are printed instead of reaching the thread's
        // uncaught-exception handler and crashing the app.
        RxJavaPlugins.setErrorHandler(ErrorLogger)
        UserSession.init(this)

        //阿里百川初始化
        AlibcTradeSDK.asyncInit(this, TradeInitCallback())
        KeplerSdkHelper.initSdk(this)

        JLibrary.InitEntry(this)

        i.a.a.a.a_2.a(this)

        //版本更新初始化
        val updateConfig = XUpdate.get()
        updateConfig.debug(true)
        // Checks run only on Wi-Fi, are sent as POST with versionCode and the package name as
        // parameters, and go through UpdateChecker; init runs after every setting.
        updateConfig.isWifiOnly(true)
        updateConfig.isGet(false)
        updateConfig.isAutoMode(false)
        updateConfig.param("versionCode", UpdateUtils.getVersionCode(this))
        updateConfig.param("appKey", packageName)
        updateConfig.setOnUpdateFailureListener(UpdateErrorListener)
        updateConfig.setIUpdateHttpService(UpdateChecker())
        updateConfig.init(this)


    }

    class TradeInitCallback : AlibcTradeInitCallback {
        override fun onFailure(code: Int, msg: String?) {
            Log.i("tttt", "error code is $code,err msg : $msg")
        }

        //提供了百川SDK初始化的成功回调，可在此处对其他第三方进行初始化。
        override fun onSuccess() {
            Log.i("tttt", "onSuccess")
        }

    }

    object ErrorLogger : Consumer<Throwable> {
        override fun accept(throwable: Throwable) = throwable.printStackTrace()
    }

    private object UpdateErrorListener : OnUpdateFailureListener {
        // 忽略更新错误
        override fun onFailure(error: UpdateError) {

        }
    }
}
