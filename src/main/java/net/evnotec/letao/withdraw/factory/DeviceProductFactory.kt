/*
 * Builds a GuessLikeDataSource on each create call from the three device strings fixed at
 * construction, plus 20 and 1. It publishes that source through sourceLiveData, so a source
 * rebuilt after invalidation gets exactly the same arguments.
 */
package net.evnotec.letao.withdraw.factory

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import java.util.concurrent.Executor
import net.evnotec.letao.api.LetaoApi
import net.evnotec.letao.datasource.GuessLikeDataSource
import net.evnotec.letao.vo.Product

class DeviceProductFactory(
    private val api: LetaoApi,
    private val deviceType: String,
    private val deviceEncrypt: String,
    private val deviceValue: String,
    private val retryExecutor: Executor
) : DataSource.Factory<Int, Product>() {
    val sourceLiveData = MutableLiveData<GuessLikeDataSource>()
    override fun create(): DataSource<Int, Product> {
        val source = GuessLikeDataSource(
            api,
            deviceType,
            deviceEncrypt,
            deviceValue,
            20,
            1,
            retryExecutor
        )
        // postValue delivers the source to observers later, after create has already returned it
        // to Paging.
        sourceLiveData.postValue(source)
        return source
    }
}
