package net.evnotec.letao.repository

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.paging.toLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executor
import net.evnotec.letao.api.LetaoApi
import net.evnotec.letao.AppServices
import net.evnotec.letao.paging.Listing
import net.evnotec.letao.paging.NetworkState
import net.evnotec.letao.datasource.InviteDataSource
import net.evnotec.letao.withdraw.factory.InviteFactory
import net.evnotec.letao.vo.Invite

/**
 * Repository for invitation codes, the invitation text and the paged list of invites.
 */
class InvitationRepository {

    /**
     * The API and executor come from the shared AppServices, so every repository instance uses
     * the same ones.
     */
    private val api: LetaoApi = AppServices.instance.letaoApi

    private val executor: Executor = AppServices.instance.executor

    /**
     * Using Invitation Code
     */
    fun useInvitationCode(
        code: String,
        callback: (Boolean) -> Unit,
        error: (String?) -> Unit
    ) {
        // The request runs on the io scheduler wherever subscribeOn sits in the chain. observeOn
        // puts doOnError and the subscriber on the main thread, so both callbacks may touch views.
        api.useInvitationCode(code)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnError {
                error(it.message)
            }
            .subscribe {
                // A code of 0 is the only success case. Any other code passes the server's msg to
                // error instead of calling back.
                if (it.code == 0) {
                    callback(it.data!!)
                } else {
                    error(it.msg)
                }
            }
    }

    /**
     * Fetch invitation text
     */
    fun fetchInvitationText(
        success: (String) -> Unit,
        error: (String?) -> Unit
    ) {
        // This uses the same threading and the same code-0 rule as useInvitationCode.
        api.getInvitationText()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnError {
                error(it.message)

            }
            .subscribe {
                if (it.code == 0) {
                    success(it.data!!)
                } else {
                    error(it.msg)
                }
            }
    }

    /**
     * Returns a Listing for the given Invitations
     */
    fun getInvitationListing(
        latent: Boolean
    ): Listing<Invite> {

        // The latent users' query passes 1 to the factory and the invited users' query passes 0.
        val factory = InviteFactory(
            api, if (latent) 1 else 0, executor
        )
        // every new query creates a new LiveData-ViewModel chain
        val pagedList = factory.toLiveData(pageSize = 15, fetchExecutor = executor)

        // switchMap follows whichever data source the factory created last, so after a refresh
        // both states come from the new source instead of the invalidated one.
        val refreshState = Transformations.switchMap(factory.sourceLiveData, InvitationRefreshStateMapper)
        val networkState = Transformations.switchMap(factory.sourceLiveData, InvitationNetworkStateMapper)

        // refresh and retry act only on the current source. Before the first source exists, both
        // do nothing.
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

    private object InvitationNetworkStateMapper : Function<InviteDataSource, LiveData<NetworkState>> {
        override fun apply(input: InviteDataSource) = input.networkState
    }

    private object InvitationRefreshStateMapper : Function<InviteDataSource, LiveData<NetworkState>> {
        override fun apply(input: InviteDataSource) = input.initialState

    }
}
