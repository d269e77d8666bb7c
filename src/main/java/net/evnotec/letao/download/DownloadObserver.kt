/*
 * Connects an RxJava download stream to the update library's download callback. Subscribing
 * triggers onStart. Each emitted path is checked on disk and reported as success with that file or
 * as a FileNotFoundException. Stream errors pass straight through.
 */
package net.evnotec.letao.download

import com.xuexiang.xupdate.proxy.IUpdateHttpService
import io.reactivex.observers.DisposableObserver
import java.io.File
import java.io.FileNotFoundException

/**
 * 下载结果监听器，当下载任务监听结束的时候，此侦听器会被调用
 */
class DownloadObserver(private val callback: IUpdateHttpService.DownloadCallback) : DisposableObserver<String>() {

    /**
     * Nothing is reported here, since success or failure has already gone out from onNext.
     */
    override fun onComplete() {}

    override fun onStart() {
        callback.onStart()
    }

    override fun onNext(path: String) {
        val file = File(path)
        if (file.exists()) {
            callback.onSuccess(file)
        } else {
            callback.onError(FileNotFoundException("file is null or a file does not exist"))
        }
    }

    override fun onError(e: Throwable) {
        callback.onError(e)
    }

}
