/*
 * Backend stand-in (stubs/server), not part of the app: the account side of the server that the app
 * talks to. In-memory state and its rules: phone accounts with MD5 passwords, verification codes,
 * tokens, points and sign-ins, balance and withdrawals, Alipay and Taobao binding, addresses,
 * invitations, TLJ and redeem orders, Taobao and JD orders with the statistics and settlements
 * computed from them.
 */
package net.evnotec.letao.stub

import java.security.MessageDigest
import java.time.Clock
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.UUID
import kotlin.random.Random

/** One answer: ServerResponse's code, msg and data. */
class Answer(val code: Int, val msg: String, val data: Any?)

fun ok(data: Any?, msg: String = "success") = Answer(0, msg, data)
fun fail(msg: String, code: Int = 1) = Answer(code, msg, null)

val TIME: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

fun md5(s: String): String =
    MessageDigest.getInstance("MD5").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }

/** Points per yuan when points become balance. */
const val POINTS_PER_YUAN = 150
const val SIGN_POINTS = 10
const val SIGN_BONUS_DAYS = 30
const val SIGN_BONUS = 300

class Account(val userId: Int, val phone: String, var password: String, val inviteCode: String, val created: LocalDateTime) {
    var nickname: String? = null
    var points = 0
    var amount = 0L            // balance in cents
    var wallet = 0L            // wallet balance in cents (points/toSoundback)
    var invitedBy: Int? = null
    var inviteTime: String? = null
    var taobaoBound = false
    var alipayAccount: String? = null
    var alipayName: String? = null
    var alipayTime: String? = null
    var signDays = 0
    var lastSign: LocalDate? = null
    var lastSignPoints = 0
    val pointsRecords = mutableListOf<Map<String, Any?>>()
    val addresses = mutableListOf<MutableMap<String, Any?>>()
    val tljs = mutableListOf<MutableMap<String, Any?>>()
    val redeems = mutableListOf<Map<String, Any?>>()
    val withdrawals = mutableListOf<MutableMap<String, Any?>>()
    val orders = mutableListOf<TaobaoOrder>()
    val jdOrders = mutableListOf<JdOrderRecord>()
}

/** A Taobao order; tk_status 12 paid, 3 settled, 13 invalid. Fees in yuan. */
class TaobaoOrder(val tradeId: String, val item: SeedProduct, var status: Int, val paid: LocalDateTime) {
    var earned: LocalDateTime? = null
    val pay get() = item.finalPrice
    val preFee get() = pay * item.r / 100
    val alimamaFee get() = preFee * 0.1
    val userFee get() = (preFee - alimamaFee) * USER_SHARE
}

/** A JD order; validCode 15 waiting, 16 paid, 17 completed (settled), others invalid. */
class JdOrderRecord(val orderId: String, val sku: SeedJd, var validCode: Int, val ordered: LocalDateTime) {
    var finished: LocalDateTime? = null
    val userFee get() = sku.finalPrice * sku.r / 100 * USER_SHARE
}

class Store(private val catalogue: Catalogue, private val urls: Urls) {
    var clock: Clock = Clock.systemDefaultZone()
    private val accounts = mutableListOf<Account>()
    private val codes = HashMap<String, Pair<String, LocalDateTime>>()
    private val sessions = HashMap<String, Pair<Int, LocalDateTime>>()
    /** Share codes handed out (tbk_pwd, short links) and what they lead to. */
    val links = HashMap<String, Long>()
    val jdLinks = HashMap<String, String>()
    private var seq = 1000

    fun now(): LocalDateTime = LocalDateTime.now(clock)
    private fun nowText() = now().format(TIME)
    private fun next() = ++seq

    fun account(phone: String) = accounts.firstOrNull { it.phone == phone }
    fun accountById(id: Int) = accounts.firstOrNull { it.userId == id }

    // ---- verification codes, accounts and tokens

