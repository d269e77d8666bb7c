/*
 * Invalidates the TbkOrderFactory's current data source to reload the list, and does nothing if no
 * source exists yet.
 */
package net.evnotec.letao.repository

import net.evnotec.letao.withdraw.factory.TbkOrderFactory

class OrderRefreshAction(val factory: TbkOrderFactory) : () -> Unit {

    fun refresh() {
        this.factory.sourceLiveData.value?.invalidate()
    }

    override fun invoke() {
        refresh()
    }
}
