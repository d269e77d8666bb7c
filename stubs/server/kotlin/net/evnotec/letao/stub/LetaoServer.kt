/*
 * Backend stand-in (stubs/server), not part of the app: a small HTTP server on 127.0.0.1 in place of
 * the backend that can't be had here. It serves the paths of LetaoApi under /letao/, the JSON files
 * of StaticResourceApi under /static/letao/, SearchApi's /sug, the APK that app/latest names, and the
 * pictures and pages its data lists. Answers are computed from the request and the state in Store
 * and Catalogue. Run alone: LetaoServer.main([port]) (default 8089).
 */
package net.evnotec.letao.stub

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.zip.CRC32
import java.util.zip.Deflater

/** Absolute URLs of what this server serves. */
class Urls {
    var base = "http://127.0.0.1:8089"
    fun img(name: String) = "$base/img/$name.png"
    fun page(name: String) = "$base/page/$name"
    fun short(code: String) = "$base/s/$code"
}

class Request(val method: String, val path: String, val query: Map<String, String>, val form: Map<String, String>,
              val token: String?) {
    fun param(name: String): String? = form[name] ?: query[name]
    fun str(name: String) = param(name).orEmpty()
    fun int(name: String): Int? = param(name)?.trim()?.toIntOrNull()
    fun long(name: String): Long? = param(name)?.trim()?.toLongOrNull()
}

class Reply(val status: Int, val type: String, val body: ByteArray, val headers: Map<String, String> = emptyMap())

class LetaoServer {
    private val gson: Gson = GsonBuilder().disableHtmlEscaping().create()
    private val urls = Urls()
    private val seed = Seed.load(gson)
    val catalogue = Catalogue(seed, urls)
    val store = Store(catalogue, urls)
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null
    private val images = HashMap<String, ByteArray>()
    /**
     * The download is this text line repeated 64 times, not an APK (an APK is a ZIP archive), so
     * an installer cannot open it. app/latest still reports the size and MD5 of these exact bytes,
     * so a download check against those values passes.
     */
    private val apk: ByteArray = ("LETAO APK STAND-IN ${seed.app.verName} (${seed.app.verCode})\n").repeat(64).toByteArray()

    var port = 0
        private set
    val baseUrl get() = urls.base
    val apiUrl get() = "$baseUrl/letao/"
    val staticUrl get() = "$baseUrl/static/letao/"
    val searchUrl get() = "$baseUrl/"

    init {
        seed.demo?.let { store.seedDemo(it) }
    }

    fun start(port: Int = 0): LetaoServer {
        val s = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        val ex = Executors.newFixedThreadPool(4) { r -> Thread(r, "letao-stub").apply { isDaemon = true } }
        s.executor = ex
        s.createContext("/") { handle(it) }
        s.start()
        server = s; executor = ex
        this.port = s.address.port
        urls.base = "http://127.0.0.1:${this.port}"
        return this
    }

    fun stop() {
        server?.stop(0); executor?.shutdownNow()
        server = null; executor = null
    }

    // ---- state for tests
    fun lastCode(phone: String, type: Int): String? = synchronized(store) { store.lastCode(phone, type) }
    fun tokens(phone: String): List<String> = synchronized(store) { store.tokens(phone) }
    fun expireToken(token: String) = synchronized(store) { store.expire(token) }
    fun account(phone: String): Account? = synchronized(store) { store.account(phone) }
    fun authorizeTaobao(phone: String) = synchronized(store) { store.account(phone)?.taobaoBound = true }
    fun addPoints(phone: String, points: Int, remark: String = "活动奖励") =
        synchronized(store) { store.addPoints(store.account(phone)!!, points, 2, remark) }
    fun addOrder(phone: String, itemId: Long, status: Int = 12, daysAgo: Long = 0) = synchronized(store) {
        store.addOrder(store.account(phone)!!, itemId, status, store.now().minusDays(daysAgo)).tradeId }
    fun settleOrder(phone: String, tradeId: String) = synchronized(store) {
        val a = store.account(phone)!!; store.settle(a, a.orders.first { it.tradeId == tradeId }) }
    fun addJdOrder(phone: String, skuId: Long, validCode: Int = 16, daysAgo: Long = 0) = synchronized(store) {
        store.addJdOrder(store.account(phone)!!, skuId, validCode, store.now().minusDays(daysAgo)).orderId }
    fun finishWithdrawal(transId: String, success: Boolean) = synchronized(store) { store.finishWithdrawal(transId, success) }

