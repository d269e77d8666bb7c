/*
 * Hands each new PagedList of Invite items to the InvitationAdapter, which diffs and displays it.
 */
package net.evnotec.letao.ui.user.invitation

import androidx.lifecycle.Observer
import androidx.paging.PagedList
import net.evnotec.letao.vo.Invite

class PagedListObserver(private val adapter: InvitationAdapter) : Observer<PagedList<Invite>> {
    override fun onChanged(items: PagedList<Invite>) {
        adapter.submitList(items)
    }
}
