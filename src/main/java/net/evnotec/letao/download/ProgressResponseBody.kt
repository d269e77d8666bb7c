/*
 * Decorates a response body. Length and type come from the wrapped body, while source() wraps the
 * wrapped body's source in a counting ForwardingSource, so each read sends the running total as a
 * Float and the content length to the callback.
 */
package net.evnotec.letao.download

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Okio
import okio.Source
import java.io.IOException

/**
 * 用来显示下载进度的responseBody
 */
class ProgressResponseBody(
    private val responseBody: ResponseBody,
    private val callback: (progress: Float, total: Long) -> Unit
) :
    ResponseBody() {
    private var bufferedSource: BufferedSource? = null

    override fun contentLength(): Long {
        return responseBody.contentLength()
    }

    override fun contentType(): MediaType? {
        return responseBody.contentType()
    }

    override fun source(): BufferedSource {
        return bufferedSource ?: Okio.buffer(wrapSource(responseBody.source()))
    }

    private fun wrapSource(source: Source): Source {
        return object : ForwardingSource(source) {
            var totalRead: Long = 0
            @Throws(IOException::class)
            override fun read(sink: Buffer, byteCount: Long): Long {
                val bytesRead = super.read(sink, byteCount)
                // End of stream adds nothing, yet the callback still fires, so the last call
                // repeats the full total.
                totalRead += if (bytesRead == -1L) 0 else bytesRead
                callback(totalRead.toFloat(), responseBody.contentLength())
                return bytesRead
            }
        }
    }
}
