package net.evnotec.letao.repository

import net.evnotec.letao.withdraw.factory.JdProductFactory

/**
 * Retries through the current source; this does nothing before any source exists.
 */
class JdRetryAction(val repository: JdProductFactory) : () -> Unit {
    fun retry() {
        this.repository.sourceLiveData.value?.retry()
    }

    override fun invoke() {
        retry()
    }
}
