package net.evnotec.letao.vo

/**
 * 京东联盟订单
 */
class JdOrder {
    //YYYY-MM-DD(北京时间)
    var orderTime: String? = null
    var finishTime: String? = null
    var orderId: String? = null
    var skuId: String? = null
    var skuName: String? = null
    var ltImage: String? = null
    //结算佣金
    var ltCommisson: String? = null
    /**
     * Prices and commissions stay as strings; parse them before any arithmetic or comparison.
     */
    var estimateCosPrice: String? = null
    var actualCosPrice: String? = null
    //推客佣金
    var ltPoints: String? = null

    //    状态，有效-16  无效-17   已结算-18
    var ltStatus: Int = 0

    //0无效-拆单,
    //16为有效,
    //17为无效-取消,
    //18为无效-京东帮帮主订单,
    //以及以及多种无效原因（无效-黑名单等）
    var validCode: Int = 0
}
