/*
 * Returns (pre fee minus share fee) times rate times 100, truncated to an integer string; nulls
 * count as zero, so 10, 1 and 0.5 give "450".
 */
package net.evnotec.letao.util

import net.evnotec.letao.vo.TbkOrder

fun TbkOrder.calculateCommission(): String {
    val preFee = pub_share_pre_fee?.toFloat() ?: 0.0f
    val alimamaShareFee = alimama_share_fee?.toFloat() ?: 0.0f
    return ((preFee - alimamaShareFee) * (points_rate?.toFloat()
        ?: 0f) * 100).toInt().toString()
}
