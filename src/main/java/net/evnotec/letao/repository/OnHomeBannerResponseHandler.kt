/*
 * Splits a home-banner reply: code 0 passes the Banner to callback, and any other code, for
 * example 5, passes msg to error.
 */
package net.evnotec.letao.repository

import io.reactivex.functions.Consumer
import net.evnotec.letao.vo.Banner
import net.evnotec.letao.vo.ServerResponse

class OnHomeBannerResponseHandler(private val callback: (Banner) -> Unit, private val error: (String) -> Unit): Consumer<ServerResponse<Banner>> {

    override fun accept(t: ServerResponse<Banner>) {
        if (t.code == 0) {
            callback(t.data)
        }else {
            error(t.msg)
        }
    }
}
