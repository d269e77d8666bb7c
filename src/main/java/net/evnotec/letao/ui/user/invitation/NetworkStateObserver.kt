/*
 * Forwards each network state update from LiveData to the InvitationAdapter so it can show loading
 * or error rows.
 */
package net.evnotec.letao.ui.user.invitation

import androidx.lifecycle.Observer
import net.evnotec.letao.paging.NetworkState

class NetworkStateObserver(private val adapter: InvitationAdapter) :
    Observer<NetworkState> {
    override fun onChanged(networkState: NetworkState) {
        adapter.setNetworkState(networkState)
    }
}
