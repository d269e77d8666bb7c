/*
 * Signals a successful withdrawal with no value, discarding data, or passes the server msg to
 * error for any non-zero code.
 */
package net.evnotec.letao.repository

import io.reactivex.functions.Consumer
import net.evnotec.letao.vo.ServerResponse

class OnWithdrawResponseHandler(private val callback: () -> Unit, private val error: (String) -> Unit): Consumer<ServerResponse<String>> {

    override fun accept(t: ServerResponse<String>) {
        if (t.code == 0) {
            callback()
        }else {
            error(t.msg)
        }

    }
}
