package net.evnotec.letao.withdraw.factory

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import java.util.concurrent.Executor
import net.evnotec.letao.api.LetaoApi
import net.evnotec.letao.datasource.OrderPageSource
import net.evnotec.letao.vo.TbkOrder

/**
 * The caller's queryType is passed alongside the fixed pageSize 20 and start page 1. Nullable time bounds are passed
 * through unchanged.
 */
class TbkOrderFactory(
    private val api: LetaoApi,
    private val queryType: Int,
    private val startTime: String?
    , private val endTime: String?,
    private val retryExecutor: Executor
) : DataSource.Factory<Int, TbkOrder>() {
    val sourceLiveData = MutableLiveData<OrderPageSource>()

    override fun create(): DataSource<Int, TbkOrder> {
        val source = OrderPageSource(
            api,
            queryType,
            startTime,
            endTime,
            20,
            1,
            retryExecutor
        )
        // The newest source is posted so observers follow it after invalidation.
        sourceLiveData.postValue(source)
        return source
    }
}
