/*
 * Retries through the factory's current source, and does nothing while no source exists.
 */
package net.evnotec.letao.repository

import net.evnotec.letao.withdraw.factory.JdProductFactory

class JdRetryAction(val factory: JdProductFactory) : () -> Unit {
    fun retry() {
        this.factory.sourceLiveData.value?.retry()
    }

    override fun invoke() {
        retry()
    }
}
