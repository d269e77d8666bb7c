/*
 * Groups two order counts starting at zero and six fee amounts kept as text, each defaulting to
 * "0.00".
 */
package net.evnotec.letao.vo

class OrderStats {
    var todayOrderCount: Int = 0

    var yestodayOrderCount: Int = 0

    var todayPreFee: String = "0.00"

    var yestodayPreFee: String = "0.00"

    var monthPreFee: String = "0.00"

    var lastMonthPreFee: String = "0.00"

    var lastMonthFee: String = "0.00"

    var monthFee: String = "0.00"
}