    fun sendCode(phone: String, type: Int): Answer {
        if (phone.isBlank()) return fail("手机号不能为空")
        if (type == 1 && account(phone) != null) return fail("该手机号已注册")
        if (type == 2 && account(phone) == null) return fail("该手机号未注册")
        if (type != 1 && type != 2) return fail("验证码类型错误")
        val code = (100000 + Random.nextInt(900000)).toString()
        codes["$phone|$type"] = code to now().plusMinutes(10)
        println("[LetaoServer] verification code for $phone (type $type): $code")
        return ok(true)
    }

    fun lastCode(phone: String, type: Int): String? = codes["$phone|$type"]?.first

    private fun useCode(phone: String, type: Int, code: String): Boolean {
        val c = codes["$phone|$type"] ?: return false
        if (c.first != code || c.second.isBefore(now())) return false
        codes.remove("$phone|$type")
        return true
    }

    fun register(phone: String, password: String, code: String): Answer {
        if (account(phone) != null) return fail("该手机号已注册")
        if (password.isBlank()) return fail("密码不能为空")
        if (!useCode(phone, 1, code)) return fail("验证码错误或已过期")
        createAccount(phone, password.lowercase())
        return ok("注册成功")
    }

    fun createAccount(phone: String, md5Password: String): Account {
        val id = accounts.size + 1
        val invite = (md5("invite$id$phone").take(6) + id).uppercase()
        return Account(id, phone, md5Password, invite, now()).also { accounts += it }
    }

    fun forgot(phone: String, newPassword: String, code: String): Answer {
        val a = account(phone) ?: return fail("该手机号未注册")
        if (newPassword.isBlank()) return fail("密码不能为空")
        if (!useCode(phone, 2, code)) return fail("验证码错误或已过期")
        a.password = newPassword.lowercase()
        dropSessions(a)
        return ok("密码已重置")
    }

    fun login(phone: String, password: String): Answer {
        val a = account(phone) ?: return fail("该手机号未注册")
        if (!a.password.equals(password, ignoreCase = true)) return fail("密码错误")
        val token = UUID.randomUUID().toString().replace("-", "")
        sessions[token] = a.userId to now().plus(TOKEN_LIFE)
        return ok(mapOf("token" to token, "userId" to a.userId))
    }

    /** The account of a live token, else null (missing, unknown, logged out or expired). */
    fun session(token: String?): Account? {
        if (token.isNullOrEmpty()) return null
        val s = sessions[token] ?: return null
        if (s.second.isBefore(now())) { sessions.remove(token); return null }
        return accountById(s.first)
    }

    fun logout(token: String?) { if (token != null) sessions.remove(token) }
    fun expire(token: String) { sessions.remove(token) }
    fun tokens(phone: String) = account(phone)?.let { a -> sessions.filter { it.value.first == a.userId }.keys.toList() } ?: emptyList()
    private fun dropSessions(a: Account) { sessions.values.removeIf { it.first == a.userId } }

    fun changePassword(a: Account, old: String, new: String): Answer {
        if (!a.password.equals(old, ignoreCase = true)) return fail("原密码错误")
        if (new.isBlank()) return fail("新密码不能为空")
        a.password = new.lowercase()
        return ok("密码修改成功")
    }

    fun changeNickname(a: Account, nickname: String): Answer {
        if (nickname.isBlank()) return fail("昵称不能为空")
        if (nickname.length > 20) return fail("昵称不能超过20个字")
        a.nickname = nickname.trim()
        return ok("昵称修改成功")
    }

    fun userJson(a: Account) = linkedMapOf("userId" to a.userId, "points" to a.points, "nickname" to a.nickname,
        "amount" to a.amount, "inviteCode" to a.inviteCode, "invitedFlag" to (a.invitedBy != null))

    // ---- points

    fun addPoints(a: Account, points: Int, type: Int, remark: String) {
        a.points += if (type >= 0) points else -points
        a.pointsRecords.add(0, linkedMapOf("id" to next().toLong(), "points" to points, "type" to type,
            "remark" to remark, "createTime" to nowText()))
    }

    fun signInfo(a: Account): Map<String, Any?> {
        val today = now().toLocalDate()
        val signed = a.lastSign == today
        val days = if (signed || a.lastSign == today.minusDays(1)) a.signDays else 0
        return linkedMapOf("signFlag" to signed, "signDays" to days, "points" to a.points,
            "currentPoints" to if (signed) a.lastSignPoints else 0)
    }

