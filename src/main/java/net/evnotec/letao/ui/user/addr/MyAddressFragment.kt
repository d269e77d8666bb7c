/*
 * Lists the user's shipping addresses and lets them be added, edited, or picked and returned to
 * the host Activity. The view model is created in onViewCreated, and its three LiveData streams
 * drive the list, the empty-state view and error toasts. Each of those observers dismisses the
 * loading dialog. Whether the fragment has arguments sets the mode: with none, back finishes the
 * Activity; with arguments, back pops the navigation stack.
 */
package net.evnotec.letao.ui.user.addr

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.letao.R
import net.evnotec.letao.util.showToast
import net.evnotec.letao.view.LoadingDialog
import net.evnotec.letao.vo.ShippingAddress

/**
 * 收货地址列表
 */
class MyAddressFragment : Fragment() {
    private val loadingView = LoadingDialog()
    
    private lateinit var addressList: RecyclerView
    private lateinit var viewModel: AddressListViewModel

    /**
     * Relies on viewModel being set in onViewCreated; each onResume() call fetches the list again instead
     * of keeping the previous load.
     */
    override fun onResume() {
        super.onResume()
        viewModel.loadAddresses()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.address_list_fragment, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val context = view.context
        // The dialog is shown once per view creation, so the reloads that onResume triggers later
        // show no dialog.
        loadingView.create(context)
        loadingView.show()
        view.findViewById<View>(R.id.btn_back1).setOnClickListener { 
            if (arguments == null) {
                activity?.finish()
            } else {
                androidx.navigation.fragment.NavHostFragment.findNavController(this).popBackStack()
            }
        }
        // Adding uses the same action as a row's edit button, but passes no address bundle.
        view.findViewById<View>(R.id.btn_add).setOnClickListener { androidx.navigation.fragment.NavHostFragment.findNavController(this).navigate(R.id.action_nav_set2add) }

        addressList = view.findViewById(R.id.addr_list)

        // The view model is scoped to this fragment, so its LiveData values outlive view
        // recreation while the fragment exists.
        viewModel = ViewModelProviders.of(this)[AddressListViewModel::class.java]
        viewModel.addresses.observe(viewLifecycleOwner) {
            // A picked address is returned only when arguments is null; otherwise a row tap does nothing
            // here.
            val adapter = AddressAdapter(it) { address ->
                if (arguments == null) {
                    finishWithAddress(address)
                }
            }
            // Each emitted list gets a brand-new adapter instead of updating the existing one.
            addressList.adapter = adapter
            loadingView.dismiss()
        }

        // Switches between the list and no_addr. An empty result leaves addresses unchanged, so
        // the old list stays in the adapter but is hidden.
        viewModel.noAddresses.observe(viewLifecycleOwner) {
            if (it) {
                addressList.visibility = View.GONE
                val noAddr = view.findViewById<View>(R.id.no_addr)
                noAddr.visibility = View.VISIBLE
            } else {
                addressList.visibility = View.VISIBLE
                val noAddr = view.findViewById<View>(R.id.no_addr)
                noAddr.visibility = View.GONE
            }
            loadingView.dismiss()
        }

        // An error only dismisses the dialog and toasts the message; the list and the empty view
        // keep their state.
        viewModel.error.observe(viewLifecycleOwner) {
            loadingView.dismiss()
            showToast(context, it)
        }
    }

    /**
     * 将选中的地址返回给调用方的Activity
     */
    private fun finishWithAddress(address: ShippingAddress) {
        // If the fragment has no Activity, nothing is returned. Otherwise the address goes back
        // under EXTRA_RETURN_RESULT with RESULT_OK, and then the Activity finishes.
        activity?.let {
            with(Intent()) {
                putExtra(Intent.EXTRA_RETURN_RESULT, address)
                it.setResult(Activity.RESULT_OK, this)
                it.finish()
            }
        }
    }
}
