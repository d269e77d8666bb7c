/*
 * Selects a SearchDataSource's networkState so that Transformations.switchMap can expose the
 * current source's load status as one LiveData.
 */
package net.evnotec.letao.repository

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import net.evnotec.letao.paging.NetworkState
import net.evnotec.letao.datasource.SearchDataSource

object JdNetworkStateMapper : Function<SearchDataSource, LiveData<NetworkState>> {
    override fun apply(input: SearchDataSource): LiveData<NetworkState> {
        return input.networkState
    }
}
