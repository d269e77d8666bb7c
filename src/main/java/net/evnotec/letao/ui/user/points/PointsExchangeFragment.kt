/*
 * Lists the exchange products that the user can redeem points for. onViewCreated gets an
 * ExchangeViewModel, observes exchangeProducts and errorMessage with the view lifecycle, and then
 * asks the view model to load data from the app's assets. Each product emission installs a fresh
 * ExchangeProductAdapter, handing it the fragment manager for its holders. Errors appear as
 * toasts.
 */
package net.evnotec.letao.ui.user.points

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.letao.R
import net.evnotec.letao.util.showToast

/**
 * 积分兑换
 */
class PointsExchangeFragment : Fragment() {

    private lateinit var viewModel: ExchangeViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.points_exchange_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel = ViewModelProviders.of(this).get(ExchangeViewModel::class.java)
        // When fragmentManager is null the run block is skipped and the list keeps its previous
        // adapter.
        viewModel.exchangeProducts.observe(viewLifecycleOwner, Observer { products ->
            fragmentManager?.run {
                view.findViewById<RecyclerView>(R.id.exchangeList).adapter = ExchangeProductAdapter(products, this)
            }
        })
        viewModel.errorMessage.observe(viewLifecycleOwner, ToastObserver(view))
        // The load runs on every view creation, so the data is read again after the view is
        // recreated.
        viewModel.loadExchangeData(requireContext().assets)
    }

    /**
     * The nullable value is passed to showToast unchanged.
     */
    private class ToastObserver(private val view: View) : Observer<String?> {
        override fun onChanged(value: String?) {
            showToast(view.context, value)
        }
    }

    companion object Factory {
        fun newInstance() = PointsExchangeFragment()
    }
}
