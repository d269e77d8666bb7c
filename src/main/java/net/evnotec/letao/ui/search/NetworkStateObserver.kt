/*
 * Passes each network state that the observed LiveData emits, null included, straight to
 * JdProductAdapter.setNetworkState.
 */
package net.evnotec.letao.ui.search

import androidx.lifecycle.Observer
import net.evnotec.letao.paging.NetworkState
import net.evnotec.letao.ui.JdProductAdapter

internal class NetworkStateObserver(val adapter: JdProductAdapter<*>) :
    Observer<NetworkState> {
    override fun onChanged(t: NetworkState?) {
        adapter.setNetworkState(t)
    }
}
