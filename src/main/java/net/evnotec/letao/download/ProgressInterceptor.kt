/*
 * Replaces each response body with a ProgressResponseBody, so that reading the body sends the
 * running byte count and the content length to the callback; status and headers carry over through
 * newBuilder.
 */
package net.evnotec.letao.download

import okhttp3.Interceptor
import okhttp3.Response

class ProgressInterceptor(private val callback: (progress: Float, total: Long) -> Unit) :
    Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalResponse = chain.proceed(chain.request())
        return originalResponse.newBuilder().body(
            ProgressResponseBody(
                originalResponse.body()!!
            ) { progress: Float, total: Long ->
                callback(progress, total)
            }).build()
    }
}
