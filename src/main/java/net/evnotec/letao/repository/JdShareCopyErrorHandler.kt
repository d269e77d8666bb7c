/*
 * Forwards an RxJava error's message, which may be null, to the share-copy error callback.
 */
package net.evnotec.letao.repository

import io.reactivex.functions.Consumer

class JdShareCopyErrorHandler(val error: (message: String?) -> Unit) : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        error(it.message)
    }
}