    fun sign(a: Account): Answer {
        val today = now().toLocalDate()
        if (a.lastSign == today) return fail("今日已签到")
        a.signDays = if (a.lastSign == today.minusDays(1)) a.signDays + 1 else 1
        a.lastSign = today
        val got = SIGN_POINTS + if (a.signDays % SIGN_BONUS_DAYS == 0) SIGN_BONUS else 0
        a.lastSignPoints = got
        addPoints(a, got, 1, "签到奖励（连续${a.signDays}天）")
        return ok(signInfo(a) + ("signFlag" to true))
    }

    fun pointsToBalance(a: Account, points: Int): Answer {
        if (points <= 0) return fail("请输入正确的积分数量")
        if (points > a.points) return fail("积分不足")
        val cents = points.toLong() * 100 / POINTS_PER_YUAN
        if (cents <= 0) return fail("积分不足1分钱，无法兑换")
        addPoints(a, points, -1, "兑换余额${money(cents / 100.0)}元")
        a.amount += cents
        return ok("兑换成功，余额增加${money(cents / 100.0)}元")
    }

    fun pointsToWallet(a: Account, points: Int): Answer {
        if (points <= 0) return fail("请选择兑换面额")
        if (points > a.points) return fail("积分不足")
        val cents = points.toLong() * 100 / POINTS_PER_YUAN
        addPoints(a, points, -2, "兑换钱包余额${money(cents / 100.0)}元")
        a.wallet += cents
        return ok("兑换成功，钱包余额增加${money(cents / 100.0)}元")
    }

    // ---- TLJ and redeem orders

    fun addTlj(a: Account, itemId: Long, points: Int, title: String): Answer {
        val p = catalogue.product(itemId) ?: return fail("商品不存在")
        if (points < 100) return fail("兑换商品不得低于1元")
        if (points > a.points) return fail("账户积分不足")
        val id = next()
        val vegas = md5("tlj$id").take(10)
        val t = linkedMapOf<String, Any?>("id" to id, "itemId" to p.id.toString(), "itemTitle" to title.ifBlank { p.s },
            "useState" to 0, "vegasCode" to vegas, "points" to points, "sendUrl" to urls.base + "/tlj/$vegas",
            "createTime" to nowText(), "updateTime" to nowText())
        addPoints(a, points, -3, "兑换淘礼金：${t["itemTitle"]}")
        a.tljs.add(0, t)
        return ok(t["sendUrl"])
    }

    /** Opening a TLJ link claims it. */
    fun claimTlj(vegas: String): Map<String, Any?>? {
        val t = accounts.flatMap { it.tljs }.firstOrNull { it["vegasCode"] == vegas } ?: return null
        if (t["useState"] == 0) { t["useState"] = 1; t["updateTime"] = nowText() }
        return t
    }

    fun addRedeem(a: Account, f: Map<String, String>): Answer {
        val points = f["points"]?.toIntOrNull() ?: return fail("积分数量错误")
        if (f["itemId"].isNullOrBlank()) return fail("商品不存在")
        if (f["addr"].isNullOrBlank() || f["name"].isNullOrBlank() || f["phone"].isNullOrBlank()) return fail("请选择收货地址")
        if (points <= 0) return fail("积分数量错误")
        if (points > a.points) return fail("账户积分不足")
        addPoints(a, points, -4, "积分兑换：${f["itemTitle"] ?: ""}")
        val id = next().toLong()
        a.redeems.add(0, linkedMapOf("id" to id, "userId" to a.userId, "itemTitle" to f["itemTitle"], "itemId" to f["itemId"],
            "points" to points, "addr" to f["addr"], "name" to f["name"], "phone" to f["phone"], "state" to 0,
            "tid" to "R$id", "orderTime" to nowText(), "createTime" to nowText(), "updateTime" to nowText(),
            "itemPic" to f["itemPic"]))
        return ok(true)
    }

    // ---- addresses

    private val addressKeys = listOf("name", "phone", "provice", "provinceCode", "city", "cityCode", "area", "areaCode",
        "street", "streetCode", "addrDetail")

