/*
 * Builds a WithdrawRecordDataSource with page size 20 and start page 1 on each create call, and
 * posts it to sourceLiveData. Because a fresh source is built each time, invalidating the list
 * resets its stored page count and retry action.
 */
package net.evnotec.letao.withdraw.factory

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import java.util.concurrent.Executor
import net.evnotec.letao.api.LetaoApi
import net.evnotec.letao.datasource.WithdrawRecordDataSource
import net.evnotec.letao.vo.WithdrawRecord

class WithdrawRecordFactory(
    private val api: LetaoApi,
    private val retryExecutor: Executor
) :
    DataSource.Factory<Int, WithdrawRecord>() {
    val sourceLiveData = MutableLiveData<WithdrawRecordDataSource>()

    override fun create(): DataSource<Int, WithdrawRecord> {
        val source = WithdrawRecordDataSource(
            api,
            20,
            1,
            retryExecutor
        )
        // Observers of this LiveData can call retry on the current source.
        sourceLiveData.postValue(source)
        return source
    }
}
