package net.evnotec.letao.download

import c.k.a.m.c_2
import d.a.v.a_2
import java.io.File
import java.io.FileNotFoundException

/**
 * 下载结果监听器，当下载任务监听结束的时候，此侦听器会被调用
 */
class DownloadObserver(private val callback: c_2.b_2) : a_2<String>() {

    override fun b() {}

    override fun c() {
        callback.a()
    }

    /**
     * The success value is a file path, and a path with nothing on disk is passed on as a
     * FileNotFoundException instead of the file.
     */
    override fun a(t: String) {
        val file = File(t)
        if (file.exists()) {
            callback.a(file)
        } else {
            callback.a(FileNotFoundException("file is null or a file does not exist"))
        }
    }

    override fun a(e: Throwable) {
        callback.a(e)
    }

}
