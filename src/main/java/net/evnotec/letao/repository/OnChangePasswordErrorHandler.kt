/*
 * Forwards a failed change-password request's throwable message, possibly null, to error.
 */
package net.evnotec.letao.repository

import io.reactivex.functions.Consumer

class OnChangePasswordErrorHandler(private val error: (String?) -> Unit) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        error(t.message)
    }
}
