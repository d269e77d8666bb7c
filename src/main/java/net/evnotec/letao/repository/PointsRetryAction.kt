/*
 * Calls retryAllFailed on the PointsRecordFactory's current source, and does nothing while no
 * source exists.
 */
package net.evnotec.letao.repository

import net.evnotec.letao.withdraw.factory.PointsRecordFactory

class PointsRetryAction(val factory: PointsRecordFactory) : () -> Unit {
    fun retry() {
        this.factory.sourceLiveData.value?.retryAllFailed()
    }

    override fun invoke() {
        retry()
    }
}