    fun saveAddress(a: Account, f: Map<String, String>, edit: Boolean): Answer {
        val target = if (edit) a.addresses.firstOrNull { it["id"] == f["id"]?.toLongOrNull() } ?: return fail("地址不存在")
            else linkedMapOf<String, Any?>("id" to next().toLong())
        val merged = LinkedHashMap(target).apply { for (k in addressKeys) f[k]?.let { put(k, it) } }
        if ((merged["name"] as? String).isNullOrBlank() || (merged["phone"] as? String).isNullOrBlank()) return fail("请填写收货人和手机号")
        target.putAll(merged)
        val def = f["defaultAddr"]?.let { it == "true" || it == "1" } ?: (target["defaultAddr"] == true)
        if (!edit) a.addresses += target
        // Exactly one default: the one just marked, else the first.
        if (def) a.addresses.forEach { it["defaultAddr"] = it === target } else target["defaultAddr"] = false
        if (a.addresses.none { it["defaultAddr"] == true }) a.addresses[0]["defaultAddr"] = true
        return ok(true)
    }

    fun deleteAddress(a: Account, id: Long): Answer {
        val addr = a.addresses.firstOrNull { it["id"] == id } ?: return fail("地址不存在")
        a.addresses.remove(addr)
        if (addr["defaultAddr"] == true) a.addresses.firstOrNull()?.set("defaultAddr", true)
        return ok(true)
    }

    // ---- Alipay, Taobao, withdrawals

    fun bindAlipay(a: Account, account: String, name: String): Answer {
        if (account.isBlank() || name.isBlank()) return fail("请填写支付宝账号和姓名")
        a.alipayAccount = account.trim(); a.alipayName = name.trim(); a.alipayTime = nowText()
        return ok("绑定成功")
    }

    fun alipayJson(a: Account) = linkedMapOf("zfbAccount" to a.alipayAccount, "zfbName" to a.alipayName, "zfbBindTime" to a.alipayTime)

    fun withdraw(a: Account, cents: Long): Answer {
        if (a.alipayAccount == null) return fail("请先绑定支付宝账号")
        if (cents < 100) return fail("提现金额不能低于1元")
        if (cents > a.amount) return fail("账户余额不足")
        a.amount -= cents
        val id = next()
        a.withdrawals.add(0, linkedMapOf("transId" to "W$id", "amount" to cents, "account" to a.alipayAccount,
            "phone" to a.phone, "name" to a.alipayName, "transTime" to nowText(), "status" to 1, "remark" to "提现处理中"))
        return ok("提现申请已提交")
    }

    /** Ends a pending withdrawal; a failed one gives the money back. */
    fun finishWithdrawal(transId: String, success: Boolean): Boolean {
        for (a in accounts) {
            val w = a.withdrawals.firstOrNull { it["transId"] == transId && it["status"] == 1 } ?: continue
            w["status"] = if (success) 2 else 3
            w["remark"] = if (success) "提现成功" else "提现失败，金额已退回余额"
            if (success) { w["zfbOrderId"] = "2020" + transId.drop(1).padStart(12, '0'); w["zfbTransDate"] = nowText() }
            else a.amount += w["amount"] as Long
            return true
        }
        return false
    }

    // ---- invitations

    fun useInvite(a: Account, code: String): Answer {
        if (code.isBlank()) return fail("邀请码不能为空")
        if (a.invitedBy != null) return fail("已填写过邀请码")
        val inviter = accounts.firstOrNull { it.inviteCode.equals(code.trim(), ignoreCase = true) } ?: return fail("邀请码不存在")
        if (inviter === a) return fail("不能填写自己的邀请码")
        a.invitedBy = inviter.userId; a.inviteTime = nowText()
        return ok(true)
    }

    fun inviteText(a: Account) = "我在乐淘领券购物省钱，下载乐淘后填写我的邀请码∞${a.inviteCode}∞，一起领券吧！${urls.page("invite-${a.inviteCode}")}"

