package net.evnotec.letao.ui.track

import androidx.lifecycle.LiveData
import androidx.lifecycle.r
import androidx.lifecycle.y
import b.m.i_2
import net.evnotec.letao.repository.TrackRepository
import net.evnotec.letao.vo.Track

/**
 * 浏览记录ViewModel
 */
class TrackViewModel : y() {
    // the repository
    private val repository: TrackRepository = TrackRepository()
    /**
     * Paged list taken from the repository once, when the view model is created.
     */
    val trackList: LiveData<i_2<Track>>
    private val query = r<Any>()

    fun loadTracks(tracks: List<Track>) {
        repository.saveTracks(tracks)
    }

    init {
        trackList = repository.pagedTracks()
    }
}
