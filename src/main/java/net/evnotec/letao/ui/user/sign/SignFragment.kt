/*
 * Shows the daily sign-in page: a banner, the user's sign-in card and a list of point products.
 * onViewCreated wires the back button, gets SignViewModel, builds a SignAdapter and observes the
 * ViewModel's LiveData. It does this with the view's lifecycle, forwarding each update to the
 * matching adapter setter, and only then starts the three loads. Banner taps open the banner's
 * item URL through AlibcOpener, which holds the activity from onViewCreated until onDetach. A
 * sign-in result whose signFlag is set opens a dialog reporting the points earned.
 */
package net.evnotec.letao.ui.user.sign

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.letao.AlibcOpener
import net.evnotec.letao.GlideApp
import net.evnotec.letao.R
import net.evnotec.letao.util.showToast
import net.evnotec.letao.view.MessageDialog
import net.evnotec.letao.vo.Product
import net.evnotec.letao.vo.SignIn

/**
 * A simple [Fragment] subclass.
 *
 */
class SignFragment : Fragment() {

    private lateinit var viewModel: SignViewModel
    /**
     * Holds the hosting activity between setActivity in onViewCreated and clearActivity in
     * onDetach.
     */
    private val alibcOpener = AlibcOpener()

    override fun onDetach() {
        super.onDetach()
        alibcOpener.clearActivity()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_sign, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set before the adapter exists, so a banner tap can never reach openUrl without an
        // activity.
        alibcOpener.setActivity(requireActivity())
        view.findViewById<View>(R.id.btn_sign_back).setOnClickListener {
            findNavController().navigateUp()
        }
        // Scoped to the fragment, so a recreated view gets the same ViewModel and its retained
        // values.
        viewModel = ViewModelProviders.of(this).get(SignViewModel::class.java)
        val container = view.findViewById<RecyclerView>(R.id.container)
        val glide = GlideApp.with(this)
        // A tap on the sign-in button calls viewModel.signIn; its outcome comes back through
        // signInResult.
        val adapter = SignAdapter(glide, { viewModel.signIn() }) {
            alibcOpener.openUrl(it.itemUrl)
        }
        container.adapter = adapter
        // Observing with viewLifecycleOwner ties each observer to this view, so they stop when it
        // is destroyed and are registered afresh on the next onViewCreated.
        viewModel.errorMessage.observe(viewLifecycleOwner, Observer {
            // Null or empty messages are skipped.
            if (!it.isNullOrEmpty()) showToast(view.context, it)
        })
        viewModel.productsLiveData.observe(viewLifecycleOwner, Observer<List<Product>> { products ->
            adapter.setProducts(products)
        })
        viewModel.signInStatus.observe(viewLifecycleOwner, Observer { signIn ->
            adapter.setSignIn(signIn)
        })
        viewModel.bannerLiveData.observe(viewLifecycleOwner, Observer { banner ->
            adapter.setBanner(banner)
        })
        viewModel.signInResult.observe(viewLifecycleOwner, Observer { signIn ->
            if (signIn.signFlag) {
                showSignInDialog(signIn)
            }
        })
        // The loads start after all observers are attached, so every result reaches the adapter.
        viewModel.loadRecommendations()
        viewModel.loadSignInStatus()
        viewModel.loadBanner()
    }

    private fun showSignInDialog(signIn: SignIn) {
        val dialog = MessageDialog(requireContext())
        dialog.setIcon(R.drawable.ic_01)
        dialog.setCloseVisible(false)
        // The points shown are those in the returned result, not the running total.
        dialog.setMessage("获得${signIn.currentPoints}个积分，连续签到30天可额外获得大量积分哦")
        dialog.setTitle(getString(R.string.signed))
        dialog.setOkButton(getString(android.R.string.ok)) { it.dismiss() }
        dialog.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
