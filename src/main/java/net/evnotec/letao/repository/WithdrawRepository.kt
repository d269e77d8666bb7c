/*
 * Submits withdrawals and builds a paged, observable list of withdrawal records. withdraw uses the
 * same io-to-main-thread RxJava chain as the account requests and reports only success or a
 * message. getWithdrawListing feeds a WithdrawRecordFactory into a LiveData of PagedList. It
 * derives network and refresh state by switching to whichever data source the factory currently
 * exposes, through the two mapper objects at the end.
 */
package net.evnotec.letao.repository

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.paging.toLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.evnotec.letao.AppServices
import net.evnotec.letao.paging.Listing
import net.evnotec.letao.paging.NetworkState
import net.evnotec.letao.datasource.WithdrawRecordDataSource
import net.evnotec.letao.withdraw.factory.WithdrawRecordFactory
import net.evnotec.letao.vo.WithdrawRecord

class WithdrawRepository {

    private val api =
        AppServices.instance.letaoApi

    private val executor = AppServices.instance.executor



    fun withdraw(amount: Long, callback: () -> Unit, error: (String?) -> Unit) {
        api.withdraw(amount)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError(OnWithdrawErrorHandler(error))
            .subscribe(OnWithdrawResponseHandler(callback, error))
    }


    /**
     * 获取提现记录
     */
    fun getWithdrawListing(): Listing<WithdrawRecord> {
        val sourceFactory = WithdrawRecordFactory(
            api = api,
            retryExecutor = executor)

        // Pages of 20 items are fetched on the shared executor, the same one the factory receives
        // for retries.
        val livePagedList = sourceFactory.toLiveData(
            pageSize = 20,
            fetchExecutor = executor
        )
        // refresh invalidates the current source, after which Paging builds a new one from the
        // factory and both switchMaps follow that new source's state. Both lambdas do nothing
        // while no source has been created yet.
        return Listing(
            pagedList = livePagedList,
            networkState = Transformations.switchMap(sourceFactory.sourceLiveData, WithdrawNetworkStateMapper),
            refreshState = Transformations.switchMap(sourceFactory.sourceLiveData, WithdrawRefreshStateMapper),
            refresh = {
                sourceFactory.sourceLiveData.value?.invalidate()
            },
            retry = {
                sourceFactory.sourceLiveData.value?.retry()
            },)
    }

}


object WithdrawRefreshStateMapper :
    Function<WithdrawRecordDataSource, LiveData<NetworkState>> {
    override fun apply(input: WithdrawRecordDataSource): LiveData<NetworkState> {
        return input.initialLoadState
    }
}

object WithdrawNetworkStateMapper :
    Function<WithdrawRecordDataSource, LiveData<NetworkState>> {
    override fun apply(input: WithdrawRecordDataSource): LiveData<NetworkState> {
        return input.networkState
    }
}
