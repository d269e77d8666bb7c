package net.evnotec.letao.repository

import net.evnotec.letao.withdraw.factory.ProductFactory

/**
 * Retries through the current source; this does nothing before any source exists.
 */
class ProductRetryAction(val repository: ProductFactory) : () -> Unit {
    fun retry() {
        this.repository.sourceLiveData.value?.retry()
    }

    override fun invoke() {
        retry()
    }
}
