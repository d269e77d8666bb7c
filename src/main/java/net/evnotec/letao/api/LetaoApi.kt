/*
 * Declares the app's main backend endpoints as a Retrofit interface and builds the client that
 * serves them. Each method maps to one relative path under the base URL, and Gson decodes every
 * response into a ServerResponse wrapper. Methods with page parameters return a Retrofit Call; the
 * rest return an RxJava2 Observable. Each call to create builds a new OkHttpClient with a 5 MB
 * disk cache and three interceptors: logging, then a cache-control policy that depends on network
 * availability, then HeaderParamsAddInterceptor.
 */
package net.evnotec.letao.api

import android.content.Context
import android.util.Log
import io.reactivex.Observable
import net.evnotec.letao.api.interceptors.HeaderParamsAddInterceptor
import net.evnotec.letao.paging.PageInfo
import net.evnotec.letao.util.NetworkUtils
import net.evnotec.letao.vo.AliPayBind
import net.evnotec.letao.vo.AppVer
import net.evnotec.letao.vo.Area
import net.evnotec.letao.vo.Banner
import net.evnotec.letao.vo.Category
import net.evnotec.letao.vo.CircleOfFriendsItem
import net.evnotec.letao.vo.EditorItem
import net.evnotec.letao.vo.HaoDanKuItem
import net.evnotec.letao.vo.Invite
import net.evnotec.letao.vo.JdJfProduct
import net.evnotec.letao.vo.JdOrder
import net.evnotec.letao.vo.JdProduct
import net.evnotec.letao.vo.Lesson
import net.evnotec.letao.vo.LetaoHc
import net.evnotec.letao.vo.OrderStats
import net.evnotec.letao.vo.OrderStatsHome
import net.evnotec.letao.vo.PointsRecord
import net.evnotec.letao.vo.Product
import net.evnotec.letao.vo.RedeemOrder
import net.evnotec.letao.vo.ServerResponse
import net.evnotec.letao.vo.Settlement
import net.evnotec.letao.vo.ShippingAddress
import net.evnotec.letao.vo.SignIn
import net.evnotec.letao.vo.TbkOrder
import net.evnotec.letao.vo.Tlj
import net.evnotec.letao.vo.User
import net.evnotec.letao.vo.WithdrawRecord
import okhttp3.Cache
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface LetaoApi {

    /**
     * The token goes in the header named by HeaderParamsAddInterceptor.EVNOTEC_TOKEN. Retrofit
     * leaves a header out when its value is null, so a null token adds no such header through this
     * parameter.
     */
    @POST("user/logout")
    fun logout(@Header(HeaderParamsAddInterceptor.EVNOTEC_TOKEN) token: String?): Observable<ServerResponse<Any>>

    @FormUrlEncoded
    @POST("user/getCode")
    fun getCode(@Field("phone") phone: String, @Field("type") type: Int): Observable<ServerResponse<Boolean>>

    /**
     * Gson decodes the data object into a loose Map<String, Any>, so any number inside it arrives
     * as a Double.
     */
    @FormUrlEncoded
    @POST("user/login")
    fun login(@Field("phone") phone: String, @Field("password") password: String): Observable<ServerResponse<Map<String, Any>>>

    @FormUrlEncoded
    @POST("user/register")
    fun register(@Field("phone") phone: String, @Field("password") password: String, @Field("code") code: String): Observable<ServerResponse<String>>

    @FormUrlEncoded
    @POST("user/forgot")
    fun forgetPassword(@Field("phone") phone: String, @Field("newPassword") newPassword: String,
            @Field("code") code: String): Observable<ServerResponse<String>>

    @GET("bind/authUrl")
    fun getAuthUrl(): Observable<ServerResponse<String>>

    @POST("bind/unbind")
    fun unbindTaobao(): Observable<ServerResponse<String>>

    @POST("bind/isBind")
    fun isTaobaoBind(): Observable<ServerResponse<Boolean>>

    @GET("bind/zfbInfo")
    fun getAlipayBindInfo(): Observable<ServerResponse<AliPayBind>>

    @FormUrlEncoded
    @POST("bind/zfbBind")
    fun bindAlipay(@Field("account") account: String, @Field("name") name: String): Observable<ServerResponse<String>>

    @GET("app/latest")
    fun checkVersion(): Observable<ServerResponse<AppVer>>

    @GET("user/info")
    fun getUserInfo(): Observable<ServerResponse<User>>

    @GET("loc/list")
    fun areaListByPcode(@Query("pcode") code: String): Observable<ServerResponse<List<Area>>>

    @GET("addr/list")
    fun getShippingAddrs(): Observable<ServerResponse<List<ShippingAddress>>>

    @FormUrlEncoded
    @POST("addr/del")
    fun deleteAddr(@Field("id") id: Long): Observable<ServerResponse<Boolean>>

    /**
     * Each map entry becomes one form field, and Retrofit throws if any key or value is null.
     */
    @FormUrlEncoded
    @POST("addr/add")
    fun addShippingAddr(@FieldMap params: Map<String, String>): Observable<ServerResponse<Boolean>>

    @FormUrlEncoded
    @POST("addr/edit")
    fun editAddr(@FieldMap params: Map<String, String>): Observable<ServerResponse<Boolean>>

    /**
     * Returns a Call rather than an Observable, as the other paged lists here do, so the caller
     * chooses when and on which thread to execute or enqueue each page.
     */
    @GET("tlj/list")
    fun getTljExchangeList(
            @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int
    ): Call<ServerResponse<PageInfo<Tlj>>>

    @GET("tlj/get")
    fun getTljDetail(@Query("id") id: Int): Observable<ServerResponse<Tlj>>

    @FormUrlEncoded
    @POST("tlj/add")
    fun placeTljExchange(
            @Field("itemId") itemId: Long, @Field("points") points: Int,
            @Field("itemTitle") itemTitle: String
    ): Observable<ServerResponse<String>>

    /**
     * Retrofit omits a query parameter whose value is null, so a null startTime or endTime leaves
     * that parameter out of the URL. getJdOrder below takes only non-null times.
     */
    @GET("order/list")
    fun getOrders(
            @Query("queryType") queryType: Int, @Query("startTime") startTime: String?,
            @Query("endTime") endTime: String?, @Query("pageNum") pageNum: Int,
            @Query("pageSize") pageSize: Int
    ): Call<ServerResponse<PageInfo<TbkOrder>>>

    @GET("orderStats/stats")
    fun getSettlementDetail(): Observable<ServerResponse<OrderStats>>

    @GET("orderStats/settlements")
    fun getSettlements(): Observable<ServerResponse<List<Settlement>>>

    @GET("orderStats/home")
    fun getPreFeeHome(): Observable<ServerResponse<OrderStatsHome>>

    @GET("orderStats/amount")
    fun getAmount(): Observable<ServerResponse<Map<String, String>>>

    @GET("jorder/list")
    fun getJdOrder(
        @Query("queryType") queryType: Int, @Query("startTime") startTime: String,
        @Query("endTime") endTime: String, @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Call<ServerResponse<PageInfo<JdOrder>>>

    @GET("jorderStats/stats")
    fun getJdEarnings(): Observable<ServerResponse<OrderStats>>

    @GET("jorderStats/home")
    fun getPreFeeJdHome(): Observable<ServerResponse<OrderStatsHome>>

    @GET("invite/list")
    fun getInviteList(
            @Query("type") type: Int, @Query("pageNum") pageNum: Int,
            @Query("pageSize") pageSize: Int
    ): Call<ServerResponse<PageInfo<Invite>>>

    @GET("invite/share")
    fun getInvitationText(): Observable<ServerResponse<String>>

    @FormUrlEncoded
    @POST("invite/use")
    fun useInvitationCode(@Field("inviteCode") code: String): Observable<ServerResponse<Boolean>>

    @GET("points/trans")
    fun getPointsHistories(
            @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int
    ): Call<ServerResponse<PageInfo<PointsRecord>>>

    @GET("sign/info")
    fun getSignInfo(): Observable<ServerResponse<SignIn>>

    @POST("sign/sign")
    fun doSignIn(): Observable<ServerResponse<SignIn>>

    @GET("cat/list")
    fun getCategories(): Observable<ServerResponse<List<Category>>>

    @GET("activity/openUrl")
    fun getTaobaoActivityUrl(@Query("activityId") activityId: String): Observable<ServerResponse<String>>

    /**
     * shipFree is written into the query as true or false, and couponPrice is dropped from the URL
     * when it is null.
     */
    @GET("share/share")
    fun getProductShareCopy(
            @Query("itemId") itemId: String, @Query("itemTitle") itemTitle: String,
            @Query("shipFree") shipFree: Boolean, @Query("price") price: String,
            @Query("couponPrice") couponPrice: String?
    ): Observable<ServerResponse<Map<String, String>>>

    @GET("jshare/share")
    fun getJdProductShareCopy(
        @Query("itemTitle") title: String, @Query("materialId") materialId: String,
        @Query("couponUrl") couponUrl: String, @Query("price") price: String,
        @Query("couponPrice") couponPrice: String?
    ): Observable<ServerResponse<Map<String, String>>>

    @GET("jshare/promotion")
    fun getJdPromotion(
        @Query("materialId") materialId: String?,
        @Query("couponUrl") couponUrl: String?
    ): Observable<ServerResponse<String>>

    @GET("share/activity")
    fun getActivityShareCopy(
            @Query("activityId") activityId: String, @Query("itemTitle") itemTitle: String?,
            @Query("activityPic") activityPic: String?
    ): Observable<ServerResponse<Map<String, String>>>

    @GET("share/hc")
    fun getHc(@Query("itemId") itemId: String?): Observable<ServerResponse<LetaoHc>>

    /**
     * Shares the product/list path with queryByText but adds filters and paging, and each null
     * filter is omitted from the query. Its paging names are page and pagesize, unlike
     * pageNum/pageSize elsewhere and pageIndex in the JD searches.
     */
    @GET("product/list")
    fun superSearch(
            @Query("para") keyword: String, @Query("is_tmall") isTmall: Int?,
            @Query("coupon") coupon: Int?, @Query("cat") cat: Int?, @Query("sort") sort: String?,
            @Query("page") page: Int?, @Query("pagesize") pageSize: Int?
    ): Call<ServerResponse<List<Product>>>

    /**
     * Same path as superSearch, but sends only the keyword and returns an Observable instead of a
     * Call.
     */
    @GET("product/list")
    fun queryByText(@Query("para") keyword: String): Observable<ServerResponse<List<Product>>>

    /**
     * The page parameters here are Long? and are left out of the URL when null.
     */
    @GET("product/guess")
    fun guessLike(
            @Query("deviceType") deviceType: String, @Query("deviceEncrypt") deviceEncrypt: String,
            @Query("deviceValue") deviceValue: String, @Query("pageNum") pageNum: Long?,
            @Query("pageSize") pageSize: Long?
    ): Call<ServerResponse<List<Product>>>

    @GET("product/recommend")
    fun recommendByProduct(
            @Query("itemId") itemId: Long, @Query("title") title: String
    ): Observable<ServerResponse<List<Product>>>

    @GET("product/favHome")
    fun recommendHome(): Observable<ServerResponse<List<Product>>>

    @GET("product/favPoint")
    fun recommendSignIn(): Observable<ServerResponse<List<Product>>>

    @GET("product/info")
    fun getProductByItemId(@Query("itemId") itemId: Long): Observable<ServerResponse<Product>>

    @GET("product/editor")
    fun getEditorList(@Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Call<ServerResponse<PageInfo<EditorItem>>>

    @GET("product/deserve")
    fun deserve(): Observable<ServerResponse<List<HaoDanKuItem>>>

    @GET("product/editor2")
    fun getCircleOfFriendsItems(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Call<ServerResponse<PageInfo<CircleOfFriendsItem>>>

    @GET("jproduct/get")
    fun jdItemBySkuId(@Query("id") skuId: String): Observable<ServerResponse<JdProduct>>

    @GET("tutor/list")
    fun lessons(): Observable<ServerResponse<List<Lesson>>>

    @GET("jproduct/list")
    fun jdSearch(
        @Query("keyword") keyword: String, @Query("owner") owner: String?, @Query("sortName") sortName: String?,
        @Query("sort") sortType: String?, @Query("isCoupon") isCoupon: Int?, @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: Int
    ): Call<ServerResponse<List<JdProduct>>>

    @GET("jproduct/jf")
    fun jdJfItems(
        @Query("eliteId") eliteId: Int, @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: Int, @Query("sortName") sortName: String?, @Query("sort") sortType: String?,
        @Query("pid") pid: String?
    ): Call<ServerResponse<List<JdJfProduct>>>

    @FormUrlEncoded
    @POST("user/changePassword")
    fun changePassword(
            @Field("oldPassword") oldPassword: String, @Field("newPassword") newPassword: String
    ): Observable<ServerResponse<String>>

    @FormUrlEncoded
    @POST("user/changeNickname")
    fun changeNickname(@Field("nickname") nickname: String): Observable<ServerResponse<String>>

    @FormUrlEncoded
    @POST("withdraw/withdraw")
    fun withdraw(@Field("amount") amount: Long): Observable<ServerResponse<String>>

    @GET("withdraw/list")
    fun withdrawList(@Query("pageNum") pageNum: Int,
                     @Query("pageSize") pageSize: Int): Call<ServerResponse<PageInfo<WithdrawRecord>>>

    @FormUrlEncoded
    @POST("points/toRemaining")
    fun exchangeRemaining(@Field("points") points: Int): Observable<ServerResponse<String>>

    @FormUrlEncoded
    @POST("points/toSoundback")
    fun exchangeWallet(@Field("points") points: Int): Observable<ServerResponse<String>>

    @FormUrlEncoded
    @POST("order/addRedeem")
    fun placeRedeemOrder(@FieldMap params: Map<String, String>): Observable<ServerResponse<Boolean>>

    @GET("order/listRedeem")
    fun getRedeemOrders(@Query("pageNum") pageNum: Int,
                        @Query("pageSize") pageSize: Int): Call<ServerResponse<PageInfo<RedeemOrder>>>

    /**
     * Paged like the PageInfo endpoints, but it takes Long parameters and returns a plain List.
     */
    @GET("product/material")
    fun getMaterial(
            @Query("materialId") materialId: Long,
            @Query("pageNum") pageNum: Long,
            @Query("pageSize") pageSize: Long
    ): Call<ServerResponse<List<Product>>>

    /**
     * Returns every banner of a type as a list. getBannerByType below, on activity/pos, decodes a
     * single Banner.
     */
    @GET("activity/list")
    fun getBannersByType(@Query("type") type: Int): Observable<ServerResponse<List<Banner>>>

    @GET("activity/pos")
    fun getBannerByType(@Query("type") type: Int): Observable<ServerResponse<Banner>>

    companion object {
        // Retrofit requires a base URL to end in a slash. The paths above have no leading slash,
        // so they resolve beneath the letao segment instead of replacing it.
        private const val BASE_URL = "https://api.example/letao/"

        // If the JVM system property letao.api.url is set, it replaces BASE_URL. If the chosen
        // text is not a valid http or https URL, HttpUrl.parse returns null and the !! throws
        // NullPointerException.
        fun create(context: Context): LetaoApi {
            val httpUrl: HttpUrl = HttpUrl.parse(System.getProperty("letao.api.url", BASE_URL))!!
            return create(context, httpUrl)
        }

        fun create(context: Context, httpUrl: HttpUrl): LetaoApi {
            // BASIC logs only the request and response lines with sizes, under the tag API.
            // Because this interceptor is added first, it is the outermost one and sees each
            // request before the interceptors below change it.
            val logging = HttpLoggingInterceptor(
                    HttpLoggingInterceptor.Logger { message -> Log.d("API", message) })
            logging.level = HttpLoggingInterceptor.Level.BASIC
            // 5L * 1024 * 1024 is 5,242,880 bytes in the app cache directory. OkHttp evicts the
            // least recently used entries once that size is exceeded.
            val cache = Cache(context.cacheDir, 5L * 1024 * 1024)
            val client = OkHttpClient.Builder().cache(cache).addInterceptor(logging).addInterceptor(
                    Interceptor { chain ->
                        var request = chain.request()
                        // Online: short cache; offline: serve stale cached data up to a week
                        request = if (NetworkUtils.isNetworkAvailable(context)!!)
                            // header() replaces any Cache-Control already on the request. With
                            // max-age=30, OkHttp answers from a stored response up to 30 seconds
                            // old and goes to the network for older ones. OkHttp's cache stores
                            // only GET responses, so the POST endpoints always reach the network.
                            request.newBuilder().header("Cache-Control",
                                    "public, max-age=30").build()
                        else
                            request.newBuilder().header("Cache-Control",
                                    "public, only-if-cached, max-stale=604800").build()
                        // Offline, only-if-cached forbids network use. If no stored response lies
                        // within 604800 seconds (7 × 24 × 3600) of staleness, OkHttp returns a
                        // synthetic 504 without contacting the server. An Observable reports this
                        // as an HttpException, and a Call gives an unsuccessful Response.
                        chain.proceed(request)
                    }).addInterceptor(HeaderParamsAddInterceptor()).build()
            // RxJava2CallAdapterFactory.create() without a scheduler runs each request on the
            // subscribing thread, so callers must subscribe on a background scheduler. Methods
            // returning Call need no adapter.
            val retrofit = Retrofit.Builder().baseUrl(httpUrl).client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build()
            // The returned proxy builds each request from the method's annotations at the moment
            // it is invoked.
            return retrofit.create(LetaoApi::class.java)
        }
    }
}
