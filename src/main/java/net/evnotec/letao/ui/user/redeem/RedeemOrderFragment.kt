/*
 * Shows a paged list of Tlj items. TljListViewModel supplies a PagedList stream and a NetworkState
 * stream, and two small observers pass each new value straight to TljAdapter. The adapter starts
 * in the LOADING state. refresh is called only after both observers are attached, so the first
 * results reach the list.
 */
package net.evnotec.letao.ui.user.redeem

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.paging.PagedList
import androidx.recyclerview.widget.RecyclerView

import net.evnotec.letao.R
import net.evnotec.letao.paging.NetworkState
import net.evnotec.letao.vo.Tlj

class RedeemOrderFragment : Fragment() {

    private lateinit var viewModel: TljListViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_order_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel = ViewModelProviders.of(this).get(TljListViewModel::class.java)

        val recyclerView = view.findViewById<RecyclerView>(R.id.list)
        val adapter = TljAdapter()
        recyclerView.adapter = adapter
        // Shows the loading state right away, before any page or network state has arrived.
        adapter.setNetworkState(NetworkState.LOADING)
        recyclerView.adapter = adapter

        // Observing with viewLifecycleOwner ties the observers to this view, so a recreated view
        // does not stack a second set of observers.
        viewModel.pagedList.observe(viewLifecycleOwner, PagedListObserver(adapter))
        viewModel.networkState.observe(viewLifecycleOwner, NetworkStateObserver(adapter))

        viewModel.refresh()
    }

    class PagedListObserver(private val adapter: TljAdapter) : Observer<PagedList<Tlj>> {
        override fun onChanged(pagedList: PagedList<Tlj>) {
            // Each emitted PagedList replaces the list the adapter diffs and displays.
            adapter.submitList(pagedList)
        }
    }

    class NetworkStateObserver(private val adapter: TljAdapter) : Observer<NetworkState> {
        override fun onChanged(networkState: NetworkState) {
            // Forwards every load state, including errors, for the adapter to show alongside the
            // items.
            adapter.setNetworkState(networkState)
        }
    }

    companion object {

        fun newInstance() = RedeemOrderFragment()
    }
}
