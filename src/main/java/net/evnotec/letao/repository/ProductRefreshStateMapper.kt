/*
 * Selects a ProductPageSource's initialLoadState, returned as MutableLiveData, so switchMap can
 * expose the current source's first-load status.
 */
package net.evnotec.letao.repository

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import net.evnotec.letao.paging.NetworkState
import net.evnotec.letao.datasource.ProductPageSource

object ProductRefreshStateMapper : Function<ProductPageSource, LiveData<NetworkState>> {
    override fun apply(input: ProductPageSource): MutableLiveData<NetworkState> {
        return input.initialLoadState
    }
}
