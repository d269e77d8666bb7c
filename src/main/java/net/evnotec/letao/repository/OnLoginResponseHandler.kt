/*
 * Reduces a login reply to its token: code 0 with a String stored under "token" calls callback,
 * and any other outcome calls error.
 */
package net.evnotec.letao.repository

import io.reactivex.functions.Consumer
import net.evnotec.letao.vo.ServerResponse

class OnLoginResponseHandler(private val callback: (String) -> Unit, private val error: (String) -> Unit) :
    Consumer<ServerResponse<Map<String, Any>>> {

    override fun accept(t: ServerResponse<Map<String, Any>>) {
        handleLoginResponse(t)
    }

    private fun handleLoginResponse(response: ServerResponse<Map<String, Any>>) {
        if (response.code == 0)  {
            // 返回token
            val token = response.data?.get("token")
            // A null data map, a missing key or a non-String value such as a number all end here,
            // and error receives the fixed message instead of the server's msg.
            if (token is String) {
                callback(token)
            }else {
                error("登录失败，令牌获取错误")
            }
        } else {
            error(response.msg)
        }
    }

}