    private fun handle(ex: HttpExchange) {
        val reply = try {
            val uri = ex.requestURI
            val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            val form = if (ex.requestHeaders.getFirst("Content-Type")?.contains("form-urlencoded") == true) parseForm(body) else emptyMap()
            val req = Request(ex.requestMethod, uri.rawPath, parseForm(uri.rawQuery), form, ex.requestHeaders.getFirst("Evnotec-Token"))
            synchronized(store) { route(req) }
        } catch (e: Exception) {
            e.printStackTrace()
            json(mapOf("code" to 500, "msg" to (e.message ?: e.toString())), 500)
        }
        reply.headers.forEach { (k, v) -> ex.responseHeaders.add(k, v) }
        ex.responseHeaders.add("Content-Type", reply.type)
        ex.sendResponseHeaders(reply.status, if (reply.body.isEmpty()) -1 else reply.body.size.toLong())
        if (reply.body.isNotEmpty()) ex.responseBody.use { it.write(reply.body) } else ex.close()
    }

    private fun parseForm(s: String?): Map<String, String> {
        if (s.isNullOrEmpty()) return emptyMap()
        return s.split('&').filter { it.isNotEmpty() }.associate { pair ->
            val i = pair.indexOf('=')
            val k = if (i < 0) pair else pair.substring(0, i)
            val v = if (i < 0) "" else pair.substring(i + 1)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }
    }

    private fun json(obj: Any?, status: Int = 200, headers: Map<String, String> = emptyMap()) =
        Reply(status, "application/json; charset=utf-8", gson.toJson(obj).toByteArray(),
            headers + ("Cache-Control" to "no-store"))

    private fun answer(a: Answer, headers: Map<String, String> = emptyMap()) =
        json(linkedMapOf("code" to a.code, "msg" to a.msg, "data" to a.data), headers = headers)

    private fun html(title: String, text: String) = Reply(200, "text/html; charset=utf-8",
        "<html><head><meta charset=\"utf-8\"><title>$title</title></head><body><h3>$title</h3><p>$text</p></body></html>".toByteArray())

    private fun notFound(path: String) = json(mapOf("code" to 404, "msg" to "not found: $path"), 404)

    private fun route(r: Request): Reply {
        val p = r.path
        return when {
            p.startsWith("/letao/") -> answerApi(r, p.removePrefix("/letao/"))
            p.startsWith("/static/letao/") -> staticFile(p.removePrefix("/static/letao/")) ?: notFound(p)
            p == "/sug" -> json(mapOf("result" to catalogue.suggest(r.str("q"))))
            p.startsWith("/img/") -> Reply(200, "image/png", image(p.removePrefix("/img/").substringBefore(".png")),
                mapOf("Cache-Control" to "public, max-age=86400"))
            p.startsWith("/download/") -> Reply(200, "application/vnd.android.package-archive", apk)
            // Every /page/ URL, including item, coupon, JD and activity links, answers with a
            // small HTML page that echoes its name, whereas a live Taobao or JD link would open
            // that site's own item or coupon page.
            p.startsWith("/page/") -> html(p.removePrefix("/page/"), "乐淘 · ${p.removePrefix("/page/")}")
            p.startsWith("/s/") -> store.links[p.removePrefix("/s/")]?.let { catalogue.product(it) }
                ?.let { html(it.s, "${it.t}<br>券后价 ${money(it.finalPrice)} 元") } ?: notFound(p)
            p.startsWith("/j/") -> store.jdLinks[p.removePrefix("/j/")]?.let { html("京东推广", it) } ?: notFound(p)
            p.startsWith("/tlj/") -> store.claimTlj(p.removePrefix("/tlj/"))
                ?.let { html("淘礼金", "${it["itemTitle"]}：${money((it["points"] as Int) / 100.0)} 元已领取") } ?: notFound(p)
            else -> notFound(p)
        }
    }

