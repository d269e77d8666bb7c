/*
 * Passes each paged history list that the observed LiveData emits, null included, unchanged to
 * SearchHistoryAdapter.
 */
package net.evnotec.letao.ui.search

import androidx.lifecycle.Observer
import androidx.paging.PagedList
import net.evnotec.letao.vo.SearchHistory

internal class HistoryObserver(val adapter: SearchHistoryAdapter) : Observer<PagedList<SearchHistory>> {
    override fun onChanged(t: PagedList<SearchHistory>?) {
        adapter.submitList(t)
    }
}
