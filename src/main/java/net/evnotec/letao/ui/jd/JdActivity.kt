/*
 * Hosts the JD product screen as an activity. It wires a JdAdapter to the jdDg list and feeds it
 * from JdViewModel through four observers: paged products, network state, banner and guide list.
 * setupViews runs from onCreate after the layout is set, because every lookup it does needs the
 * inflated views. Each observer only forwards its value to the matching adapter setter, and the
 * three load calls start the fetches whose results arrive through them.
 */
package net.evnotec.letao.ui.jd

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.paging.PagedList
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.letao.GlideApp
import net.evnotec.letao.R
import net.evnotec.letao.paging.NetworkState
import net.evnotec.letao.ui.DefaultStatusActivity
import net.evnotec.letao.ui.search.SearchActivity
import net.evnotec.letao.view.ListFloatingActionButton
import net.evnotec.letao.vo.Banner
import net.evnotec.letao.vo.JdJfProduct
import net.evnotec.letao.vo.ShoppingGuide

class JdActivity : DefaultStatusActivity() {

    private lateinit var viewModel: JdViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.jd_fragment)
        setupViews()
    }

    private fun setupViews() {

        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.buttonSearch).setOnClickListener { view ->
            startActivity(SearchActivity.createIntent(view.context, null, 1))
        }

        // The ViewModel comes from the activity's ViewModel store and so outlives configuration
        // changes, while the adapter is rebuilt on each onCreate.
        viewModel = ViewModelProviders.of(this).get(JdViewModel::class.java)
        val adapter = JdAdapter(GlideApp.with(this))
        findViewById<RecyclerView>(R.id.jdDg).adapter = adapter
        // Setting LOADING before any data arrives makes the adapter count one extra row at once.
        // That row goes away when the observed state becomes LOADED.
        adapter.setNetworkState(NetworkState.LOADING)
        viewModel.pagedList.observe(this, PagedListObserver(adapter))
        viewModel.networkState.observe(this, NetworkStateObserver(adapter))
        viewModel.getBannerLiveData().observe(this, BannerObserver(adapter))
        viewModel.getShoppingGuides().observe(this, GuidesObserver(adapter))
        viewModel.loadProducts()
        viewModel.loadBanner()
        viewModel.loadShoppingGuides()

        findViewById<ListFloatingActionButton>(R.id.back_to_top).apply {
            attachToRecyclerViewAt(this@JdActivity.findViewById<RecyclerView>(R.id.jdDg), 10)
        }
        // Jumps without animation to position 0, the banner row.
        findViewById<ListFloatingActionButton>(R.id.back_to_top).setOnClickListener {
            findViewById<RecyclerView>(R.id.jdDg).scrollToPosition(0)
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
