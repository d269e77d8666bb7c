/*
 * Wraps the search-history DAO from the shared database in AppServices. Reads come back as paged
 * LiveData built from the DAO's data source factory. Inserts and the full clear run on RxJava's IO
 * scheduler, off the caller's thread. The write methods return immediately and hand nothing back
 * to the caller.
 */
package net.evnotec.letao.repository

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import androidx.paging.toLiveData
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import net.evnotec.letao.AppServices
import net.evnotec.letao.vo.SearchHistory

class SearchHistoryRepository {
    private val dao = AppServices.instance.database.searchHistoryDao

    /**
     * 获取历史记录
     */
    fun getHistories(): LiveData<PagedList<SearchHistory>> {
        // With a page size of 10, the PagedList loads ten entries at a time from the factory's
        // data source as the list is read further.
        return dao.getHistoryFactory().toLiveData(pageSize = 10)
    }

    /**
     * 添加历史记录
     */
    fun addHistory(history: SearchHistory) {
        Observable.just(history)
            .subscribeOn(Schedulers.io())
            .subscribe(object : Consumer<SearchHistory> {
                override fun accept(history: SearchHistory) {
                    dao.insert(history)
                }
            })
    }

    /**
     * 清除历史记录
     */
    fun clearHistories() {
        Observable.just(true)
            .subscribeOn(Schedulers.io())
            .subscribe(object : Consumer<Boolean> {
                override fun accept(value: Boolean?) {
                    // The rows are read through dao.all and then passed to delete, so both the
                    // read and the delete run inside this IO callback.
                    dao.delete(dao.all)
                }
            })
    }
}
