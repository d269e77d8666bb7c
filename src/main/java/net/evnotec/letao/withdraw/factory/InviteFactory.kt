package net.evnotec.letao.withdraw.factory

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import java.util.concurrent.Executor
import net.evnotec.letao.api.LetaoApi
import net.evnotec.letao.datasource.InviteDataSource
import net.evnotec.letao.vo.Invite

/**
 * type is fixed for this factory's lifetime, so every recreated source queries the same list.
 */
class InviteFactory(private val api: LetaoApi,private val type: Int, private val retryExecutor: Executor) :DataSource.Factory<Int, Invite>(){
    val sourceLiveData = MutableLiveData<InviteDataSource>()
    override fun create(): DataSource<Int, Invite> {
        val source = InviteDataSource(api, type, 20, 1, retryExecutor)
        sourceLiveData.postValue(source)
        return source
    }
}
