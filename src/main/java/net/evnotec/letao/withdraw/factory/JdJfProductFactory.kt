package net.evnotec.letao.withdraw.factory

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import java.util.concurrent.Executor
import net.evnotec.letao.api.LetaoApi
import net.evnotec.letao.datasource.JdJfDataSource
import net.evnotec.letao.vo.JdJfProduct

/**
 * sortName and sort may be null and are passed through unchanged. Every source built after
 * invalidation shares the same filters.
 */
class JdJfProductFactory(
    private val api: LetaoApi,
    private val eliteId: Int,
    private val sortName: String?,
    private val sort: String?,
    private val retryExecutor: Executor
) : DataSource.Factory<Int, JdJfProduct>() {

    val sourceLiveData = MutableLiveData<JdJfDataSource>()

    override fun create(): DataSource<Int, JdJfProduct> {
        val source = JdJfDataSource(
            api,
            eliteId,
            20,
            1,
            sortName,
            sort,
            retryExecutor
        )
        // The newest source is posted so callers can retry it or observe its state.
        sourceLiveData.postValue(source)
        return source
    }
}
