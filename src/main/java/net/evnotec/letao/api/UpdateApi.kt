/*
 * Downloads an update package as a raw byte stream, using a client that also runs a
 * caller-supplied interceptor. @Streaming leaves the body unbuffered, so the subscriber must read
 * and close the ResponseBody itself.
 */
package net.evnotec.letao.api

import android.util.Log
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url
import io.reactivex.Observable
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor

interface UpdateApi {

    @GET
    @Streaming
    fun downloadApk(@Url url: String): Observable<ResponseBody>

    companion object {
        // downloadInterceptor runs after the logging interceptor on every request this client
        // makes.
        fun create(downloadInterceptor: Interceptor): UpdateApi {
            val logging = HttpLoggingInterceptor(
                HttpLoggingInterceptor.Logger { message -> Log.d("API", message) })
            logging.level = HttpLoggingInterceptor.Level.BASIC
            val client = OkHttpClient.Builder().addInterceptor(logging)
                .addInterceptor(downloadInterceptor).build()
            val retrofit = Retrofit.Builder().baseUrl("https:download.example")
                .client(client).addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build()
            return retrofit.create<UpdateApi>(UpdateApi::class.java)
        }
    }
}
