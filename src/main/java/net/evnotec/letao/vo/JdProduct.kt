/*
 * Extends the JD goods response with extra commission and points strings.
 */
package net.evnotec.letao.vo

import jd.union.open.goods.query.response.GoodsResp

open class JdProduct : GoodsResp() {
    var myCommission: String?=null
    var myPoints: String?=null
}
