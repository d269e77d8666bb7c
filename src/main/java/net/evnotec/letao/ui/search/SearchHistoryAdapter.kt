/*
 * Pages stored search history rows into the shared AssociationViewHolder and passes a tapped row's
 * word to itemClicked. The diff callback compares whole SearchHistory values for identity and only
 * the word for content.
 */
package net.evnotec.letao.ui.search

import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import net.evnotec.letao.vo.SearchHistory

/**
 * 搜索历史适配器
 */
class SearchHistoryAdapter(private val itemClicked: (String) -> Unit): PagedListAdapter<SearchHistory, AssociationViewHolder>(diffCallback) {
    override fun onBindViewHolder(holder: AssociationViewHolder, position: Int) {
        // getItem returns null for a placeholder that has not loaded yet, and such a row is left
        // unbound.
        getItem(position)?.apply {
            holder.bind(word, itemClicked)
        }

    }

    companion object {
        private val changePayloadToken = Any()
        private val diffCallback = object : DiffUtil.ItemCallback<SearchHistory>() {
            override fun areItemsTheSame(oldItem: SearchHistory, newItem: SearchHistory): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: SearchHistory, newItem: SearchHistory): Boolean {
                return oldItem.word == newItem.word
            }

            // Returns the shared token for equal words and null otherwise; only the two-argument
            // onBindViewHolder is overridden, so either way the row is fully rebound.
            override fun getChangePayload(oldItem: SearchHistory, newItem: SearchHistory): Any? {
                return if(haveSameWord(oldItem, newItem)) {
                    changePayloadToken
                } else null
            }
        }

        private fun haveSameWord(h1: SearchHistory, h2: SearchHistory): Boolean {
            return h1.word == h2.word
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AssociationViewHolder {
        return AssociationViewHolder.create(parent)
    }
}
