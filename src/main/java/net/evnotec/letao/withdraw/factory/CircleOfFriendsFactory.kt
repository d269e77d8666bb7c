/*
 * Builds a new CircleOfFriendsDataSource each time Paging calls create, always passing 20 and 1.
 * It then posts that source to sourceLiveData, so observers can reach the current one.
 */
package net.evnotec.letao.withdraw.factory

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import java.util.concurrent.Executor
import net.evnotec.letao.api.LetaoApi
import net.evnotec.letao.datasource.CircleOfFriendsDataSource
import net.evnotec.letao.vo.CircleOfFriendsItem

class CircleOfFriendsFactory(
    private val api: LetaoApi,
    private val retryExecutor: Executor
) : DataSource.Factory<Int, CircleOfFriendsItem>() {
    val sourceLiveData = MutableLiveData<CircleOfFriendsDataSource>()
    override fun create(): DataSource<Int, CircleOfFriendsItem> {
        val source = CircleOfFriendsDataSource(api, 20, 1, retryExecutor)
        // postValue delivers the source later on the main thread, after create has already
        // returned it.
        sourceLiveData.postValue(source)
        return source
    }
}
