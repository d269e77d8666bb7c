/*
 * Exposes the paged browsing records from TrackRepository and forwards deletions to it. trackList
 * is obtained once at construction, so every observer of this ViewModel shares the same LiveData.
 */
package net.evnotec.letao.ui.track

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.paging.PagedList
import net.evnotec.letao.repository.TrackRepository
import net.evnotec.letao.vo.Track

/**
 * 浏览记录ViewModel
 */
class TrackViewModel : ViewModel() {
    // the repository
    private val repository: TrackRepository = TrackRepository()
    val trackList: LiveData<PagedList<Track>>
    private val query = MutableLiveData<Any>()

    fun deleteTracks(tracks: List<Track>) {
        repository.deleteTracks(tracks)
    }

    init {
        trackList = repository.pagedTracks()
    }
}
