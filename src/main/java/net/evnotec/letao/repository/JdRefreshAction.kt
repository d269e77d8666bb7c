/*
 * Refreshes a paged listing by invalidating the factory's current data source, and does nothing if
 * no source exists yet.
 */
package net.evnotec.letao.repository

import net.evnotec.letao.withdraw.factory.JdProductFactory

class JdRefreshAction(val factory: JdProductFactory) : () -> Unit {

    fun refresh() {
        this.factory.sourceLiveData.value?.invalidate()
    }

    override fun invoke() {
        refresh()
    }
}
