/*
 * Splits a registration reply: code 0 passes data to callback, and any other code passes msg to
 * error.
 */
package net.evnotec.letao.repository

import io.reactivex.functions.Consumer
import net.evnotec.letao.vo.ServerResponse

class OnRegisterResponseHandler(private val callback: (String) -> Unit, private val error: (String) -> Unit): Consumer<ServerResponse<String>> {

    override fun accept(t: ServerResponse<String>) {
        if (t.code == 0) {
            callback(t.data)
        }else {
            error(t.msg)
        }
    }
}
