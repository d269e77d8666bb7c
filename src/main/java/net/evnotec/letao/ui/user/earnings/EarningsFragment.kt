package net.evnotec.letao.ui.user.earnings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.letao.R

class EarningsFragment : Fragment() {

    private lateinit var viewModel: EarningsViewModel
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_earnings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Scoped to this fragment, so each pager page keeps its own ViewModel and loads separately
        // from the activity's.
        viewModel = ViewModelProviders.of(this)[EarningsViewModel::class.java]
        val recyclerView = view.findViewById<RecyclerView>(R.id.viewpager)
        val adapter = EarningsAdapter(fragmentManager!!)
        recyclerView.adapter = adapter
        // Taobao and JD stats both feed updateOrderStats. Only the one loaded for this page's
        // argument ever emits.
        viewModel.amount.observe(this, Observer { adapter.updateAmounts(it) })
        viewModel.taobaoStats.observe(this, Observer { adapter.updateOrderStats(it) })
        viewModel.jdStats.observe(this, Observer { adapter.updateOrderStats(it) })
        // 1 loads Taobao stats and 2 loads JD stats. A missing argument reads as null or 0 and
        // loads neither, leaving only the amount request.
        val platform = arguments?.getInt("platform")
        when (platform) {
            1 -> viewModel.loadTaobaoStats()
            2 -> viewModel.loadJdStats()
        }
        viewModel.loadAmount()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun create(platform: Int): EarningsFragment {
            val fragment = EarningsFragment()
            fragment.arguments = bundleOf("platform" to platform)
            return fragment
        }
    }
}
