/*
 * Writes an HTTP response body to destFileName inside destFileDir, creating the directory first,
 * and returns that file. The body's stream is wrapped in WriteProgressSource, which counts bytes
 * as they are copied through a buffered sink into the file.
 */
package net.evnotec.letao.download

import okhttp3.ResponseBody
import okhttp3.internal.Util
import okio.Buffer
import okio.ForwardingSource
import okio.Okio
import okio.Sink
import okio.Source
import java.io.File
import java.io.IOException

/**
 * 文件保存工具类，用来把文件保存到本地
 */
class FileSaver(private val destFileDir: String, private val destFileName: String) {

    @Throws(Exception::class)
    fun save(response: ResponseBody): File {
        return writeResponse(response)
    }

    @Throws(IOException::class)
    fun writeResponse(response: ResponseBody): File {
        val dir = File(destFileDir)
        if (!dir.exists()) {
            // mkdirs also creates missing parents, and its result is not checked, so a failure
            // shows up when the sink opens the file.
            dir.mkdirs()
        }
        val destFile = File(dir, destFileName)
        val sink: Sink = Okio.sink(destFile)
        val bodySource: Source = Okio.source(response.byteStream())
        val contentLength = response.contentLength()
        val progressSource: Source = WriteProgressSource(
            contentLength,
            bodySource,
            bodySource
        )
        val outputSink = Okio.buffer(sink)
        // writeAll drains the source to its end, and flush pushes the buffered bytes to the file
        // before the raw sink is closed.
        outputSink.writeAll(progressSource)
        outputSink.flush()
        Util.closeQuietly(sink)
        Util.closeQuietly(bodySource)
        return destFile
    }

    class WriteProgressSource(
        private val contentLength: Long,
        source: Source,
        delegate: Source
    ) : ForwardingSource(delegate) {
        /**
         * Running total of bytes passed through read, summed across all calls.
         */
        private var bytesRead: Long = 0
        private var lastPercent = 0

        @Throws(IOException::class)
        override fun read(sink: Buffer, byteCount: Long): Long {
            // A result of -1 marks the end of the stream and is returned unchanged without
            // touching the count.
            val read: Long = super.read(sink, byteCount)
            if (read != -1L) {
                bytesRead += read
                val percent = Math.round(bytesRead / contentLength * 100f)
                if (lastPercent != percent) {
                    lastPercent = percent
                }
            }
            return read
        }
    }
}
