/*
 * Shows the user's points history as a paged list. The adapter starts in the LOADING state, and
 * the two observers then feed it: pagedList submits each new page list and scrolls to the top, and
 * networkState forwards each state change. refresh() is called after both observers are attached,
 * so the first load reaches the adapter. The adapter's callback is a no-op object.
 */
package net.evnotec.letao.ui.user.points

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
import net.evnotec.letao.vo.PointsRecord

/**
 * 积分历史记录
 */
class PointsHistoryFragment : Fragment() {

    private lateinit var viewModel: PointsHistoryViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.points_history_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel = ViewModelProviders.of(this).get(PointsHistoryViewModel::class.java)
        val list = view.findViewById<RecyclerView>(R.id.pointsRecords)
        val adapter = PointsRecordAdapter(NoOpCallback)
        // This is set before any data arrives, so the adapter starts in its loading state while
        // the list is still empty.
        adapter.setNetworkState(NetworkState.LOADING)
        list.adapter = adapter
        viewModel.pagedList.observe(viewLifecycleOwner, PagedListObserver(adapter, list))
        viewModel.networkState.observe(viewLifecycleOwner, NetworkStateObserver(adapter))
        // Both observers are registered before this call, so the first page and its network state
        // are delivered to the adapter.
        viewModel.refresh()
    }

    /***
     * 网络状态监听器
     */
    private class NetworkStateObserver(private val adapter: PointsRecordAdapter) :
            Observer<NetworkState?> {
        override fun onChanged(value: NetworkState?) {
            adapter.setNetworkState(value)
        }
    }

    /**
     * 记录观察者
     */
    private class PagedListObserver(
            private val adapter: PointsRecordAdapter,
            private val recyclerView: RecyclerView) :
            Observer<PagedList<PointsRecord>> {
        override fun onChanged(pagedList: PagedList<PointsRecord>?) {
            // The Runnable runs after the new list is committed, so each refresh shows the top of
            // the list instead of the old scroll position.
            adapter.submitList(pagedList, Runnable {
                recyclerView.scrollToPosition(0)
            })
        }
    }

    /**
     * 无操作回调函数
     */
    private object NoOpCallback : () -> Unit {
        override fun invoke() {

        }
    }

    companion object Factory {
        fun newInstance() = PointsHistoryFragment()
    }
}
