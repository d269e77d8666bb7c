/*
 * Builds a PointsHistoryDataSource with 20 and 1 on each create call and posts it to
 * sourceLiveData. Its page keys are String rather than Int.
 */
package net.evnotec.letao.withdraw.factory

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import java.util.concurrent.Executor
import net.evnotec.letao.api.LetaoApi
import net.evnotec.letao.datasource.PointsHistoryDataSource
import net.evnotec.letao.vo.PointsRecord

class PointsRecordFactory(
    private val api: LetaoApi,
    private val retryExecutor: Executor
) : DataSource.Factory<String, PointsRecord>() {
    val sourceLiveData = MutableLiveData<PointsHistoryDataSource>()
    /**
     * The String key type here must match the DataSource.Factory type arguments above.
     */
    override fun create(): DataSource<String, PointsRecord> {
        val source = PointsHistoryDataSource(api, 20, 1, retryExecutor)
        sourceLiveData.postValue(source)
        return source
    }
}
