/*
 * Lists invitation records for one tab. The type argument chooses the list: 1 marks it latent via
 * InvitationViewModel.setLatent and reveals the latent FAQ view. Any other value, or no arguments,
 * gives the regular list. The paged list and network state LiveData feed an InvitationAdapter
 * through PagedListObserver and NetworkStateObserver.
 */
package net.evnotec.letao.ui.user.invitation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.letao.R
import net.evnotec.letao.paging.NetworkState

class InvitationRecordFragment : Fragment() {
    private lateinit var model: InvitationViewModel

    companion object {
        fun newInstance(type: Int): InvitationRecordFragment {
            val fragment = InvitationRecordFragment()
            // Stored under "type" and read back in onViewCreated; the pager passes 0 or 1.
            fragment.arguments = bundleOf("type" to type)
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_invite_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        model = ViewModelProviders.of(this).get(InvitationViewModel::class.java)

        val list = view.findViewById<RecyclerView>(R.id.inviteList)
        val adapter = InvitationAdapter()
        list.adapter = adapter
        // Shows the loading row until the first network state arrives.
        adapter.setNetworkState(NetworkState.LOADING)
        model.pagedList.observe(this, PagedListObserver(adapter))
        model.networkState.observe(this, NetworkStateObserver(adapter))
        // Called after both observers are attached, and derived from the same check as the FAQ
        // visibility below.
        model.setLatent(arguments != null && arguments!!.getInt("type") == 1)
        if (arguments != null && arguments!!.getInt("type") == 1) {
            view.findViewById<View>(R.id.latent_fqa).visibility = View.VISIBLE
        }
    }

}
