/*
 * Passes the whole promotion response to the callback without checking it, so the caller must
 * inspect code and msg itself.
 */
package net.evnotec.letao.repository

import io.reactivex.functions.Consumer
import net.evnotec.letao.vo.ServerResponse

class JdPromotionSuccessHandler(val callback: (response: ServerResponse<String>) -> Unit) :
    Consumer<ServerResponse<String>> {
    override fun accept(it: ServerResponse<String>) {
        callback(it)
    }
}
