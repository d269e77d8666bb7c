/*
 * Splits a home order-stats reply: code 0 passes the OrderStatsHome to callback, and any other
 * code passes the server's msg to error.
 */
package net.evnotec.letao.repository

import io.reactivex.functions.Consumer
import net.evnotec.letao.vo.OrderStatsHome
import net.evnotec.letao.vo.ServerResponse

class OnPreFeeHomeResponseHandler(private val callback: (OrderStatsHome) -> Unit, private val error: (String) -> Unit): Consumer<ServerResponse<OrderStatsHome>> {

    override fun accept(t: ServerResponse<OrderStatsHome>) {
        if (t.code == 0) {
            callback(t.data)
        }else {
            error(t.msg)
        }
    }
}
