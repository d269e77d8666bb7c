package net.evnotec.letao.ui.search

import androidx.lifecycle.r
import androidx.lifecycle.y
import net.evnotec.letao.api.SearchApi
import net.evnotec.letao.repository.SearchHistoryRepository
import net.evnotec.letao.vo.SearchAssociation
import java.util.concurrent.TimeUnit

/**
 * 搜索输入窗口ViewModel
 */
class SearchViewModel2(private val repository: SearchHistoryRepository) : y() {

    // 淘宝联想词远程接口
    private val searchApi = SearchApi.create()
    /**
     * Every submitted query goes through this subject; the chain built in init turns each one into
     * suggestions.
     */
    private val queryPublisher = d.a.y.a_2.g<String>()
    private val disposables = d.a.r.a_2()
    // LiveData holding a list of suggestions
    val suggestions = r<List<String>>()

    // 搜索历史纪录
    val histories = repository.histories

    var position: Int = 0

    init {
        queryPublisher
                .a(200, TimeUnit.MILLISECONDS)
                .a(NonEmptyFilter)
                .b(d.a.t.e_2<String, d.a.i_2<SearchAssociation>> { searchAssociations(it) })
                .a(d.a.q.b.a_2.a())
                .b(d.a.x.a_2.b())
                .b(d.a.t.d_2<SearchAssociation> {
                    val list = it.result
                    // A response without a result leaves the previous suggestions in place.
                    if (list != null) {
                        val suggest = mutableListOf<String>()
                        // Each association entry is a list whose first element is the suggestion
                        // text; empty entries are skipped so it[0] cannot throw.
                        list.filter { !it.isEmpty() }.forEach {
                            suggest.add(it[0])
                        }
                        suggestions.b(suggest)
                    }
                })
        disposables.c(disposables)

    }

    private fun searchAssociations(it: String): d.a.i_2<SearchAssociation> = searchApi.query("etao", "utf-8", it)

    fun clearHistory() = repository.clearHistories()


    fun submitQuery(query: String) = queryPublisher.a(query)

    /**
     * Only the empty string is dropped before the remote lookup step; whitespace-only queries
     * still pass.
     */
    private object NonEmptyFilter : d.a.t.g_2<String> {
        override fun a(t: String): Boolean = !t.isEmpty()
    }

}
