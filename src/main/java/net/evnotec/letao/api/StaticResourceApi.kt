/*
 * Fetches fixed JSON files such as banners, shopping guides, exchange items and recommended
 * products, and builds their client. Each method names one file under the base URL, and Gson
 * decodes the file body directly into the declared type, without the ServerResponse wrapper that
 * LetaoApi uses. The client has the same 5 MB disk cache and network-dependent Cache-Control
 * interceptor as LetaoApi, but no header interceptor.
 */
package net.evnotec.letao.api

import android.content.Context
import android.util.Log
import io.reactivex.Observable
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import net.evnotec.letao.util.NetworkUtils
import net.evnotec.letao.vo.Banner
import net.evnotec.letao.vo.ExchangeProduct
import net.evnotec.letao.vo.Product
import net.evnotec.letao.vo.ShoppingGuide
import okhttp3.Cache
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

interface StaticResourceApi {

    @GET("activity_banner.json")
    fun activityBanners(): Observable<List<Banner>>

    /**
     * Decodes a single object, while activityBanners decodes an array, so each file must hold the
     * matching JSON shape or Gson fails.
     */
    @GET("top_banner.json")
    fun topBanner(): Observable<Banner>

    @GET("shopping_guide_new.json")
    fun shoppingGuide(): Observable<List<ShoppingGuide>>

    @GET("jd_shopping_guide.json")
    fun shoppingGuideJd(): Observable<List<ShoppingGuide>>

    @GET("exchange_data.json")
    fun exchangeList(): Observable<List<ExchangeProduct>>

    @GET("recommend.json")
    fun recommendProduct(): Observable<List<Product>>


    companion object {
        private const val BASE_URL = "https://api.example/static/letao/"

        fun create(context: Context): StaticResourceApi {
            // If letao.static.url is set, it overrides BASE_URL. It must parse as an http or https
            // URL ending in a slash.
            val httpUrl: HttpUrl = HttpUrl.parse(System.getProperty("letao.static.url", BASE_URL))!!
            return create(context, httpUrl)
        }

        fun create(context: Context, httpUrl: HttpUrl): StaticResourceApi {
            val logging = HttpLoggingInterceptor(
                HttpLoggingInterceptor.Logger { message -> Log.d("API", message) })
            logging.level = HttpLoggingInterceptor.Level.BASIC
            val cache = Cache(context.cacheDir, 5L * 1024 * 1024)
            val client = OkHttpClient.Builder().cache(cache).addInterceptor(logging).addInterceptor(
                Interceptor { chain ->
                    var request = chain.request()
                    // Online: short cache; offline: serve stale cached data up to a week
                    request = if (NetworkUtils.isNetworkAvailable(context)!!) {
                        // Online, a stored copy older than 5 seconds is fetched again, a shorter
                        // window than LetaoApi's 30. Offline, requests are served from the cache
                        // only and get a 504 when no copy lies within 604800 seconds of staleness.
                        request.newBuilder().header("Cache-Control", "public, max-age=5").build()
                    } else {
                        request.newBuilder().header("Cache-Control",
                            "public, only-if-cached, max-stale=604800").build()
                    }
                    chain.proceed(request)
                }).build()
            val retrofit = Retrofit.Builder().baseUrl(httpUrl).client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build()
            return retrofit.create<StaticResourceApi>(StaticResourceApi::class.java)
        }
    }
}
