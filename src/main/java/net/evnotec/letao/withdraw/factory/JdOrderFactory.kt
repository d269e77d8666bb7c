package net.evnotec.letao.withdraw.factory

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import java.util.concurrent.Executor
import net.evnotec.letao.api.LetaoApi
import net.evnotec.letao.datasource.OrderDataSource
import net.evnotec.letao.vo.JdOrder

/**
 * All filters are fixed at construction. Unlike the other factories, create() passes no 20 or 1
 * arguments to its source.
 */
class JdOrderFactory(
    private val api: LetaoApi,
    private val shopId: Int,
    private val orderStatus: String?,
    private val orderNo: String?,
    private val startTime: Int,
    private val endTime: Int,
    private val retryExecutor: Executor
) : DataSource.Factory<Int, JdOrder>() {

    val sourceLiveData = MutableLiveData<OrderDataSource>()

    override fun create(): DataSource<Int, JdOrder> {
        val source = OrderDataSource(
            api,
            shopId,
            orderStatus,
            orderNo,
            startTime,
            endTime,
            retryExecutor
        )
        // postValue lets create() run on a background thread.
        sourceLiveData.postValue(source)
        return source
    }
}
