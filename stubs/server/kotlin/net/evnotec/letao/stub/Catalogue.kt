/*
 * Backend stand-in (stubs/server), not part of the app: the product side of the server that the app
 * talks to. It holds the catalogue seeded from catalogue.json (Taobao products, categories,
 * materials, JD products, banners, lessons, static lists, areas) and answers searches, filters,
 * sorts and pages over it, in the field names of the app's vo classes.
 */
package net.evnotec.letao.stub

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.io.File
import java.io.InputStreamReader

class SeedProduct {
    var id = 0L; var t = ""; var s = ""; var c = 0; var p = 0.0; var z = 0.0; var q = 0.0; var qs = 0.0
    var tm = 0; var v = 0; var r = 0.0; var sh = ""
    /** Price after the coupon, what the buyer pays. */
    val finalPrice get() = z - q
}

class SeedCategory { var id = 0; var name = ""; var children: List<SeedCategory> = emptyList() }
class SeedMaterial { var id = 0L; var name = ""; var cats: List<Int> = emptyList() }
class SeedJd {
    var id = 0L; var t = ""; var p = 0.0; var q = 0.0; var qs = 0.0; var o = ""; var e: List<Int> = emptyList()
    var v = 0L; var r = 0.0; var sh = ""
    val finalPrice get() = if (q > 0 && p >= qs) p - q else p
}
class SeedBanner { var type = 0; var title = ""; var actionType = 0; var page = ""; var param = "" }
class SeedLesson { var title = ""; var page = ""; var summary = ""; var createTime = "" }
class SeedApp { var verCode = 0; var verName = ""; var updateTime = ""; var log = ""; var updateStatus = 0 }
class SeedOrder { var item = 0L; var sku = 0L; var status = 0; var validCode = 0; var daysAgo = 0 }
class SeedDemo {
    var phone = ""; var password = ""; var nickname: String? = null; var points = 0
    var orders: List<SeedOrder> = emptyList(); var jdOrders: List<SeedOrder> = emptyList()
}

class Seed {
    var categories: List<SeedCategory> = emptyList()
    var products: List<SeedProduct> = emptyList()
    var materials: List<SeedMaterial> = emptyList()
    var jd: List<SeedJd> = emptyList()
    var banners: List<SeedBanner> = emptyList()
    var lessons: List<SeedLesson> = emptyList()
    var shopping_guide_new: JsonArray = JsonArray()
    var jd_shopping_guide: JsonArray = JsonArray()
    var exchange_data: JsonArray = JsonArray()
    var areas: List<List<String>> = emptyList()
    var app: SeedApp = SeedApp()
    var demo: SeedDemo? = null

    companion object {
        fun load(gson: Gson): Seed {
            val stream = Seed::class.java.getResourceAsStream("/catalogue.json")
                ?: File("stubs/server/resources/catalogue.json").inputStream()
            return stream.use { gson.fromJson(InputStreamReader(it, Charsets.UTF_8), Seed::class.java) }
        }
    }
}

/** Share of the affiliate commission that goes to the user. */
const val USER_SHARE = 0.5

fun money(v: Double): String = String.format("%.2f", v)

class Catalogue(val seed: Seed, private val urls: Urls) {
    private val subCategories = seed.categories.flatMap { top -> top.children.map { it to top } }.toMap()
    val products = seed.products
    private val byId = products.associateBy { it.id }

    fun product(id: Long) = byId[id]
    fun jd(skuId: Long) = seed.jd.firstOrNull { it.id == skuId }
    private fun topOf(p: SeedProduct) = subCategories.entries.first { it.key.id == p.c }.value
    private fun subOf(p: SeedProduct) = subCategories.keys.first { it.id == p.c }

    /** User's estimated commission for buying one piece, in yuan. */
    fun earnings(p: SeedProduct) = p.finalPrice * p.r / 100 * 0.9 * USER_SHARE

