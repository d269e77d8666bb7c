/*
 * Fetches search-term suggestions from a separate host and builds the client for it. Gson decodes
 * the response straight into SearchAssociation, with no ServerResponse wrapper. The client has
 * logging only, with no disk cache and no header interceptor, so every query goes to the network.
 */
package net.evnotec.letao.api

import android.util.Log
import io.reactivex.Observable
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query
import net.evnotec.letao.vo.SearchAssociation
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

interface SearchApi {
    /**
     * 淘宝联想搜索
     */
    @GET("sug")
    fun query(@Query("area") area: String, @Query("code") code: String, @Query("q") query: String): Observable<SearchAssociation>

    companion object {
        private const val BASE_URL = "https://suggest.taobao.com/"

        fun create(): SearchApi {
            // If the system property letao.search.url is set, it replaces BASE_URL. An unparsable
            // value makes the !! throw, and a value without a trailing slash makes Retrofit reject
            // it.
            val httpUrl: HttpUrl = HttpUrl.parse(System.getProperty("letao.search.url", BASE_URL))!!
            return create(httpUrl)
        }

        fun create(httpUrl: HttpUrl): SearchApi {
            val logging = HttpLoggingInterceptor(
                HttpLoggingInterceptor.Logger { message -> Log.d("API", message) })
            logging.level = HttpLoggingInterceptor.Level.BASIC
            val client = OkHttpClient.Builder().addInterceptor(logging).build()
            val retrofit = Retrofit.Builder().baseUrl(httpUrl).client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build()
            return retrofit.create<SearchApi>(SearchApi::class.java)
        }
    }
}