    private fun staticFile(name: String): Reply? = when (name) {
        "activity_banner.json" -> json(seed.banners.filter { it.type == 3 }.map { catalogue.bannerJson(it) })
        "top_banner.json" -> seed.banners.firstOrNull { it.type == 1 }?.let { json(catalogue.bannerJson(it)) }
        "shopping_guide_new.json" -> json(catalogue.guides(seed.shopping_guide_new))
        "jd_shopping_guide.json" -> json(catalogue.guides(seed.jd_shopping_guide))
        "exchange_data.json" -> json(seed.exchange_data)
        "recommend.json" -> json(catalogue.products.sortedByDescending { it.v }.take(10).map { catalogue.productJson(it) })
        else -> null
    }

    private fun <T> page(list: List<T>, pageNum: Int?, pageSize: Int?): Map<String, Any?> {
        val num = maxOf(pageNum ?: 1, 1); val size = maxOf(pageSize ?: 20, 1)
        val items = list.drop((num - 1) * size).take(size)
        return linkedMapOf("pages" to (list.size + size - 1) / size, "pageNum" to num, "pageSize" to size,
            "total" to list.size.toLong(), "result" to items, "size" to items.size)
    }

    private fun nextPage(page: Map<String, Any?>) = page + ("pageNum" to (page["pageNum"] as Int) + 1)

    private fun <T> slice(list: List<T>, pageNum: Int?, pageSize: Int?): List<T> {
        val num = maxOf(pageNum ?: 1, 1); val size = maxOf(pageSize ?: 20, 1)
        return list.drop((num - 1) * size).take(size)
    }

    /** Paths that need a live token; share, coupon and promotion links also need Taobao authorization. */
    private val open = setOf("user/getCode", "user/login", "user/register", "user/forgot", "app/latest", "loc/list",
        "cat/list", "tutor/list", "activity/pos", "activity/list")
    private val needTaobao = setOf("share/share", "share/hc", "share/activity", "activity/openUrl")

    private fun answerApi(r: Request, path: String): Reply {
        if (path.startsWith("product/") || path.startsWith("jproduct/") || path in open) return publicApi(r, path)
        // Taobao's OAuth would send the user through Taobao's login and return a code to exchange.
        // This stub instead takes the state parameter as a session token and binds its account at
        // once, which is why this path is handled before the Evnotec-Token check.
        if (path == "bind/authorize") {
            val a = store.session(r.query["state"]) ?: return html("授权失败", "登录已失效")
            a.taobaoBound = true
            return Reply(302, "text/plain", ByteArray(0), mapOf("Location" to "https://auth-redirect.example/callback?result=ok"))
        }
        val a = store.session(r.token) ?: return answer(fail("登录已失效，请重新登录", 403))
        if (path in needTaobao && !a.taobaoBound) return answer(fail("淘宝账号未授权", 2))
        return answer(userApi(r, path, a) ?: return notFound(path))
    }

