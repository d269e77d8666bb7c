/*
 * Turns typed text into suggestion lists for a search input screen and exposes the stored search
 * history. Each query from queryAssociation enters a subject. The pipeline set up in init waits
 * for typing to pause, drops empty text and asks the remote suggestion API. It then publishes the
 * first entry of each non-empty result row into associations on the main thread. The subscription
 * is held in disposables and cleared when the ViewModel is cleared.
 */
package net.evnotec.letao.ui.search

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import net.evnotec.letao.api.SearchApi
import net.evnotec.letao.repository.SearchHistoryRepository
import net.evnotec.letao.vo.SearchAssociation
import java.util.concurrent.TimeUnit

/**
 * 搜索输入窗口ViewModel
 */
class SearchViewModel2(private val repository: SearchHistoryRepository) : ViewModel() {

    // 淘宝联想词远程接口
    private val searchApi = SearchApi.create()
    /**
     * Fed only by queryAssociation, so the text being typed reaches the pipeline only through that
     * method.
     */
    private val queryPublisher = io.reactivex.subjects.PublishSubject.create<String>()
    private val disposables = io.reactivex.disposables.CompositeDisposable()
    // LiveData holding a list of suggestions
    val associations = MutableLiveData<List<String>>()

    // 搜索历史纪录
    val histories = repository.getHistories()

    var platform: Int = 0

    init {
        // Debounce keeps only the last text after 200 ms of quiet: "a", "ab", "abc" typed quickly
        // yields one lookup for "abc". switchMap drops an older lookup once a newer query arrives,
        // so late replies never overwrite newer suggestions.
        disposables.add(queryPublisher
                .debounce(200, TimeUnit.MILLISECONDS)
                .filter(NonEmptyFilter)
                .switchMap(io.reactivex.functions.Function<String, io.reactivex.Observable<SearchAssociation>> { searchAssociations(it) })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(io.reactivex.functions.Consumer<SearchAssociation> {
                    // A null result leaves associations unchanged.
                    val list = it.result
                    if (list != null) {
                        val suggest = mutableListOf<String>()
                        // Empty rows are skipped because it[0] would fail on them; a row like
                        // ["phone", "x"] contributes only "phone".
                        list.filter { !it.isEmpty() }.forEach {
                            suggest.add(it[0])
                        }
                        associations.value = suggest
                    }
                }))

    }

    override fun onCleared() = disposables.clear()

    // A failed lookup leaves the suggestions as they are; the next query is still looked up.
    private fun searchAssociations(query: String): io.reactivex.Observable<SearchAssociation> =
            searchApi.query("etao", "utf-8", query).onErrorResumeNext(io.reactivex.Observable.empty())

    fun clearHistory() = repository.clearHistories()


    /**
     * Returns at once; any suggestions arrive later through associations.
     */
    fun queryAssociation(query: String) = queryPublisher.onNext(query)

    private object NonEmptyFilter : io.reactivex.functions.Predicate<String> {
        override fun test(t: String): Boolean = !t.isEmpty()
    }

}