    /** type 0: invitees who have ordered; type 1: latent invitees who have not ordered yet. */
    fun invites(a: Account, type: Int) = accounts.filter { it.invitedBy == a.userId }
        .filter { (it.orders.isNotEmpty() || it.jdOrders.isNotEmpty()) == (type == 0) }
        .sortedByDescending { it.inviteTime }
        .map { linkedMapOf("userId" to it.userId, "nickname" to it.nickname, "inviteTime" to it.inviteTime,
            "phone" to it.phone.take(3) + "****" + it.phone.takeLast(4)) }

    // ---- orders, statistics and settlements

    fun addOrder(a: Account, itemId: Long, status: Int, paid: LocalDateTime = now()): TaobaoOrder {
        val p = catalogue.product(itemId) ?: error("no product $itemId")
        val o = TaobaoOrder("T${paid.format(DateTimeFormatter.ofPattern("yyyyMMdd"))}${next()}", p, 12, paid)
        a.orders.add(0, o)
        if (status == 3) settle(a, o) else o.status = status
        return o
    }

    fun settle(a: Account, o: TaobaoOrder) {
        if (o.status == 3) return
        o.status = 3; o.earned = maxOf(now(), o.paid)
        a.amount += Math.round(o.userFee * 100)
    }

    fun addJdOrder(a: Account, skuId: Long, validCode: Int, ordered: LocalDateTime = now()): JdOrderRecord {
        val j = catalogue.jd(skuId) ?: error("no JD product $skuId")
        val o = JdOrderRecord("J${ordered.format(DateTimeFormatter.ofPattern("yyyyMMdd"))}${next()}", j, 16, ordered)
        a.jdOrders.add(0, o)
        if (validCode == 17) settleJd(a, o) else o.validCode = validCode
        return o
    }

    fun settleJd(a: Account, o: JdOrderRecord) {
        if (o.validCode == 17) return
        o.validCode = 17; o.finished = maxOf(now(), o.ordered)
        a.amount += Math.round(o.userFee * 100)
    }

    private fun inRange(t: LocalDateTime, start: String?, end: String?): Boolean {
        val d = t.toLocalDate().toString()
        return (start.isNullOrBlank() || d >= start.take(10)) && (end.isNullOrBlank() || d <= end.take(10))
    }

    /** queryType 12 paid, 3 settled, 100 all. */
    fun orders(a: Account, queryType: Int, start: String?, end: String?) = a.orders
        .filter { queryType == 100 || it.status == queryType }.filter { inRange(it.paid, start, end) }
        .map { o -> linkedMapOf("trade_parent_id" to o.tradeId, "item_id" to o.item.id, "item_title" to o.item.t,
            "item_img" to urls.img("p${o.item.id}"), "item_num" to 1, "pay_price" to money(o.pay),
            "alipay_total_price" to money(o.pay), "tk_status" to o.status, "tk_paid_time" to o.paid.format(TIME),
            "tk_earning_time" to o.earned?.format(TIME), "pub_share_pre_fee" to money(o.preFee),
            "pub_share_fee" to if (o.status == 3) money(o.preFee) else "0.00", "alimama_share_fee" to money(o.alimamaFee),
            "user_commission_rate" to USER_SHARE.toString(), "points_rate" to USER_SHARE.toString(), "refund_status" to 0) }

    /** queryType 12 paid (15, 16), 3 completed (17), 100 all. */
    fun jdOrders(a: Account, queryType: Int, start: String?, end: String?) = a.jdOrders
        .filter { queryType == 100 || (queryType == 3 && it.validCode == 17) || (queryType == 12 && it.validCode in 15..16) }
        .filter { inRange(it.ordered, start, end) }
        .map { o -> linkedMapOf("orderTime" to o.ordered.format(TIME), "finishTime" to o.finished?.format(TIME),
            "orderId" to o.orderId, "skuId" to o.sku.id.toString(), "skuName" to o.sku.t, "ltImage" to urls.img("jd${o.sku.id}"),
            "ltCommisson" to money(o.userFee), "estimateCosPrice" to money(o.sku.finalPrice),
            "actualCosPrice" to if (o.validCode == 17) money(o.sku.finalPrice) else "0.00",
            "ltPoints" to (o.userFee * 100).toInt().toString(), "ltStatus" to o.validCode, "validCode" to o.validCode) }

