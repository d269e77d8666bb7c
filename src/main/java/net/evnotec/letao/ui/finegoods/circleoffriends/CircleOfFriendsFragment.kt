/*
 * Shows a paged list of posts. Tapping one shows a loading dialog, sets the view model's
 * resultPending flag and calls loadHc with the item's id. Four LiveData outcomes follow a tap: the
 * share password, an authorization request, a forbidden event and a plain message. Each acts only
 * while resultPending is true, clears the flag and dismisses the dialog. All observers are bound
 * to viewLifecycleOwner before refresh starts the list load.
 */
package net.evnotec.letao.ui.finegoods.circleoffriends

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.letao.GlideApp
import net.evnotec.letao.R
import net.evnotec.letao.paging.NetworkState
import net.evnotec.letao.ui.login.LoginOrRegisterActivity
import net.evnotec.letao.ui.user.auth.TaokeAuthWebActivity
import net.evnotec.letao.util.copyToClipboard
import net.evnotec.letao.util.showToast
import net.evnotec.letao.util.showToastResId
import net.evnotec.letao.view.ListFloatingActionButton
import net.evnotec.letao.view.LoadingDialog
import net.evnotec.letao.view.MessageDialog

/**
 * 精品好货-朋友圈热文
 */
class CircleOfFriendsFragment : Fragment() {
    private lateinit var viewModel: CircleOfFriendsViewModel
    /**
     * The same dialog object is created again on every tap, using the current view's context.
     */
    private val loadingView = LoadingDialog()

    companion object {
        fun newInstance() = CircleOfFriendsFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_circle_of_friends, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Scoped to the fragment, so the same view model, and its resultPending flag, outlives
        // view recreation.
        viewModel = ViewModelProviders.of(this).get(CircleOfFriendsViewModel::class.java)
        val glide = GlideApp.with(this)
        val recyclerView = view.findViewById<RecyclerView>(R.id.list)
        val adapter = CircleOfFriendsAdapter(glide) {
            loadingView.create(view.context)
            loadingView.show()
            viewModel.resultPending = true
            // A null itemid is sent as 0L.
            viewModel.loadHc(it.itemid?.toLong() ?: 0L)
        }
        recyclerView.adapter = adapter
        // The adapter shows a loading state until networkState reports otherwise.
        adapter.setNetworkState(NetworkState.LOADING)
        val fab = view.findViewById<ListFloatingActionButton>(R.id.fab)
        fab.attachToRecyclerView(recyclerView)
        // 回到列表顶部
        fab.setOnClickListener { recyclerView.scrollToPosition(0) }
        // Binding to viewLifecycleOwner removes these observers when the view is destroyed, so a
        // recreated view does not stack duplicates.
        viewModel.pagedList.observe(viewLifecycleOwner, Observer { adapter.submitList(it) })
        viewModel.networkState.observe(viewLifecycleOwner, Observer { adapter.setNetworkState(it) })
        // tbk_pwd is copied to the clipboard before the other app is launched, so it can be pasted
        // there. A result acts once, on the tap that asked for it, not again on a new view.
        viewModel.resultData.observe(viewLifecycleOwner, Observer {
            if (!viewModel.resultPending) return@Observer
            viewModel.resultPending = false
            loadingView.dismiss()
            copyToClipboard(view.context, it.tbk_pwd)
            view.context.showToastResId(R.string.tip_circle_of_friends_copy_tkl_title_content)
            openWeChat(view.context)
        })
        // needAuthEvent asks the user to authorize in TaokeAuthWebActivity, while forbiddenEvent
        // sends them to log in.
        viewModel.needAuthEvent.observe(viewLifecycleOwner, Observer {
            if (!viewModel.resultPending) return@Observer
            viewModel.resultPending = false
            loadingView.dismiss()
            showAuthDialog()
        })
        viewModel.forbiddenEvent.observe(viewLifecycleOwner, Observer {
            if (!viewModel.resultPending) return@Observer
            viewModel.resultPending = false
            loadingView.dismiss()
            val intent = Intent(view.context, LoginOrRegisterActivity::class.java)
            // The login page is started without a request code, so no result comes back here.
            startActivity(intent)
        })
        viewModel.messageData.observe(viewLifecycleOwner, Observer {
            if (!viewModel.resultPending) return@Observer
            viewModel.resultPending = false
            loadingView.dismiss()
            // The toast shows the text posted to messageData.
            view.context.showToast(it)
        })
        // Called on each onViewCreated, after every observer is in place.
        viewModel.refresh()
    }

    private fun showAuthDialog() {
        val messageDialog = MessageDialog(requireActivity())
        messageDialog.setIcon(R.drawable.icon_network_connect)
        messageDialog.setMessage(getString(R.string.tip_open_tbk_share_message))
        messageDialog.setTitle(getString(R.string.tip_tips))
        messageDialog.setOkButton(getString(R.string.dialog_yes)) {
            val intent = Intent(it.context, TaokeAuthWebActivity::class.java)
            // The authorization page opens with request code 101.
            startActivityForResult(intent, 101)
            messageDialog.dismiss()
        }
        // The dialog takes 75% of the screen width and 40% of its height; on a 1080x1920 screen
        // that is 810x768 pixels.
        val dialogWidth = (resources.displayMetrics.widthPixels * 0.75).toInt()
        val dialogHeight = (resources.displayMetrics.heightPixels * 0.4).toInt()
        messageDialog.showWithSize(dialogWidth, dialogHeight)
    }
}
