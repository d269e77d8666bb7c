/*
 * Calls retry on the ProductFactory's current source, and does nothing while no source exists.
 */
package net.evnotec.letao.repository

import net.evnotec.letao.withdraw.factory.ProductFactory

class ProductRetryAction(val factory: ProductFactory) : () -> Unit {
    fun retry() {
        this.factory.sourceLiveData.value?.retry()
    }

    override fun invoke() {
        retry()
    }
}
