package net.evnotec.letao.repository

import net.evnotec.letao.withdraw.factory.PointsRecordFactory

class PointsRefreshAction(val repository: PointsRecordFactory) : () -> Unit {

    fun refresh() {
        // Invalidating makes the factory build a new source; this does nothing before any source
        // exists.
        this.repository.sourceLiveData.value?.invalidate()
    }

    override fun invoke() {
        refresh()
    }
}
