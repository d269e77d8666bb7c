/*
 * Routes a Boolean response by code: 0 passes data, which may be null, to callback, and any other
 * code passes msg to error.
 */
package net.evnotec.letao.repository

import io.reactivex.functions.Consumer
import net.evnotec.letao.vo.ServerResponse

class RedeemSuccessHandler(
    val callback: (result: Boolean?) -> Unit,
    val error: (message: String?) -> Unit
) :
    Consumer<ServerResponse<Boolean>> {
    override fun accept(it: ServerResponse<Boolean>) {
        if (it.code == 0) callback(it.data) else error(it.msg)
    }
}
