/*
 * Selects an OrderPageSource's initialLoadState, so switchMap can expose the first-load status of
 * whichever source the factory currently holds.
 */
package net.evnotec.letao.repository

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import net.evnotec.letao.paging.NetworkState
import net.evnotec.letao.datasource.OrderPageSource

object OrderRefreshStateMapper : Function<OrderPageSource, LiveData<NetworkState>> {
    override fun apply(input: OrderPageSource): LiveData<NetworkState> {
        return input.initialLoadState
    }
}
