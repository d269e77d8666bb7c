/*
 * Builds SearchViewModel2 with a new SearchHistoryRepository, ignoring the requested class. Asking
 * for any other ViewModel type fails once the result is used.
 */
package net.evnotec.letao.ui.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import net.evnotec.letao.repository.SearchHistoryRepository

internal class SearchViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return SearchViewModel2(SearchHistoryRepository()) as T
    }
}
