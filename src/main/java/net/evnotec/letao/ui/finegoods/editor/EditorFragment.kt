/*
 * Shows a paged list of items with a back-to-top button, and turns a share tap into a coupon fetch
 * whose outcome appears as a login screen, an authorization screen, a toast or a share dialog. The
 * adapter gets the tap handler. The handler builds the share text, shows a loading dialog, sets
 * resultPending and calls fetchCoupon. Each of the four outcome observers checks and clears
 * resultPending, so only the first outcome after a tap acts, and values the view model still holds
 * do nothing when the view is rebuilt. The view model is fetched in onViewCreated, and refresh is
 * called only after every observer is attached.
 */
package net.evnotec.letao.ui.finegoods.editor

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.paging.PagedList
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.letao.R
import net.evnotec.letao.paging.NetworkState
import net.evnotec.letao.ui.login.LoginOrRegisterActivity
import net.evnotec.letao.ui.product.share.ShareDialogFragment
import net.evnotec.letao.ui.user.auth.TaokeAuthActivity
import net.evnotec.letao.util.showToast
import net.evnotec.letao.view.ListFloatingActionButton
import net.evnotec.letao.view.LoadingDialog
import net.evnotec.letao.vo.EditorItem

/**
 * This fragment shows the list of editor items.
 */
class EditorFragment : Fragment() {

    companion object {
        fun newInstance() = EditorFragment()
    }

    private lateinit var viewModel: EditorViewModel

    private val loadingDialog = LoadingDialog()


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_editor, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel = ViewModelProviders.of(this).get(EditorViewModel::class.java)

        // Runs when a row's share button is tapped. The share text is the short title, a line
        // break, then the parsed copy text: title "Mug" with copy text "<b>Blue</b>" gives
        // "Mug\nBlue", and a null copy text gives "Mug\n".
        val adapter = EditorAdapter {
            // The text is parsed twice. The plain text of the first pass is parsed as HTML again,
            // so entity-escaped markup such as "&lt;br&gt;" takes effect. A null copy_text gives
            // an empty text part.
            val copyText = it.copy_text?.let { html ->
                HtmlCompat.fromHtml(
                        HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY).toString(),
                        HtmlCompat.FROM_HTML_MODE_LEGACY)
            } ?: ""
            // The dialog is created with the current view's context on every tap, before it is
            // shown.
            loadingDialog.create(view.context)
            loadingDialog.show()
            // The flag is set before the fetch starts, so an outcome that arrives at once is still
            // taken as the answer to this tap.
            viewModel.resultPending = true
            // itemendprice is asserted non-null here, so a null end price throws at the tap.
            viewModel.fetchCoupon(it.itemid,
                    "${it.itemshorttitle}\n${copyText}",
                    it.itemprice, it.itemendprice!!)
        }

        val list = view.findViewById<RecyclerView>(R.id.recycler_view)
        list.adapter = adapter

        val backToTopButton = view.findViewById<ListFloatingActionButton>(R.id.back_to_top_button)
        backToTopButton.attachToRecyclerView(list)

        backToTopButton.setOnClickListener(ScrollToTopListener(list))

        // Sets the loading state before any observer fires, so the list shows loading until the
        // first network state arrives.
        adapter.setNetworkState(NetworkState.LOADING)
        // These observers are tied to viewLifecycleOwner, so they are dropped with the view and
        // attached again on each new view.
        viewModel.pagedList.observe(viewLifecycleOwner, PagedListObserver(adapter))
        viewModel.networkState.observe(viewLifecycleOwner, NetworkStateObserver(adapter))

        // A login prompt replaces the coupon result, so the dialog is closed before leaving the
        // screen. A result acts once, on the tap that asked for it, not again on a new view.
        viewModel.showLoginDialog.observe(viewLifecycleOwner, Observer {
            if (!viewModel.resultPending) return@Observer
            viewModel.resultPending = false
            loadingDialog.dismiss()
            startActivity(Intent(view.context, LoginOrRegisterActivity::class.java))
        })

        viewModel.showTaokeAuth.observe(viewLifecycleOwner, Observer {
            if (!viewModel.resultPending) return@Observer
            viewModel.resultPending = false
            loadingDialog.dismiss()
            startActivity(Intent(view.context, TaokeAuthActivity::class.java))
        })

        viewModel.errorMessage.observe(viewLifecycleOwner, Observer {
            if (!viewModel.resultPending) return@Observer
            viewModel.resultPending = false
            loadingDialog.dismiss()
            showToast(view.context, it)
        })

        viewModel.couponResult.observe(viewLifecycleOwner, Observer {
            if (!viewModel.resultPending) return@Observer
            viewModel.resultPending = false
            loadingDialog.dismiss()
            // The share text, short link and password are read by key from the result, and
            // ShareDialogFragment gets null for the first argument. fragmentManager is asserted,
            // so this throws if the fragment is no longer attached.
            ShareDialogFragment.newInstance(null, it["share"],
                    it["coupon_short_url"], it["tbk_pwd"])
                    .show(fragmentManager!!, "")
        })

        // Called last, so any data it loads reaches observers that are already attached.
        viewModel.refresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private class PagedListObserver(private val adapter: EditorAdapter) : Observer<PagedList<EditorItem>?> {
        override fun onChanged(t: PagedList<EditorItem>?) {
            adapter.submitList(t)
        }
    }

    private class NetworkStateObserver(private val adapter: EditorAdapter) : Observer<NetworkState?> {
        override fun onChanged(t: NetworkState?) {
            adapter.setNetworkState(t)
        }
    }

    private class ScrollToTopListener(private val recyclerView: RecyclerView) : View.OnClickListener {
        override fun onClick(view: View?) {
            recyclerView.scrollToPosition(0)
        }
    }
}
