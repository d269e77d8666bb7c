/*
 * An error callback for searches that accepts the message and discards it.
 */
package net.evnotec.letao.ui

internal object SearchErrorHandler : (String) -> Unit {
    fun ignoreError(error: String) {
    }

    override fun invoke(error: String) = ignoreError(error)
}
