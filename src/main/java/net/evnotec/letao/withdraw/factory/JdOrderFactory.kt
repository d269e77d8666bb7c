/*
 * Builds an OrderDataSource on each create call. Unlike most factories here, it takes the start
 * page and page size from its caller instead of fixing them. The nullable startTime and endTime
 * are passed through as given, and each new source is posted to sourceLiveData for observers.
 */
package net.evnotec.letao.withdraw.factory

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import java.util.concurrent.Executor
import net.evnotec.letao.api.LetaoApi
import net.evnotec.letao.datasource.OrderDataSource
import net.evnotec.letao.vo.JdOrder

class JdOrderFactory(
    private val api: LetaoApi,
    private val queryType: Int,
    private val startTime: String?,
    private val endTime: String?,
    private val startPage: Int,
    private val pageSize: Int,
    private val retryExecutor: Executor
) : DataSource.Factory<Int, JdOrder>() {

    /**
     * Observers see a new value here each time invalidation makes Paging call create.
     */
    val sourceLiveData = MutableLiveData<OrderDataSource>()

    override fun create(): DataSource<Int, JdOrder> {
        val source = OrderDataSource(
            api,
            queryType,
            startTime,
            endTime,
            startPage,
            pageSize,
            retryExecutor
        )
        sourceLiveData.postValue(source)
        return source
    }
}