    // Several values are the same for every product in this stub, whereas the Taobao union API
    // reports them per item: provcity, shop_dsr, real_post_fee, the coupon start and end times,
    // and a coupon total of 10000. The remaining coupon count is 10000 - v % 10000 (volume 12345
    // gives 7655).
    fun productJson(p: SeedProduct): Map<String, Any?> {
        val sub = subOf(p); val top = topOf(p)
        val earn = earnings(p)
        return linkedMapOf(
            "category_id" to sub.id, "category_name" to sub.name, "commission_rate" to p.r,
            "coupon_amount" to p.q, "coupon_id" to if (p.q > 0) "c${p.id}" else null,
            "coupon_info" to if (p.q > 0) "满${p.qs.toInt()}元减${p.q.toInt()}元" else null,
            "coupon_start_fee" to if (p.q > 0) money(p.qs) else "",
            "coupon_start_time" to if (p.q > 0) "2020-01-01" else null,
            "coupon_end_time" to if (p.q > 0) "2030-12-31" else null,
            "coupon_total_count" to if (p.q > 0) 10000 else 0,
            "coupon_remain_count" to if (p.q > 0) 10000 - p.v % 10000 else 0,
            "item_description" to p.t, "item_id" to p.id, "num_iid" to p.id,
            "item_url" to urls.page("item-${p.id}"),
            "level_one_category_id" to top.id, "level_one_category_name" to top.name,
            "nick" to p.sh, "shop_title" to p.sh, "seller_id" to 1000L + p.sh.hashCode().toLong().and(0xffff),
            "pict_url" to urls.img("p${p.id}"),
            "small_images" to listOf(urls.img("p${p.id}-1"), urls.img("p${p.id}-2")),
            "white_image" to urls.img("p${p.id}-w"), "provcity" to "浙江 杭州",
            "real_post_fee" to 0.0, "reserve_price" to p.p, "zk_final_price" to p.z,
            "shop_dsr" to 48000, "short_title" to p.s, "title" to p.t,
            "tk_total_commi" to p.v * p.finalPrice * p.r / 100, "tk_total_sales" to p.v,
            "user_type" to p.tm, "volume" to p.v,
            "earnings" to money(earn), "earnings_points" to (earn * 100).toInt().toString()
        )
    }

    fun categoriesJson(): List<Map<String, Any?>> = seed.categories.flatMap { top ->
        listOf(catJson(top, 0)) + top.children.map { catJson(it, top.id) }
    }

    private fun catJson(c: SeedCategory, parent: Int) =
        mapOf("category_id" to c.id, "cat_name" to c.name, "cat_icon" to urls.img("cat${c.id}"), "parent_cid" to parent)

    /** A product named by the text: its id, a tbk_pwd or short link that this server gave out, or its exact title. */
    fun match(text: String, links: Map<String, Long>): SeedProduct? {
        links.entries.firstOrNull { text.contains(it.key) }?.let { return byId[it.value] }
        Regex("\\d{9,}").findAll(text).forEach { m -> byId[m.value.toLong()]?.let { return it } }
        return null
    }

    /** Keyword, category, coupon, Tmall and sort, as product/list takes them. */
    fun search(keyword: String?, cat: Int?, coupon: Int?, tmall: Int?, sort: String?): List<SeedProduct> {
        val words = keyword.orEmpty().trim().lowercase().split(Regex("\\s+")).filter { it.isNotEmpty() }
        var list = products.filter { p ->
            val text = (p.t + " " + p.s + " " + subOf(p).name + " " + topOf(p).name).lowercase()
            words.all { text.contains(it) } &&
                (cat == null || cat == 0 || p.c == cat || topOf(p).id == cat) &&
                (coupon != 1 || p.q > 0) && (tmall != 1 || p.tm == 1)
        }
        val (field, dir) = splitSort(sort) ?: return list
        val key: (SeedProduct) -> Double = when (field) {
            "total_sales", "sales", "volume", "tk_total_sales" -> { p -> p.v.toDouble() }
            "price", "zk_final_price", "final_price" -> { p -> p.finalPrice }
            "tk_rate", "commission_rate", "commission" -> { p -> p.r }
            "tk_total_commi", "earnings" -> { p -> earnings(p) }
            "coupon", "coupon_amount" -> { p -> p.q }
            else -> return list
        }
        list = if (dir == "asc") list.sortedBy(key) else list.sortedByDescending(key)
        return list
    }

