/*
 * Implements the update library's HTTP service. asyncPost ignores its url and params, asks the app
 * API for the current version on an IO thread, and on code 0 hands back JSON built from a
 * CheckVersionResult. download fetches the APK through a client carrying a ProgressInterceptor,
 * saves it with FileSaver and reports through DownloadObserver on the main thread; cancelDownload
 * disposes that observer.
 */
package net.evnotec.letao.download

import com.google.gson.Gson
import com.xuexiang.xupdate.proxy.IUpdateHttpService
import com.xuexiang.xupdate.entity.CheckVersionResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import net.evnotec.letao.AppServices
import net.evnotec.letao.api.LetaoApi
import net.evnotec.letao.api.UpdateApi
import net.evnotec.letao.vo.AppVer
import net.evnotec.letao.vo.ServerResponse
import okhttp3.ResponseBody

/**
 * 文件下载类
 */
class UpdateChecker : IUpdateHttpService {
    private val api: LetaoApi = AppServices.instance.letaoApi
    private var disposable: Disposable? = null

    override fun asyncPost(
        url: String, params: Map<String, Any>,
        callBack: IUpdateHttpService.Callback
    ) {
        api.checkVersion()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnError(Consumer<Throwable> {
                callBack.onError(it)
            })
            .subscribe(Consumer<ServerResponse<AppVer>> {
                // Any non-zero code is reported as an error carrying the server's message.
                if (it.code == 0) {
                    callBack.onSuccess(toVersionJson(it.data))
                } else {
                    callBack.onError(RuntimeException(it.msg))
                }
            })
    }

    override fun download(
        url: String,
        path: String,
        fileName: String,
        callback: IUpdateHttpService.DownloadCallback
    ) {
        val observable = UpdateApi.create(ProgressInterceptor { progress: Float, total: Long ->
            val percent = progress / total
            callback.onProgress(percent, total)
        }).downloadApk(url)
            .map(io.reactivex.functions.Function<ResponseBody, String> { body: ResponseBody -> FileSaver(path, fileName).save(body).path })
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnError(Consumer<Throwable> { e: Throwable ->
                callback.onError(
                    e
                )
            })
        val observer = DownloadObserver(callback)
        observable.subscribe(observer)
        // The observer is kept as the handle that cancelDownload(url) acts on.
        disposable = observer
    }

    override fun asyncGet(
        url: String, params: Map<String, Any>,
        callBack: IUpdateHttpService.Callback
    ) {
    }

    private fun toVersionJson(ver: AppVer?): String {
        // A missing version yields an empty string, which is still passed to onSuccess.
        if (ver == null) return ""
        val version = CheckVersionResult()
        version.versionCode = ver.verCode
        version.versionName = ver.verName
        // The size is divided by 1024, so 3145728 becomes 3072.
        version.apkSize = ver.size / 1024
        version.uploadTime = ver.updateTime
        version.apkMd5 = ver.apkMd5
        version.downloadUrl = ver.downUrl
        version.modifyContent = ver.updateLog
        version.requireUpgrade = ver.updateStatus
        val response = ServerResponse<CheckVersionResult>()
        response.code = 0
        response.data = version
        return Gson().toJson(response)
    }

    override fun cancelDownload(url: String) {
        // Only the latest download's observer is held, and url is not consulted, so this stops
        // whichever download started last.
        disposable?.let { it ->
            it.dispose()
        }
    }
}
