/*
 * Calls retry on the TbkOrderFactory's current source, and does nothing while no source exists.
 */
package net.evnotec.letao.repository

import net.evnotec.letao.withdraw.factory.TbkOrderFactory

class OrderRetryAction(val factory: TbkOrderFactory) : () -> Unit {
    fun retry() {
        this.factory.sourceLiveData.value?.retry()
    }

    override fun invoke() {
        retry()
    }
}
