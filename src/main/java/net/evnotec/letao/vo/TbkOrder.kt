/*
 * Holds one order record as mutable fields, keeping money, rates and times as nullable strings and
 * ids and counts as numbers, with no parsing or checks.
 */
package net.evnotec.letao.vo

class TbkOrder {
    var user_commission_rate: String? = null
    var trade_parent_id: String? = null
    var pub_share_pre_fee: String? = null
    var refund_start_time: String? = null
    var refund_end_time: String? = null
    var item_id: Long = 0
    var item_img: String? = null
    var item_num: Long = 0
    // 商品标题
    var item_title: String? = null
    var points_rate: String? = null
    // 付款金额
    var pay_price: String? = null
    var alimama_share_fee: String? = null
    /**
     * Nullable, unlike refund_status, so a missing status stays distinct from 0.
     */
    var tk_status: Int? = null
    // 实际支付金额
    var alipay_total_price: String? = null
    // 付款时间
    var tk_paid_time: String? = null
    var pub_share_fee: String? = null
    var tk_earning_time: String? = null
    var refund_status: Int = 0
}
