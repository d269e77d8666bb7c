/*
 * Empty action handed to JdProductAdapter where no action is wanted.
 */
package net.evnotec.letao.ui.search

internal object NoOpAction : () -> Unit {
    override fun invoke() {
        // Do nothing
    }
}