    private fun publicApi(r: Request, path: String): Reply {
        val c = catalogue
        val a: Answer = when (path) {
            "user/getCode" -> store.sendCode(r.str("phone").trim(), r.int("type") ?: 0)
            "user/login" -> {
                val res = store.login(r.str("phone").trim(), r.str("password"))
                val token = (res.data as? Map<*, *>)?.get("token") as? String
                return answer(res, token?.let { mapOf("Set-Evnotec-Token" to it) } ?: emptyMap())
            }
            "user/register" -> store.register(r.str("phone").trim(), r.str("password"), r.str("code").trim())
            "user/forgot" -> store.forgot(r.str("phone").trim(), r.str("newPassword"), r.str("code").trim())
            "app/latest" -> ok(linkedMapOf("packageName" to "net.evnotec.letao", "verName" to seed.app.verName,
                "verCode" to seed.app.verCode, "updateLog" to seed.app.log, "updateTime" to seed.app.updateTime,
                "downUrl" to "$baseUrl/download/letao-${seed.app.verName}.apk", "apkMd5" to md5Bytes(apk),
                "size" to apk.size, "updateStatus" to seed.app.updateStatus))
            "loc/list" -> ok(c.areas(r.str("pcode")))
            "cat/list" -> ok(c.categoriesJson())
            "tutor/list" -> ok(c.lessonsJson())
            "activity/pos" -> seed.banners.firstOrNull { it.type == r.int("type") }?.let { ok(c.bannerJson(it)) } ?: fail("暂无活动")
            "activity/list" -> ok(seed.banners.filter { it.type == r.int("type") }.map { c.bannerJson(it) })
            "product/list" -> {
                val text = r.str("para")
                // A pasted share text or link names one product; otherwise it is a keyword search.
                val named = c.match(text, store.links)
                val list = if (named != null && r.param("cat") == null) listOf(named)
                    else c.search(text, r.int("cat"), r.int("coupon"), r.int("is_tmall"), r.param("sort"))
                ok(slice(list, r.int("page"), r.int("pagesize")).map { c.productJson(it) })
            }
            "product/guess" -> ok(slice(c.guess(r.str("deviceValue")), r.int("pageNum"), r.int("pageSize")).map { c.productJson(it) })
            "product/recommend" -> ok(c.recommend(r.long("itemId") ?: 0, r.str("title")).map { c.productJson(it) })
            "product/favHome" -> ok(c.products.sortedByDescending { it.v }.take(10).map { c.productJson(it) })
            "product/favPoint" -> ok(c.products.filter { it.finalPrice <= 60 }.sortedBy { it.finalPrice }.take(10).map { c.productJson(it) })
            "product/info" -> c.product(r.long("itemId") ?: 0)?.let { ok(c.productJson(it)) } ?: fail("商品不存在")
            "product/material" -> c.material(r.long("materialId") ?: 0)
                ?.let { ok(slice(it, r.int("pageNum"), r.int("pageSize")).map { p -> c.productJson(p) }) } ?: fail("物料不存在")
            // The editor feeds answer in pageNum the page to ask for next (the app pages on with it).
            "product/editor" -> ok(nextPage(page(c.products.filter { it.q > 0 }.sortedByDescending { it.q / it.z }
                .mapIndexed { i, p -> c.editorJson(p, i) }, r.int("pageNum"), r.int("pageSize"))))
            "product/editor2" -> ok(nextPage(page(c.products.sortedByDescending { it.v }
                .mapIndexed { i, p -> c.circleJson(p, i) }, r.int("pageNum"), r.int("pageSize"))))
            "jproduct/get" -> c.jd(r.long("id") ?: 0)?.let { ok(c.jdJson(it)) } ?: fail("商品不存在")
            "jproduct/list" -> ok(slice(c.jdSearch(r.param("keyword"), r.param("owner"), r.int("isCoupon"), null,
                r.param("sortName"), r.param("sort")), r.int("pageIndex"), r.int("pageSize")).map { c.jdJson(it) })
            "jproduct/jf" -> ok(slice(c.jdSearch(null, null, null, r.int("eliteId") ?: 1, r.param("sortName"), r.param("sort")),
                r.int("pageIndex"), r.int("pageSize")).map { c.jdJson(it) })
            else -> return notFound(path)
        }
        return answer(a)
    }

