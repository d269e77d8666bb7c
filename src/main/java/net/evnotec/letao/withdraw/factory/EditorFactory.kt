/*
 * Builds a fresh EditorDataSource with 20 and 1 on every create call. It also posts each new
 * source to sourceLiveData, so observers can follow the replacement after an invalidation.
 */
package net.evnotec.letao.withdraw.factory

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import java.util.concurrent.Executor
import net.evnotec.letao.api.LetaoApi
import net.evnotec.letao.datasource.EditorDataSource
import net.evnotec.letao.vo.EditorItem

class EditorFactory(private val api: LetaoApi, private val retryExecutor: Executor) :DataSource.Factory<Int, EditorItem>(){
    val sourceLiveData = MutableLiveData<EditorDataSource>()
    override fun create(): DataSource<Int, EditorItem> {
        val source = EditorDataSource(api, 20, 1, retryExecutor)
        sourceLiveData.postValue(source)
        return source
    }
}
