/*
 * Selects a SearchDataSource's initialState, so switchMap can expose the first-load status of
 * whichever source the factory currently holds.
 */
package net.evnotec.letao.repository

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import net.evnotec.letao.paging.NetworkState
import net.evnotec.letao.datasource.SearchDataSource

object JdRefreshStateMapper : Function<SearchDataSource, LiveData<NetworkState>> {
    override fun apply(input: SearchDataSource): LiveData<NetworkState> {
        return input.initialState
    }
}
