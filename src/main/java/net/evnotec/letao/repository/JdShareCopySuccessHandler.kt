/*
 * Hands the whole share-copy response, a string map inside ServerResponse, to the callback without
 * checking its code.
 */
package net.evnotec.letao.repository

import io.reactivex.functions.Consumer
import net.evnotec.letao.vo.ServerResponse

class JdShareCopySuccessHandler(val callback: (result: ServerResponse<Map<String, String>>) -> Unit) :
    Consumer<ServerResponse<Map<String, String>>> {
    override fun accept(it: ServerResponse<Map<String, String>>) {
        callback(it)
    }
}
