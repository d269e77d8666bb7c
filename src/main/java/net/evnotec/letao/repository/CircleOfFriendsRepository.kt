/*
 * Builds two paged feeds, one of CircleOfFriendsItem and one of EditorItem, each returned as a
 * Listing. Each listing method creates its own factory from the shared API and executor and turns
 * it into PagedList LiveData with pages of 20. It then derives refresh and paging state through
 * switchMap on the factory's published data source. The two listings share nothing except the api
 * and executor fields, so calling a method twice yields two independent lists.
 */
package net.evnotec.letao.repository

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.paging.toLiveData

import java.util.concurrent.Executor

import net.evnotec.letao.AppServices
import net.evnotec.letao.api.LetaoApi
import net.evnotec.letao.datasource.CircleOfFriendsDataSource
import net.evnotec.letao.datasource.EditorDataSource
import net.evnotec.letao.paging.Listing
import net.evnotec.letao.paging.NetworkState
import net.evnotec.letao.vo.CircleOfFriendsItem
import net.evnotec.letao.vo.EditorItem
import net.evnotec.letao.withdraw.factory.CircleOfFriendsFactory
import net.evnotec.letao.withdraw.factory.EditorFactory

class CircleOfFriendsRepository {

    private val api: LetaoApi
    private val executor: Executor

    /**
     * The data source's pagingState becomes the Listing's networkState, while initialState in the
     * mapper below becomes refreshState.
     */
    private object CircleOfFriendsNetworkStateMapper : Function<CircleOfFriendsDataSource, LiveData<NetworkState>> {
        override fun apply(input: CircleOfFriendsDataSource): LiveData<NetworkState> {
            return input.pagingState
        }
    }

    private object CircleOfFriendsRefreshStateMapper : Function<CircleOfFriendsDataSource, LiveData<NetworkState>> {
        override fun apply(input: CircleOfFriendsDataSource): LiveData<NetworkState> {
            return input.initialState
        }
    }

    /**
     * Each call creates a fresh factory, so refresh and retry affect only the listing returned by
     * that call; both are no-ops until the factory has published a source.
     */
    fun circleOfFriendsListing(): Listing<CircleOfFriendsItem> {
        val sourceFactory = CircleOfFriendsFactory(api, executor)
        // Page size 20 gives a default first load of 60 items; fetching runs on the shared
        // executor, not the main thread.
        val listPaging = sourceFactory.toLiveData(
            pageSize = 20,
            fetchExecutor = executor
        )
        val refreshState =
            Transformations.switchMap(sourceFactory.sourceLiveData, CircleOfFriendsRefreshStateMapper)
        val networkState =
            Transformations.switchMap(sourceFactory.sourceLiveData, CircleOfFriendsNetworkStateMapper)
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

    /**
     * Same split as the circle mappers: pagingState feeds networkState and initialState feeds
     * refreshState.
     */
    private object EditorNetworkStateMapper : Function<EditorDataSource, LiveData<NetworkState>> {
        override fun apply(input: EditorDataSource): LiveData<NetworkState> {
            return input.pagingState
        }
    }

    private object EditorRefreshStateMapper : Function<EditorDataSource, LiveData<NetworkState>> {
        override fun apply(input: EditorDataSource): LiveData<NetworkState> {
            return input.initialState
        }
    }

    /**
     * Mirrors circleOfFriendsListing with EditorFactory; a change to the paging setup in one
     * listing is not applied to the other.
     */
    fun editorListing(): Listing<EditorItem> {
        val sourceFactory = EditorFactory(api, executor)
        val listPaging = sourceFactory.toLiveData(
            pageSize = 20,
            fetchExecutor = executor
        )
        val refreshState =
            Transformations.switchMap(sourceFactory.sourceLiveData, EditorRefreshStateMapper)
        val networkState =
            Transformations.switchMap(sourceFactory.sourceLiveData, EditorNetworkStateMapper)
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

    init {
        val holder = AppServices.instance
        api = holder.letaoApi
        executor = holder.executor
    }
}
