package net.evnotec.letao.paging

import androidx.lifecycle.LiveData
import androidx.paging.PagedList

/**
 * Data class holding a paged listing together with its load states and actions
 */
data class Listing<T>(
    // the LiveData of paged lists
    val pagedList: LiveData<PagedList<T>>,
    // the network request status
    val networkState: LiveData<NetworkState>,
    // the refresh status
    val refreshState: LiveData<NetworkState>,
    // refreshes the data
    val refresh: () -> Unit,
    // retries failed requests
    val retry: () -> Unit)
