/*
 * Routes a product response by code: 0 passes the data, asserted non-null, to callback, and any
 * other code passes msg to error.
 */
package net.evnotec.letao.repository

import io.reactivex.functions.Consumer
import net.evnotec.letao.vo.JdProduct
import net.evnotec.letao.vo.ServerResponse

class JdProductSuccessHandler(
    val callback: (product: JdProduct) -> Unit,
    val error: (message: String?) -> Unit
) : Consumer<ServerResponse<JdProduct>> {
    override fun accept(it: ServerResponse<JdProduct>) {
        if (it.code == 0) callback(it.data!!) else error(it.msg)
    }
}
