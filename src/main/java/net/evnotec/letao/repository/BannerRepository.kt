/*
 * Loads banner data and a paged product list for the UI from the shared LetaoApi service. The
 * three banner fetches each ask the API for one banner type and run the request on the RxJava IO
 * scheduler. Each delivers on the Android main thread and routes the ServerResponse through a
 * small Consumer, which calls the success callback when code is 0 and the error callback
 * otherwise. productListing instead builds a paging Listing whose state LiveData follow whichever
 * data source DeviceProductFactory currently publishes.
 */
package net.evnotec.letao.repository

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.paging.toLiveData

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.Executor

import net.evnotec.letao.AppServices
import net.evnotec.letao.api.LetaoApi
import net.evnotec.letao.datasource.GuessLikeDataSource
import net.evnotec.letao.paging.Listing
import net.evnotec.letao.paging.NetworkState
import net.evnotec.letao.vo.Banner
import net.evnotec.letao.vo.Product
import net.evnotec.letao.vo.ServerResponse
import net.evnotec.letao.withdraw.factory.DeviceProductFactory

class BannerRepository : RepositoryBase() {

    private val api: LetaoApi
    private val executor: Executor

    /**
     * Delivers a list of banners, while fetchTopBanner and fetchSecondBanner deliver a single
     * Banner. subscribeOn moves the call to the IO scheduler, and observeOn puts both doOnError
     * and the subscriber on the main thread, so callback and error may touch views.
     */
    fun fetchBanners(
        callback: (banners: List<Banner>) -> Unit,
        error: (msg: String?) -> Unit) {
        api.getBannersByType(3)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnError(BannersErrorHandler(error))
            .subscribe(BannersResultHandler(callback,error))

    }

    fun fetchTopBanner(
        callback: (banner: Banner) -> Unit,
        error: (msg: String?) -> Unit) {
        api.getBannerByType(2)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnError(TopBannerErrorHandler(error))
            .subscribe(TopBannerResultHandler(callback,error))

    }

    fun fetchSecondBanner(
        callback: (banner: Banner) -> Unit,
        error: (msg: String?) -> Unit) {
        api.getBannerByType(1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnError(SecondBannerErrorHandler(error))
            .subscribe(SecondBannerResultHandler(callback,error))

    }

    /**
     * Used with switchMap, so the Listing's networkState follows the current data source's
     * networkState; after a refresh the factory publishes a new source and the observer moves to
     * it.
     */
    private object GuessLikeNetworkStateMapper : Function<GuessLikeDataSource, LiveData<NetworkState>> {
        override fun apply(input: GuessLikeDataSource): LiveData<NetworkState> {
            return input.networkState
        }
    }

    private object GuessLikeRefreshStateMapper : Function<GuessLikeDataSource, LiveData<NetworkState>> {
        override fun apply(input: GuessLikeDataSource): LiveData<NetworkState> {
            return input.initialState
        }
    }

    /**
     * The three device arguments pass straight to DeviceProductFactory; refresh and retry act on
     * the data source last published by the factory and do nothing while none has been published
     * yet.
     */
    fun productListing(deviceType:String, deviceEncrypt:String, deviceValue:String): Listing<Product> {
        val sourceFactory = DeviceProductFactory(api, deviceType, deviceEncrypt, deviceValue,executor)
        // With pageSize 20, the paging library's default first load asks for three pages, or 60
        // items, then 20 per page; loads run on the shared executor.
        val listPaging = sourceFactory.toLiveData(
            pageSize = 20,
            fetchExecutor = executor
        )
        val refreshState =
            Transformations.switchMap(sourceFactory.sourceLiveData, GuessLikeRefreshStateMapper)
        val networkState =
            Transformations.switchMap(sourceFactory.sourceLiveData, GuessLikeNetworkStateMapper)
        return Listing(
            pagedList = listPaging,
            networkState = networkState,
            refreshState = refreshState,
            refresh = {
                (sourceFactory.sourceLiveData.value)?.invalidate()
            },
            retry = {
                (sourceFactory.sourceLiveData.value)?.retry()
            }
        )
    }
    private class SecondBannerErrorHandler(private val error: (msg: String?) -> Unit) : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            error(e.message.toString())

        }
    }

    /**
     * Success is code 0; any other code sends the server's msg to error, so a reachable server can
     * still end in the error path. The Top and Banners result handlers follow the same rule.
     */
    private class SecondBannerResultHandler(
        private val callback: (banner: Banner) -> Unit,
        private val error: (msg: String?) -> Unit) : Consumer<ServerResponse<Banner>> {
        override fun accept(serverResponse: ServerResponse<Banner>) {
            if (serverResponse.code == 0) {
                callback(serverResponse.data)
            } else {
                error(serverResponse.msg)
            }

        }
    }

    private class TopBannerErrorHandler(private val error: (msg: String?) -> Unit) : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            // As in `SecondBannerErrorHandler`, a missing message arrives as the text "null".
            error(e.message.toString())

        }
    }

    private class TopBannerResultHandler(
        private val callback: (banner: Banner) -> Unit,
        private val error: (msg: String?) -> Unit) : Consumer<ServerResponse<Banner>> {
        override fun accept(serverResponse: ServerResponse<Banner>) {
            if (serverResponse.code == 0) {
                callback(serverResponse.data)
            } else {
                error(serverResponse.msg)
            }

        }
    }

    /**
     * Unlike the two single-banner error handlers, this passes the message as is, so error can
     * receive null.
     */
    private class BannersErrorHandler(private val error: (msg: String?) -> Unit) : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            error(e.message)

        }
    }

    private class BannersResultHandler(
        private val callback: (banners: List<Banner>) -> Unit,
        private val error: (msg: String?) -> Unit) : Consumer<ServerResponse<List<Banner>>> {
        override fun accept(serverResponse: ServerResponse<List<Banner>>) {
            if (serverResponse.code == 0) {
                callback(serverResponse.data)
            } else {
                error(serverResponse.msg)
            }

        }
    }


    init {
        val holder = AppServices.instance
        api = holder.letaoApi
        executor = holder.executor
    }

}
