/*
 * Sends the throwable message to error, turning a null message into the text "null".
 */
package net.evnotec.letao.repository

import io.reactivex.functions.Consumer

class OnPreFeeJdHomeErrorHandler(private val error: (String) -> Unit) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        error(t.message.toString())
    }
}