    private fun userApi(r: Request, path: String, a: Account): Answer? = when (path) {
        "user/logout" -> { store.logout(r.token); ok("已退出登录") }
        "user/info" -> ok(store.userJson(a))
        "user/changePassword" -> store.changePassword(a, r.str("oldPassword"), r.str("newPassword"))
        "user/changeNickname" -> store.changeNickname(a, r.str("nickname"))
        "bind/authUrl" -> ok("$apiUrl" + "bind/authorize?state=${r.token}")
        "bind/unbind" -> { a.taobaoBound = false; ok("已解除授权") }
        "bind/isBind" -> ok(a.taobaoBound)
        "bind/zfbInfo" -> ok(store.alipayJson(a))
        "bind/zfbBind" -> store.bindAlipay(a, r.str("account"), r.str("name"))
        "addr/list" -> ok(a.addresses.sortedByDescending { it["defaultAddr"] == true })
        "addr/add" -> store.saveAddress(a, r.form, false)
        "addr/edit" -> store.saveAddress(a, r.form, true)
        "addr/del" -> store.deleteAddress(a, r.long("id") ?: 0)
        "tlj/list" -> ok(page(a.tljs, r.int("pageNum"), r.int("pageSize")))
        "tlj/get" -> a.tljs.firstOrNull { it["id"] == r.int("id") }?.let { ok(it) } ?: fail("记录不存在")
        "tlj/add" -> store.addTlj(a, r.long("itemId") ?: 0, r.int("points") ?: 0, r.str("itemTitle"))
        "order/addRedeem" -> store.addRedeem(a, r.form)
        "order/listRedeem" -> ok(page(a.redeems, r.int("pageNum"), r.int("pageSize")))
        "order/list" -> ok(page(store.orders(a, r.int("queryType") ?: 100, r.param("startTime"), r.param("endTime")),
            r.int("pageNum"), r.int("pageSize")))
        "jorder/list" -> ok(page(store.jdOrders(a, r.int("queryType") ?: 100, r.param("startTime"), r.param("endTime")),
            r.int("pageNum"), r.int("pageSize")))
        "orderStats/stats" -> ok(store.stats(a, false))
        "jorderStats/stats" -> ok(store.stats(a, true))
        "orderStats/home" -> ok(store.statsHome(a, false))
        "jorderStats/home" -> ok(store.statsHome(a, true))
        "orderStats/amount" -> ok(store.amount(a))
        "orderStats/settlements" -> ok(store.settlements(a))
        "invite/list" -> ok(page(store.invites(a, r.int("type") ?: 0), r.int("pageNum"), r.int("pageSize")))
        "invite/share" -> ok(store.inviteText(a))
        "invite/use" -> store.useInvite(a, r.str("inviteCode"))
        "points/trans" -> ok(page(a.pointsRecords, r.int("pageNum"), r.int("pageSize")))
        "points/toRemaining" -> store.pointsToBalance(a, r.int("points") ?: 0)
        "points/toSoundback" -> store.pointsToWallet(a, r.int("points") ?: 0)
        "sign/info" -> ok(store.signInfo(a))
        "sign/sign" -> store.sign(a)
        "withdraw/withdraw" -> store.withdraw(a, r.long("amount") ?: 0)
        "withdraw/list" -> ok(page(a.withdrawals, r.int("pageNum"), r.int("pageSize")))
        "share/hc" -> catalogue.product(r.long("itemId") ?: 0)?.let {
            val (url, pwd) = store.shareCodes(it.id); ok(mapOf("coupon_short_url" to url, "tbk_pwd" to pwd)) } ?: fail("商品不存在")
        "share/share" -> catalogue.product(r.long("itemId") ?: 0)?.let {
            val (url, pwd) = store.shareCodes(it.id)
            val title = r.str("itemTitle").ifBlank { it.s }
            val price = r.str("price").ifBlank { money(it.z) }
            val text = "$title\n" + (if (r.param("couponPrice").isNullOrBlank()) "【价格】${price}元" else
                "【原价】${price}元\n【券后价】${r.str("couponPrice")}元") +
                (if (r.str("shipFree") == "true") "\n【包邮】" else "")
            ok(linkedMapOf("share" to text, "coupon_short_url" to url, "tbk_pwd" to pwd)) } ?: fail("商品不存在")
        "share/activity" -> seed.banners.firstOrNull { it.param == r.str("activityId") }?.let { b ->
            ok(linkedMapOf("copy" to (r.param("itemTitle") ?: b.title), "short_url" to urls.page(b.page),
                "tbk_pwd" to "￥${md5("act" + b.param).take(11)}￥")) } ?: fail("活动不存在")
        "activity/openUrl" -> seed.banners.firstOrNull { it.param == r.str("activityId") }?.let { ok(urls.page(it.page)) } ?: fail("活动不存在")
        "jshare/promotion" -> r.param("materialId")?.takeIf { it.isNotBlank() }
            ?.let { ok(store.jdLink(it, r.param("couponUrl"))) } ?: fail("找不到商品信息")
        "jshare/share" -> r.param("materialId")?.takeIf { it.isNotBlank() }?.let { m ->
            val text = r.str("itemTitle") + (r.param("price")?.takeIf { it.isNotBlank() }?.let { "\n【京东价】${it}元" } ?: "") +
                (r.param("couponPrice")?.let { "\n【券后价】${it}元" } ?: "")
            ok(linkedMapOf("share" to text, "coupon_short_url" to store.jdLink(m, r.param("couponUrl")))) } ?: fail("找不到商品信息")
        else -> null
    }

