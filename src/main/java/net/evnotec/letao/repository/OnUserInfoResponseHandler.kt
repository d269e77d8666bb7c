/*
 * Splits a user-info reply: code 0 passes the User to callback, and otherwise error receives both
 * the server code and its msg.
 */
package net.evnotec.letao.repository

import io.reactivex.functions.Consumer
import net.evnotec.letao.vo.ServerResponse
import net.evnotec.letao.vo.User

class OnUserInfoResponseHandler(private val callback: (User) -> Unit, private val error: (Int, String) -> Unit): Consumer<ServerResponse<User>> {

    override fun accept(t: ServerResponse<User>) {
        if (t.code == 0) {
            callback(t.data)
        }else {
            error(t.code, t.msg)
        }

    }
}
