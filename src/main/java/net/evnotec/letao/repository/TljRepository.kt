/*
 * Serves the tlj exchange feature: exchangeTlj places one exchange through letaoApi, and
 * loadTljListing builds a paged list of Tlj records backed by a TljFactory. The exchange call runs
 * on the IO scheduler and reports on the main thread, through a private error Consumer and a
 * result Consumer that checks the response code. The listing feeds the factory's sourceLiveData
 * into two switchMap-mapped state streams. It also adds retry and refresh actions that act on
 * whichever data source is current. Both paths share the api and executor fields taken from
 * AppServices.
 */
package net.evnotec.letao.repository

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.paging.toLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import net.evnotec.letao.paging.Listing
import net.evnotec.letao.paging.NetworkState
import net.evnotec.letao.datasource.TljExchangeDataSource
import net.evnotec.letao.withdraw.factory.TljFactory
import net.evnotec.letao.AppServices
import net.evnotec.letao.vo.ServerResponse
import net.evnotec.letao.vo.Tlj

class TljRepository {
    private val api = AppServices.instance.letaoApi
    /**
     * The same executor is both the factory's executor and the paged list's fetch executor in
     * loadTljListing.
     */
    private val executor = AppServices.instance.executor

    private class TljExchangeError(private val error: (String?) -> Unit) : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            error.invoke(e.message)
        }

    }

    private class TljExchangeResult(
        private val callback: (String) -> Unit,
        private val error: (String?) -> Unit
    ) : Consumer<ServerResponse<String>> {
        override fun accept(response: ServerResponse<String>) {
            if (response.code == 0) {
                callback(response.data)
            } else {
                error(response.msg)
            }
        }
    }

    /**
     * points and itemTitle are sent unchanged. A reply with code 0 delivers data to successConsumer,
     * and any other code passes msg to errorConsumer.
     */
    fun exchangeTlj(
        id: Long, points: Int, itemTitle: String?,
        successConsumer: (String) -> Unit,
        errorConsumer: (String?) -> Unit
    ) {
        // A null itemTitle is sent as an empty string. A transport failure reaches errorConsumer
        // with the Throwable's message through TljExchangeError.
        api.placeTljExchange(id, points, itemTitle ?: "")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnError(TljExchangeError(errorConsumer))
            .subscribe(TljExchangeResult(successConsumer, errorConsumer))
    }

    /**
     * switchMap re-subscribes to the new source's initialLoadState whenever the factory publishes a
     * fresh source after invalidation.
     */
    private object RefreshStateMapper : Function<TljExchangeDataSource, LiveData<NetworkState>> {
        override fun apply(input: TljExchangeDataSource) = mapRefreshState(input)

        fun mapRefreshState(source: TljExchangeDataSource) = source.initialLoadState
    }

    /**
     * Maps to networkState. loadTljListing exposes this as Listing.networkState.
     */
    private object NetworkStateMapper : Function<TljExchangeDataSource, LiveData<NetworkState>> {
        override fun apply(input: TljExchangeDataSource) = mapNetworkState(input)

        fun mapNetworkState(source: TljExchangeDataSource) = source.networkState
    }

    /**
     * Stored as the Listing's refresh function. Invoking it invalidates the current source, so
     * paging builds a fresh one from the factory.
     */
    private class RefreshAction(private val factory: TljFactory) : () -> Unit {
        override fun invoke() = refresh()

        /**
         * Triggers refresh of the paged list resetting the current data and state
         */
        fun refresh() {
            // If the factory has not yet published a source, value is null and the call does
            // nothing.
            factory.sourceLiveData.value?.invalidate()
        }
    }

    /**
     * Stored as the Listing's retry function. Unlike refresh, it leaves the current source in
     * place instead of invalidating it, and it does nothing while no source has been published.
     */
    private class RetryAction(private val factory: TljFactory) : () -> Unit {
        override fun invoke() = retry()

        /**
         * Retries loading on the current data source
         */
        fun retry() {
            factory.sourceLiveData.value?.retry()
        }
    }

    /**
     * Loads list of tlj exchange info
     */
    fun loadTljListing(): Listing<Tlj> {
        // Each call creates a new factory, so every returned Listing has its own sources, paged
        // list and state streams.
        val factory = TljFactory(api, executor)
        // Pages hold 20 items, and fetches run on the shared executor.
        val pagedList = factory.toLiveData(pageSize = 20, fetchExecutor = executor)
        // Both switchMaps follow the same sourceLiveData, so refreshState and networkState both
        // move to a newly published source together.
        val refreshState = Transformations.switchMap(factory.sourceLiveData, RefreshStateMapper)
        val networkState = Transformations.switchMap(factory.sourceLiveData, NetworkStateMapper)
        return Listing(
            pagedList = pagedList,
            networkState = networkState,
            retry = RetryAction(factory),
            refresh = RefreshAction(factory),
            refreshState = refreshState
        )
    }
}
