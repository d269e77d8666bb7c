/*
 * Builds a TljExchangeDataSource on each create call and publishes it through sourceLiveData. Note
 * the constants: 1 is passed before 20, the reverse of most factories here.
 */
package net.evnotec.letao.withdraw.factory

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import java.util.concurrent.Executor
import net.evnotec.letao.api.LetaoApi
import net.evnotec.letao.datasource.TljExchangeDataSource
import net.evnotec.letao.vo.Tlj

class TljFactory(
    private val api: LetaoApi,
    private val retryExecutor: Executor
) : DataSource.Factory<Int, Tlj>() {

    val sourceLiveData = MutableLiveData<TljExchangeDataSource>()

    override fun create(): DataSource<Int, Tlj> {
        // The order of 1 then 20 must match the TljExchangeDataSource constructor.
        val source = TljExchangeDataSource(api, 1, 20, retryExecutor)
        sourceLiveData.postValue(source)
        return source
    }

}
