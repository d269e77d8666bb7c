/*
 * Lists withdrawal records with paging. The ViewModel exposes pagedList and networkState, and two
 * small observers forward each one to WithdrawRecordAdapter. refresh starts the load once both
 * observers are attached to the view lifecycle.
 */
package net.evnotec.letao.ui.user.withdraw

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.paging.PagedList
import net.evnotec.letao.R
import net.evnotec.letao.paging.NetworkState
import net.evnotec.letao.vo.WithdrawRecord

class WithdrawRecordFragment : Fragment() {

    private lateinit var model: WithdrawRecordViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_wi_withdraw_record, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        model = ViewModelProviders.of(this).get(WithdrawRecordViewModel::class.java)

        view.findViewById<View>(R.id.back_button).setOnClickListener {
            activity?.finish()
        }
        val list = view.findViewById<RecyclerView>(R.id.list)
        val adapter = WithdrawRecordAdapter()
        list.adapter = adapter
        // Set before observing, so the list shows a loading state until the first networkState
        // value arrives.
        adapter.setNetworkState(NetworkState.LOADING)
        model.pagedList.observe(viewLifecycleOwner, RecordsObserver(adapter))
        model.networkState.observe(viewLifecycleOwner, StateObserver(adapter))
        // Called after both observers are attached, so the first page and its state changes reach
        // the adapter.
        model.refresh()
    }

    /**
     * A nested class that holds only the adapter, not the fragment.
     */
    private class RecordsObserver(private val adapter: WithdrawRecordAdapter) :
        Observer<PagedList<WithdrawRecord>> {
        override fun onChanged(pagedList: PagedList<WithdrawRecord>) {
            adapter.submitList(pagedList)
        }
    }

    /**
     * Passes every network state, including errors, straight to the adapter, which decides how to
     * show it.
     */
    private class StateObserver(private val adapter: WithdrawRecordAdapter) :
        Observer<NetworkState> {
        override fun onChanged(networkState: NetworkState) {
            adapter.setNetworkState(networkState)
        }
    }
}
