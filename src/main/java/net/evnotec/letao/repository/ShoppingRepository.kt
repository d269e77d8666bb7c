/*
 * Serves the shopping screen: a paged JD product list built like the other listings, plus two
 * one-shot Rx requests for a banner and for shopping guides. Each request runs on the io scheduler
 * and delivers to its callbacks on the Android main thread. The paged list's factory uses the API
 * and executor taken from AppServices, as the requests do.
 */
package net.evnotec.letao.repository

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.paging.toLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executor
import net.evnotec.letao.api.LetaoApi
import net.evnotec.letao.api.StaticResourceApi
import net.evnotec.letao.AppServices
import net.evnotec.letao.paging.Listing
import net.evnotec.letao.paging.NetworkState
import net.evnotec.letao.datasource.JdJfDataSource
import net.evnotec.letao.withdraw.factory.JdJfProductFactory
import net.evnotec.letao.vo.Banner
import net.evnotec.letao.vo.JdJfProduct
import net.evnotec.letao.vo.ShoppingGuide

/**
 * Repository for the paged JD product list, the banner and the shopping guides.
 */
class ShoppingRepository {

    private val api: LetaoApi = AppServices.instance.letaoApi
    /**
     * Shopping guides come from this separate static-resource API rather than from the main API.
     */
    private val staticResourceApi: StaticResourceApi = AppServices.instance.staticResourceApi

    private val executor: Executor = AppServices.instance.executor

    /**
     * Returns a Listing for the given JD products
     */
    fun getJdProductListing(
        eliteId: Int,
        sortName: String?,
        sort: String?
    ): Listing<JdJfProduct> {
        // eliteId, sortName and sort are fixed for each factory, so a new search needs a new
        // Listing.
        val factory = JdJfProductFactory(
            api, eliteId, sortName, sort, executor
        )
        // every new query creates a new LiveData-ViewModel chain
        val pagedList = factory.toLiveData(pageSize = 15, fetchExecutor = executor)

        val refreshState = Transformations.switchMap(factory.sourceLiveData, ShoppingRefreshStateMapper)
        val networkState = Transformations.switchMap(factory.sourceLiveData, ShoppingNetworkStateMapper)

        // refresh and retry act on the data source the factory currently holds; if none has been
        // created yet, the ?. call makes them do nothing.
        return Listing(
            // The `pagedList` is our wrapper around our items; that's what we observe for changes.
            pagedList = pagedList,
            networkState = networkState,
            refreshState = refreshState,
            refresh = {
                factory.sourceLiveData.value?.invalidate()
            },
            retry = {
                factory.sourceLiveData.value?.retry()
            }
        )
    }

    fun getBanner(
        callback: (Banner?) -> Unit,
        error: (String) -> Unit
    ) {
        api.getBannerByType(10)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnError {
                // A throwable with no message reaches the callback as the text "null", because
                // toString() is called on a nullable String.
                error(it.message.toString())
            }.subscribe {
                // Code 0 takes the success branch, and the banner data is passed on even when it
                // is null, which the nullable callback parameter allows.
                if (it.code == 0) {
                    callback(it.data)
                } else {
                    error(it.msg)
                }
            }
    }

    fun getShoppingGuides(
        callback: (List<ShoppingGuide>) -> Unit,
        error: (String) -> Unit
    ) {
        staticResourceApi.shoppingGuideJd()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnError {
                error(it.message.toString())
            }
            .subscribe {
                // The guide list is handed over as received, with no response-code check like the
                // one in getBanner.
                callback(it)
            }
    }

    private object ShoppingRefreshStateMapper : Function<JdJfDataSource, LiveData<NetworkState>> {
        override fun apply(input: JdJfDataSource) = input.initialState
    }

    /**
     * Maps the current data source to its ongoing page-load state, which becomes the Listing's
     * networkState.
     */
    private object ShoppingNetworkStateMapper : Function<JdJfDataSource, LiveData<NetworkState>> {
        override fun apply(input: JdJfDataSource) = input.networkState

    }
}
