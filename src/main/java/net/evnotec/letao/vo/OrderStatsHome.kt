/*
 * Carries two fee amounts as nullable strings that stay null until set.
 */
package net.evnotec.letao.vo

class OrderStatsHome {
    var monthPreFee: String? = null

    var todayPreFee: String? = null

}
