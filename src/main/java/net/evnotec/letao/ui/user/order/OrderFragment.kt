/*
 * Shows one tab of orders, picking the Taobao or JD list from the platform in the current
 * OrderQuery. The query comes from an OrderQueryViewModel shared across the activity; this
 * fragment only sets the queryType from its own arguments. OrderModel holds the paged data. Setup
 * builds an adapter, observes the model's list and state, then asks the model to load. The same
 * steps run again whenever the shared query changes.
 */
package net.evnotec.letao.ui.user.order

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.paging.PagedList
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.letao.GlideApp
import net.evnotec.letao.R
import net.evnotec.letao.paging.NetworkState
import net.evnotec.letao.vo.JdOrder
import net.evnotec.letao.vo.OrderQuery
import net.evnotec.letao.vo.TbkOrder

class OrderFragment : Fragment() {
    private lateinit var queryModel: OrderQueryViewModel
    private lateinit var model: OrderModel
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_order, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Scoping this model to the activity lets every tab see the same query. The `!!` throws if
        // the fragment is not attached.
        queryModel = ViewModelProviders.of(activity!!).get(OrderQueryViewModel::class.java)
        model = ViewModelProviders.of(this).get(OrderModel::class.java)
        // The key must match the one written in newInstance. A missing argument falls back to 12.
        val queryType = arguments?.getInt("query_tpye") ?: 12
        // The tab's queryType is set on the copy from getQueryCopy, not on the value held by the
        // shared LiveData.
        val query = queryModel.getQueryCopy().apply {
            this.queryType = queryType
        }
        dispatchByPlatform(query, view)
        // Only the start and end times are taken from the new query, and this tab keeps its own
        // queryType. If a value is already set, LiveData delivers it at once, but the model
        // ignores a query equal to the one it holds.
        queryModel.queryLiveData.observe(viewLifecycleOwner, Observer { newQuery ->
            val query = queryModel.getQueryCopy().apply {
                startTime = newQuery.startTime
                endTime = newQuery.endTime
                this.queryType = queryType
            }
            dispatchByPlatform(query, view)
        })

    }

    // platform 1 shows Taobao (Tbk) orders, platform 2 shows JD orders
    private fun dispatchByPlatform(query: OrderQuery, view: View) {
        when (query.platform) {
            1 -> setupTbkList(view, query)
            2 -> setupJdList(view, query)
        }
    }


    /**
     * The adapter starts in LOADING, so its state row shows until the model reports otherwise. The
     * observers follow the view lifecycle and stop when the view is destroyed.
     */
    private fun setupTbkList(view: View, query: OrderQuery) {
        val list = view.findViewById<RecyclerView>(R.id.list)
        // EmptyCallback is the retry action for the state row, and it does nothing.
        val adapter = TbkOrderAdapter(GlideApp.with(this), EmptyCallback)
        adapter.setNetworkState(NetworkState.LOADING)
        list.adapter = adapter
        model.tbkPagedList.observe(viewLifecycleOwner, TbkOrderListObserver(adapter, list))
        model.tbkNetworkState.observe(viewLifecycleOwner, TbkOrderStateObserver(adapter))
        model.loadTbkOrders(query)
    }


    private fun setupJdList(view: View, query: OrderQuery) {
        val list = view.findViewById<RecyclerView>(R.id.list)
        val adapter = JdOrderAdapter(GlideApp.with(this))
        adapter.setNetworkState(NetworkState.LOADING)
        list.adapter = adapter
        model.jdPagedList.observe(viewLifecycleOwner, JdOrderListObserver(adapter, list))
        model.jdNetworkState.observe(viewLifecycleOwner, JdOrderStateObserver(adapter))
        model.loadJdOrders(query)
    }

    companion object {
        fun newInstance(queryType: Int): OrderFragment {
            return OrderFragment().apply {
                arguments = bundleOf("query_tpye" to queryType)
            }
        }
    }

    private object EmptyCallback : () -> Unit {
        override operator fun invoke() {

        }
    }

    private class TbkOrderListObserver(private val adapter: TbkOrderAdapter, private val recyclerView: RecyclerView) : Observer<PagedList<TbkOrder>?> {

        override fun onChanged(t: PagedList<TbkOrder>?) {
            // The Runnable runs after the new list is committed, scrolling back to the first row.
            adapter.submitList(t, Runnable { recyclerView.scrollToPosition(0) })
        }

    }

    private class TbkOrderStateObserver(private val adapter: TbkOrderAdapter) : Observer<NetworkState?> {

        override fun onChanged(t: NetworkState?) {
            adapter.setNetworkState(t)
        }
    }

    private class JdOrderListObserver(private val adapter: JdOrderAdapter, private val recyclerView: RecyclerView) : Observer<PagedList<JdOrder>?> {

        override fun onChanged(t: PagedList<JdOrder>?) {
            adapter.submitList(t, Runnable { recyclerView.scrollToPosition(0) })
        }

    }

    private class JdOrderStateObserver(private val adapter: JdOrderAdapter) : Observer<NetworkState?> {

        override fun onChanged(t: NetworkState?) {
            adapter.setNetworkState(t)
        }

    }
}
