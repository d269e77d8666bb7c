/*
 * Picks the coupon to apply to a JD product against its current price, falling back to an empty
 * Coupon with discount 0.0 when no coupon qualifies.
 */
package net.evnotec.letao.util

import jd.union.open.goods.query.response.Coupon
import net.evnotec.letao.vo.JdProduct

/**
 * 从商品详情中找到可用的最优优惠券
 */
fun findBestCoupon(product: JdProduct): Coupon {
    val finalPrice = product.priceInfo?.price ?: 0.0
    var bestCoupon = Coupon()
    bestCoupon.discount = 0.0
    if (product.couponInfo != null && product.couponInfo!!.couponList != null && product.couponInfo!!.couponList.size != 0) {
        for (coupon in product.couponInfo!!.couponList) {
            // A coupon flagged isBest whose quota the price meets wins at once; otherwise the
            // largest affordable discount is kept. With price 100, quotas 50, 199 and 99 and
            // discounts 5, 20 and 10, the result is the coupon worth 10.
            if (coupon.isBest == 1) {
                if ((coupon.quota ?: 0.0) <= finalPrice) {
                    bestCoupon = coupon
                    break
                }
            }
            if (bestCoupon.discount < (coupon.discount ?: 0.0) && (coupon.quota ?: 0.0) <= finalPrice) {
                bestCoupon = coupon
            }
        }
    }
    return bestCoupon
}
