package net.evnotec.letao.download

import c.e.b.e_2
import c.k.a.m.c_2
import com.xuexiang.xupdate.entity.CheckVersionResult
import d.a.r.b_2
import d.a.t.d_2
import net.evnotec.letao.AppServices
import net.evnotec.letao.api.LetaoApi
import net.evnotec.letao.api.UpdateApi
import net.evnotec.letao.vo.AppVer
import net.evnotec.letao.vo.ServerResponse
import okhttp3.ResponseBody

/**
 * 文件下载类
 */
class UpdateChecker : c_2 {
    private val api: LetaoApi = AppServices.holder.letaoApi
    private var disposable: b_2? = null

    override fun b(
        url: String, params: Map<String, Any>,
        callBack: c_2.a_2
    ) {
        api.checkVersion()
            .a(d.a.q.b.a_2.a())
            .b(d.a.x.a_2.b())
            .a(d_2<Throwable> {
                callBack.a(it)
            })
            .b(d_2<ServerResponse<AppVer>> {
                // Code 0 counts as success, and any other code turns msg into a RuntimeException.
                if (it.code == 0) {
                    callBack.a(toVersionJson(it.data))
                } else {
                    callBack.a(RuntimeException(it.msg))
                }
            })
    }

    override fun a(
        url: String,
        path: String,
        fileName: String,
        callback: c_2.b_2
    ) {
        val observable = UpdateApi.create(ProgressInterceptor { progress: Float, total: Long ->
            val percent = progress / total
            callback.a(percent, total)
        }).downloadApk(url)
            .a(d.a.t.e_2<ResponseBody, String> { file: ResponseBody -> FileSaver(path, fileName).save(file).path })
            .b(d.a.x.a_2.b()).a(d.a.q.b.a_2.a()).a(d_2<Throwable> { e: Throwable ->
                callback.a(
                    e
                )
            })
        val observer = DownloadObserver(callback)
        observable.c(observer)
        // The observer is kept as the handle that a(url) acts on.
        disposable = observer
    }

    override fun a(
        url: String, params: Map<String, Any>,
        callBack: c_2.a_2
    ) {
    }

    private fun toVersionJson(ver: AppVer?): String {
        // Null data yields an empty string rather than JSON.
        if (ver == null) return ""
        val version = CheckVersionResult()
        version.versionCode = ver.verCode
        version.versionName = ver.verName
        // Integer division truncates to kilobytes, so 2047 becomes 1.
        version.apkSize = ver.size / 1024
        version.uploadTime = ver.updateTime
        version.apkMd5 = ver.apkMd5
        version.downloadUrl = ver.downUrl
        version.modifyContent = ver.updateLog
        version.requireUpgrade = ver.updateStatus
        val response = ServerResponse<CheckVersionResult>()
        // The mapped version is wrapped in a success envelope with code 0 before it is serialized.
        response.code = 0
        response.data = version
        return e_2().a(response)
    }

    override fun a(url: String) {
        disposable?.let { it ->
            it.a()
        }
    }
}
