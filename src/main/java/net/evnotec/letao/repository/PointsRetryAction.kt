package net.evnotec.letao.repository

import net.evnotec.letao.withdraw.factory.PointsRecordFactory

/**
 * Retries through the current source; this does nothing before any source exists.
 */
class PointsRetryAction(val repository: PointsRecordFactory) : () -> Unit {
    fun retry() {
        this.repository.sourceLiveData.value?.retryAllFailed()
    }

    override fun invoke() {
        retry()
    }
}