    /** Up to 10 suggestions from the titles: words and short titles starting with q, then containing it. */
    fun suggest(q: String): List<List<String>> {
        val needle = q.trim().lowercase()
        if (needle.isEmpty()) return emptyList()
        val words = products.flatMap { it.t.split(' ') + it.s }.filter { it.isNotBlank() }.distinct()
        val starts = words.filter { it.lowercase().startsWith(needle) }
        val contains = words.filter { !it.lowercase().startsWith(needle) && it.lowercase().contains(needle) }
        return (starts + contains).take(10).map { w ->
            listOf(w, products.count { it.t.contains(w) || it.s.contains(w) }.toString())
        }
    }

    fun material(id: Long): List<SeedProduct>? =
        seed.materials.firstOrNull { it.id == id }?.let { m -> products.filter { it.c in m.cats } }

    /** The same catalogue in an order of its own for each device. */
    fun guess(deviceValue: String): List<SeedProduct> {
        val shift = Math.floorMod(deviceValue.hashCode(), products.size)
        return products.sortedByDescending { it.v }.let { it.drop(shift) + it.take(shift) }
    }

    /** Products that share a title word or the category with the given one, most shared first. */
    fun recommend(itemId: Long, title: String): List<SeedProduct> {
        val base = byId[itemId]
        val words = (title + " " + (base?.t ?: "")).split(Regex("\\s+")).filter { it.length >= 2 }.toSet()
        return products.filter { it.id != itemId }.map { p ->
            p to (words.count { p.t.contains(it) } * 2 + if (base != null && p.c == base.c) 1 else 0)
        }.filter { it.second > 0 }.sortedByDescending { it.second }.map { it.first }.take(20)
    }

    fun editorJson(p: SeedProduct, index: Int): Map<String, Any?> = linkedMapOf(
        "product_id" to index + 1L, "itemid" to p.id, "time" to "2020-05-${10 + index % 20}",
        "itemshorttitle" to p.s, "itemprice" to money(p.z), "itempic" to urls.img("p${p.id}"),
        "itemendprice" to money(p.finalPrice), "shoptype" to if (p.tm == 1) "B" else "C",
        "couponurl" to urls.page("coupon-${p.id}"), "couponmoney" to if (p.q > 0) p.q.toInt().toString() else "",
        "tkrates" to money(p.r), "tkmoney" to money(earnings(p)),
        "copy_text" to "&lt;b&gt;${p.s}&lt;/b&gt;&lt;br&gt;原价${money(p.z)}元，" +
            (if (p.q > 0) "领${p.q.toInt()}元券后${money(p.finalPrice)}元" else "到手${money(p.finalPrice)}元") +
            "，月销${p.v}件。",
        "discount" to money(p.finalPrice / p.p * 10), "itemdesc" to p.t
    )

    fun circleJson(p: SeedProduct, index: Int): Map<String, Any?> {
        val content = "${p.t}<br>" + (if (p.q > 0) "领券立减${p.q.toInt()}元，" else "") + "到手价${money(p.finalPrice)}元"
        return linkedMapOf(
            "edit_id" to (index + 1).toString(), "itemid" to p.id.toString(), "title" to p.s, "itemtitle" to p.s,
            "content" to content, "copy_content" to content, "show_content" to content,
            "comment" to "下单前先领券", "copy_comment" to "下单前先领券", "show_comment" to "下单前先领券",
            "couponmoney" to if (p.q > 0) p.q.toInt().toString() else "", "itemprice" to money(p.z),
            "itemendprice" to money(p.finalPrice), "tkmoney" to money(earnings(p)), "tkrates" to money(p.r),
            "couponurl" to urls.page("coupon-${p.id}"),
            "itempic" to listOf(urls.img("p${p.id}"), urls.img("p${p.id}-1"), urls.img("p${p.id}-2")),
            "show_time" to "2020-05-${10 + index % 20} 10:00:00", "add_time" to "2020-05-${10 + index % 20} 09:00:00",
            "dummy_click_statistics" to (p.v / 10).toString()
        )
    }