    private fun md5Bytes(b: ByteArray) = java.security.MessageDigest.getInstance("MD5").digest(b).joinToString("") { "%02x".format(it) }

    /** A 32x32 PNG of one colour chosen from the name. */
    private fun image(name: String): ByteArray = images.getOrPut(name) {
        val h = name.hashCode()
        val rgb = byteArrayOf((96 + (h and 0x7f)).toByte(), (96 + (h shr 8 and 0x7f)).toByte(), (96 + (h shr 16 and 0x7f)).toByte())
        val size = 32
        val raw = ByteArrayOutputStream()
        repeat(size) { raw.write(0); repeat(size) { raw.write(rgb) } }
        val deflater = Deflater(); deflater.setInput(raw.toByteArray()); deflater.finish()
        val z = ByteArray(4096); val zn = deflater.deflate(z); deflater.end()
        val out = ByteArrayOutputStream()
        out.write(byteArrayOf(0x89.toByte(), 0x50, 0x4e, 0x47, 0x0d, 0x0a, 0x1a, 0x0a))
        fun chunk(type: String, data: ByteArray) {
            val len = data.size
            out.write(byteArrayOf((len ushr 24).toByte(), (len ushr 16).toByte(), (len ushr 8).toByte(), len.toByte()))
            val td = type.toByteArray() + data
            out.write(td)
            val crc = CRC32().apply { update(td) }.value.toInt()
            out.write(byteArrayOf((crc ushr 24).toByte(), (crc ushr 16).toByte(), (crc ushr 8).toByte(), crc.toByte()))
        }
        chunk("IHDR", byteArrayOf(0, 0, 0, size.toByte(), 0, 0, 0, size.toByte(), 8, 2, 0, 0, 0))
        chunk("IDAT", z.copyOf(zn))
        chunk("IEND", ByteArray(0))
        out.toByteArray()
    }

    companion object {
        /** Starts the stand-in alone on the given port (default 8089) and prints its base URLs. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = LetaoServer().start(args.firstOrNull()?.toIntOrNull() ?: 8089)
            println("letao.api.url=${server.apiUrl}")
            println("letao.static.url=${server.staticUrl}")
            println("letao.search.url=${server.searchUrl}")
            println("demo account: ${server.seed.demo?.phone} / ${server.seed.demo?.password}")
            Thread.currentThread().join()
        }
    }
}
