/*
 * User tab fragment that binds a fragment-scoped UserViewModel's LiveData streams to a UserAdapter
 * list and starts the four loads each time the view is created. An expired token launches the
 * login screen with request code 101. A successful result reloads the user, and any other result
 * sends a HomeActivity host back to its home tab. Scrolling fades in a title bar, and an
 * AlibcOpener bound to the host activity opens item URLs tapped in the list until onDestroy
 * releases it.
 */
package net.evnotec.letao.ui.user

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.Fragment
import net.evnotec.letao.HomeActivity
import net.evnotec.letao.AlibcOpener
import net.evnotec.letao.GlideApp
import net.evnotec.letao.R
import net.evnotec.letao.ui.user.invitation.InvitationCodeFragment
import net.evnotec.letao.ui.login.LoginOrRegisterActivity
import net.evnotec.letao.util.PrefsUtils
import net.evnotec.letao.util.dpToPx
import net.evnotec.letao.util.showToast

class UserFragment : Fragment() {

    companion object

    private lateinit var model: UserViewModel
    private lateinit var detailTitleBar: View
    private val alibcOpener: AlibcOpener = AlibcOpener()
    private var invitationFragment: InvitationCodeFragment? = null

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.user_fragment, container, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The flag is cleared for every result, whatever the request code, so a later token expiry
        // can open the login screen again.
        model.isLoginPending = false
        // A cancelled login, or any other request code, falls through to the else branch instead
        // of staying on this tab.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            model.loadUser()
        } else if (activity is HomeActivity) {
            (activity as HomeActivity).selectHomeTab()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        alibcOpener.setActivity(activity)
        // The model is scoped to the fragment rather than to its view, so isLoginPending and the
        // loaded data survive view recreation.
        model = ViewModelProviders.of(this).get(UserViewModel::class.java)
        val list = view.findViewById<RecyclerView>(R.id.itemList)
        detailTitleBar = view.findViewById(R.id.detailTitleBar)
        // The adapter's click callback passes the tapped item's itemUrl to alibcOpener, which was
        // handed the activity just above.
        val adapter = UserAdapter(GlideApp.with(this), fragmentManager) {
            alibcOpener.openUrl(it.itemUrl)
        }
        list.adapter = adapter

        // Each observer is tied to viewLifecycleOwner, so it is dropped with the view and a
        // recreated view never gets duplicates.
        model.errorMessage.observe(viewLifecycleOwner, Observer {
            view.context.showToast(it)
        })

        model.user.observe(viewLifecycleOwner, Observer {
            // The invitation dialog shows at most once per fragment instance, because
            // invitationFragment stays non-null afterwards. It needs an expired token, a user with
            // no invitation yet, and no stored "don't remind" flag.
            if (model.tokenExpired.value == true && !it.invitedFlag && !isInvitationReminderIgnored() && invitationFragment == null) {
                invitationFragment = InvitationCodeFragment.create()
                invitationFragment!!.show(fragmentManager!!, it.inviteCode)
            }
            // The list is updated on every user emission, whether or not the dialog was shown.
            adapter.setUser(it)

        })

        model.tokenExpired.observe(viewLifecycleOwner, Observer {
            // The isLoginPending guard stops a second login screen from opening while one is already
            // pending. onActivityResult resets the flag.
            if (it && !model.isLoginPending) {
                // Request code 101 is the value onActivityResult checks before reloading the user.
                startActivityForResult(
                        Intent(
                                view.context,
                                LoginOrRegisterActivity::class.java
                        ), 101
                )
                model.isLoginPending = true
            }
        })
        model.topBanner.observe(viewLifecycleOwner, Observer {
            adapter.setTopBanner(it)
        })
        model.bottomBanner.observe(viewLifecycleOwner, Observer {
            adapter.setBottomBanner(it)
        })
        model.orderStats.observe(viewLifecycleOwner, Observer {
            adapter.setOrderStats(it)
        })

        // These run after all observers are registered, and run again on every view creation, so
        // coming back to this fragment fetches all four sources again.
        model.loadUser()
        model.loadTopBanner()
        model.loadBottomBanner()
        model.loadOrderStats()

        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                updateTitleAlpha(recyclerView)
            }
        })
    }

    private fun updateTitleAlpha(view: RecyclerView) {
        // For example, at a density of 2 the maxScrollY is 300 px, so a scroll offset of 150 gives
        // an alpha of 0.5.
        val scrollY = view.computeVerticalScrollOffset()
        val maxScrollY = dpToPx(view.context, 150F).toInt()
        val layoutManager = view.layoutManager as LinearLayoutManager
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        // Once the first item has left the top, the bar is fully opaque. While it is still
        // visible, offsets above maxScrollY leave the alpha unchanged.
        if (firstVisibleItemPosition > 0) {
            detailTitleBar.alpha = 1f
        } else {
            if (scrollY in 0..maxScrollY) {
                val percent = scrollY.toFloat() / maxScrollY
                detailTitleBar.alpha = percent
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        alibcOpener.clearActivity()
    }

    private fun isInvitationReminderIgnored(): Boolean {
        // The preference defaults to false, so the reminder can show until that preference is
        // stored as true.
        return PrefsUtils.getBoolean(
            PrefsUtils.getPrefs(context),
            resources, R.string.key_invitation_code_ignore, false
        )
    }
}
