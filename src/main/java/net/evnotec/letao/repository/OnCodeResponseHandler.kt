/*
 * Splits a verification-code reply: code 0 passes the Boolean data to callback, and any other code
 * passes msg to error.
 */
package net.evnotec.letao.repository

import io.reactivex.functions.Consumer
import net.evnotec.letao.vo.ServerResponse

class OnCodeResponseHandler (private val callback: (Boolean) -> Unit, private val error: (String) -> Unit): Consumer<ServerResponse<Boolean>> {

    override fun accept(t: ServerResponse<Boolean>) {
        if (t.code == 0) {
            callback(t.data)
        }else {
            error(t.msg)
        }
    }
}
