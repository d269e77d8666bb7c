/*
 * Shows the same JD product list as JdActivity, but inside a fragment. It inflates the same layout
 * in onCreateView and wires adapter, observers and loads in onViewCreated. Observers are
 * registered on viewLifecycleOwner, so they stop when the fragment's view is destroyed. They are
 * added again, with a new adapter, each time the view is recreated. There is no back button, only
 * search and back-to-top.
 */
package net.evnotec.letao.ui.jd

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.paging.PagedList
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.letao.GlideApp
import net.evnotec.letao.R
import net.evnotec.letao.paging.NetworkState
import net.evnotec.letao.ui.search.SearchActivity
import net.evnotec.letao.view.ListFloatingActionButton
import net.evnotec.letao.vo.Banner
import net.evnotec.letao.vo.JdJfProduct
import net.evnotec.letao.vo.ShoppingGuide

class JdFragment : Fragment() {

    private lateinit var viewModel: JdViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.jd_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // requireView works here because onViewCreated runs after onCreateView has returned the
        // view.
        requireView().findViewById<TextView>(R.id.buttonSearch).setOnClickListener {
            startActivity(SearchActivity.createIntent(it.context, null, 1))
        }

        // Scoping the ViewModel to the fragment keeps it, and any data it holds, across view
        // recreation, while the adapter belongs to this view only.
        viewModel = ViewModelProviders.of(this).get(JdViewModel::class.java)
        val adapter = JdAdapter(GlideApp.with(this))
        requireView().findViewById<RecyclerView>(R.id.jdDg).adapter = adapter
        // The extra row shows before the first state arrives and is removed once the observer
        // delivers LOADED.
        adapter.setNetworkState(NetworkState.LOADING)
        viewModel.pagedList.observe(viewLifecycleOwner, PagedListObserver(adapter))
        viewModel.networkState.observe(viewLifecycleOwner, NetworkStateObserver(adapter))
        viewModel.getBannerLiveData().observe(viewLifecycleOwner, BannerObserver(adapter))
        viewModel.getShoppingGuides().observe(viewLifecycleOwner, GuidesObserver(adapter))
        // These run every time the view is created, so each new view asks the ViewModel to load
        // again.
        viewModel.loadProducts()
        viewModel.loadBanner()
        viewModel.loadShoppingGuides()

        requireView().findViewById<ListFloatingActionButton>(R.id.back_to_top).apply {
            attachToRecyclerViewAt(requireView().findViewById<RecyclerView>(R.id.jdDg), 10)
        }
        requireView().findViewById<ListFloatingActionButton>(R.id.back_to_top).setOnClickListener {
            requireView().findViewById<RecyclerView>(R.id.jdDg).scrollToPosition(0)
        }
    }


    private class PagedListObserver(private val adapter: JdAdapter) :
        Observer<PagedList<JdJfProduct>> {
        override fun onChanged(pagedList: PagedList<JdJfProduct>?) {
            adapter.submitList(pagedList)
        }
    }

    private class NetworkStateObserver(private val adapter: JdAdapter) :
        Observer<NetworkState> {
        override fun onChanged(state: NetworkState?) {
            adapter.setNetworkState(state)
        }
    }

    private class BannerObserver(private val adapter: JdAdapter) :
        Observer<Banner> {
        override fun onChanged(banner: Banner) {
            adapter.setBanner(banner)
        }
    }

    private class GuidesObserver(private val adapter: JdAdapter) :
        Observer<List<ShoppingGuide>> {
        override fun onChanged(guides: List<ShoppingGuide>) {
            adapter.setGuides(guides)
        }
    }
}