    /** (time the order counts from, estimated fee, settled time, settled fee) of each valid order of a platform. */
    private fun facts(a: Account, jd: Boolean): List<Fact> = if (jd)
        a.jdOrders.filter { it.validCode in 15..17 }.map { Fact(it.ordered, it.userFee, it.finished, it.sku.finalPrice) }
    else a.orders.filter { it.status != 13 }.map { Fact(it.paid, it.userFee, it.earned, it.pay) }

    class Fact(val paid: LocalDateTime, val fee: Double, val settled: LocalDateTime?, val pay: Double)

    fun statsHome(a: Account, jd: Boolean): Map<String, Any?> {
        val f = facts(a, jd); val today = now().toLocalDate()
        return linkedMapOf("monthPreFee" to money(f.filter { sameMonth(it.paid, today) }.sumOf { it.fee }),
            "todayPreFee" to money(f.filter { it.paid.toLocalDate() == today }.sumOf { it.fee }))
    }

    fun stats(a: Account, jd: Boolean): Map<String, Any?> {
        val f = facts(a, jd); val today = now().toLocalDate(); val yesterday = today.minusDays(1)
        val lastMonth = today.minusMonths(1)
        fun pre(pred: (Fact) -> Boolean) = money(f.filter(pred).sumOf { it.fee })
        fun fee(day: LocalDate) = money(f.filter { it.settled != null && sameMonth(it.settled, day) }.sumOf { it.fee })
        return linkedMapOf(
            "todayOrderCount" to f.count { it.paid.toLocalDate() == today },
            "yestodayOrderCount" to f.count { it.paid.toLocalDate() == yesterday },
            "todayPreFee" to pre { it.paid.toLocalDate() == today }, "yestodayPreFee" to pre { it.paid.toLocalDate() == yesterday },
            "monthPreFee" to pre { sameMonth(it.paid, today) }, "lastMonthPreFee" to pre { sameMonth(it.paid, lastMonth) },
            "monthFee" to fee(today), "lastMonthFee" to fee(lastMonth))
    }

    fun amount(a: Account) = linkedMapOf(
        "totalEarning" to money(facts(a, false).filter { it.settled != null }.sumOf { it.fee }),
        "jdTotalEarning" to money(facts(a, true).filter { it.settled != null }.sumOf { it.fee }),
        "amount" to money(a.amount / 100.0))

    /** One settlement a month over both platforms' settled orders, newest first. */
    fun settlements(a: Account) = (facts(a, false) + facts(a, true)).filter { it.settled != null }
        .groupBy { it.settled!!.format(DateTimeFormatter.ofPattern("yyyy-MM")) }.toSortedMap(reverseOrder())
        .map { (month, list) -> linkedMapOf("id" to "S" + month.replace("-", ""), "date" to month,
            "amount" to money(list.sumOf { it.pay }), "earnings" to money(list.sumOf { it.fee })) }

    private fun sameMonth(t: LocalDateTime, d: LocalDate) = t.year == d.year && t.monthValue == d.monthValue

    // ---- share links

    /** A short link and a tbk_pwd code for a product; both lead back to it. */
    fun shareCodes(itemId: Long): Pair<String, String> {
        val code = md5("item$itemId").take(11)
        links[code] = itemId
        return urls.short(code) to "￥$code￥"
    }

    fun jdLink(materialId: String, couponUrl: String?): String {
        val code = md5("jd$materialId|$couponUrl").take(10)
        jdLinks[code] = materialId + (couponUrl?.let { "|$it" } ?: "")
        return urls.base + "/j/$code"
    }

    fun seedDemo(demo: SeedDemo) {
        val a = createAccount(demo.phone, md5(demo.password))
        a.nickname = demo.nickname
        if (demo.points > 0) addPoints(a, demo.points, 0, "新用户积分")
        demo.orders.forEach { addOrder(a, it.item, it.status, now().minusDays(it.daysAgo.toLong())) }
        demo.jdOrders.forEach { addJdOrder(a, it.sku, it.validCode, now().minusDays(it.daysAgo.toLong())) }
    }

    companion object {
        val TOKEN_LIFE: Duration = Duration.ofDays(7)
    }
}
