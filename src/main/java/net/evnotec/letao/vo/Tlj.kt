/*
 * Holds one item record with a numeric use state, plus a label lookup for that state.
 */
package net.evnotec.letao.vo

class Tlj {
    var id: Int = 0
    // 商品ID
    var itemId: String? = null
    // 商品标题
    var itemTitle: String? = null
    // 使用状态：0 待领取，1 已领取，2 已使用，3 过期未使用
    var useState: Int = 0
    var vegasCode: String? = null
    var points: Int = 0
    var sendUrl: String? = null
    // 创建时间
    var createTime: String? = null
    // 更新时间
    var updateTime: String? = null
}

/**
 * Any code outside 0 to 3, such as -1, gets the unknown-state label.
 */
fun getTljUsedState(state: Int): String {
    return when (state) {
        0 -> "待领取"
        1 -> "已领取"
        2 -> "已使用"
        3 -> "过期未使用"
        else -> "未知状态"
    }
}