    // In this stub, comments is a third of the 30-day order count, goodCommentsShare is a fixed
    // 98.0 and shopId is 5000 plus skuId % 100 (sku 123456 gives 5056), whereas the JD union API
    // reports each of these as recorded for the item. Every coupon also gets the same fixed time
    // bounds.
    fun jdJson(j: SeedJd): Map<String, Any?> {
        val commission = j.finalPrice * j.r / 100
        val coupons = if (j.q > 0) listOf(linkedMapOf(
            "bindType" to 1, "discount" to j.q, "quota" to j.qs, "isBest" to 1, "platformType" to 0,
            "link" to urls.page("jd-coupon-${j.id}"),
            "getStartTime" to 1577808000000L, "getEndTime" to 1924876800000L,
            "useStartTime" to 1577808000000L, "useEndTime" to 1924876800000L)) else emptyList()
        return linkedMapOf(
            "skuId" to j.id, "skuName" to j.t, "owner" to j.o, "materialUrl" to urls.page("jd-${j.id}"),
            "imageInfo" to mapOf("imageList" to listOf(mapOf("url" to urls.img("jd${j.id}")), mapOf("url" to urls.img("jd${j.id}-1")))),
            "priceInfo" to mapOf("price" to j.p, "lowestPrice" to j.p, "lowestCouponPrice" to j.finalPrice, "lowestPriceType" to 1),
            "couponInfo" to mapOf("couponList" to coupons),
            "commissionInfo" to mapOf("commission" to commission, "commissionShare" to j.r, "couponCommission" to commission),
            "shopInfo" to mapOf("shopName" to j.sh, "shopId" to 5000L + j.id % 100),
            "inOrderCount30Days" to j.v, "inOrderCount30DaysSku" to j.v, "comments" to j.v / 3, "goodCommentsShare" to 98.0,
            "myCommission" to money(commission * USER_SHARE), "myPoints" to (commission * USER_SHARE * 100).toInt().toString()
        )
    }

    /** JD keyword search or a Jingfen list, with sortName_sort as the JD union API takes it. */
    fun jdSearch(keyword: String?, owner: String?, coupon: Int?, elite: Int?, sortName: String?, sort: String?): List<SeedJd> {
        val words = keyword.orEmpty().trim().lowercase().split(Regex("\\s+")).filter { it.isNotEmpty() }
        val list = seed.jd.filter { j ->
            words.all { j.t.lowercase().contains(it) } && (owner.isNullOrBlank() || j.o == owner) &&
                (coupon != 1 || j.q > 0) && (elite == null || elite in j.e)
        }
        val key: (SeedJd) -> Double = when (sortName) {
            "price" -> { j -> j.finalPrice }
            "commissionShare" -> { j -> j.r }
            "commission" -> { j -> j.finalPrice * j.r }
            "inOrderCount30Days", "inOrderCount30DaysSku" -> { j -> j.v.toDouble() }
            "comments", "goodComments" -> { j -> j.v / 3.0 }
            else -> return list
        }
        return if (sort == "asc") list.sortedBy(key) else list.sortedByDescending(key)
    }

    fun bannerJson(b: SeedBanner): Map<String, Any?> = linkedMapOf(
        "title" to b.title, "itemUrl" to urls.page(b.page), "itemImage" to urls.img("banner-${b.page}"),
        "actionType" to b.actionType, "actionParam" to b.param, "type" to b.type
    )

    fun lessonsJson() = seed.lessons.mapIndexed { i, l ->
        mapOf("title" to l.title, "imgUrl" to urls.img("lesson${i + 1}"), "url" to urls.page(l.page),
            "summary" to l.summary, "createTime" to l.createTime)
    }

    /** A static guide list with a served icon for each entry. */
    fun guides(list: JsonArray): JsonArray {
        val copy = list.deepCopy()
        fun addIcons(a: JsonArray) {
            a.forEach { e: JsonElement ->
                val o = e as JsonObject
                if (!o.has("icon_url")) o.addProperty("icon_url", urls.img("guide-${o["type"].asInt}-${o["id"].asInt}"))
                (o["children"] as? JsonArray)?.let { addIcons(it) }
            }
        }
        addIcons(copy)
        return copy
    }

    fun areas(pcode: String) = seed.areas.filter { it[0] == pcode }.map { mapOf("code" to it[1], "name" to it[2]) }

    private fun splitSort(sort: String?): Pair<String, String>? {
        if (sort.isNullOrBlank()) return null
        val i = sort.lastIndexOf('_')
        if (i <= 0) return sort to "des"
        val dir = sort.substring(i + 1)
        return if (dir in setOf("asc", "des", "desc")) sort.substring(0, i) to dir else sort to "des"
    }
}
