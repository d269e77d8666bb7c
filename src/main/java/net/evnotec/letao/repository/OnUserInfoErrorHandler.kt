/*
 * Reports a failed user-info request as code -1 together with the throwable's message.
 */
package net.evnotec.letao.repository

import io.reactivex.functions.Consumer

class OnUserInfoErrorHandler(private val error: (Int, String?) -> Unit): Consumer<Throwable> {

    override fun accept(t: Throwable) {
        error(-1, t.message)
    }
}
