/*
 * Stores Track records through the app database's trackDao. Saving and deleting run on the IO
 * scheduler without reporting back, and pagedTracks exposes the stored tracks as a paged LiveData
 * list.
 */
package net.evnotec.letao.repository

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import androidx.paging.toLiveData
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import net.evnotec.letao.AppServices
import net.evnotec.letao.vo.Track

class TrackRepository {
    private val trackDao = AppServices.instance.database.trackDao

    fun saveTrack(track: Track?) {
        // A null track is ignored. Otherwise the row is inserted when findTrack finds no track
        // with the same itemid, and updated when it finds one.
        track?.let {
            Single.just(track)
                .subscribeOn(Schedulers.io())
                .subscribe { t ->
                    if (trackDao.findTrack(t.itemid) == null) {
                        trackDao.insert(t)
                    } else {
                        trackDao.update(t)
                    }
                }
        }
    }

    /**
     * Deletes the given tracks (TrackActivity's delete action) on the IO scheduler; completion is
     * not reported to the caller.
     */
    fun deleteTracks(tracks: List<Track>) {
        Single.just(tracks)
            .subscribeOn(Schedulers.io())
            .subscribe { t ->
                trackDao.delete(t)
            }
    }

    fun pagedTracks(): LiveData<PagedList<Track>> {
        // Pages of 20 come from the DAO's own data source factory, so no executor is passed here.
        return trackDao.trackFactory.toLiveData(pageSize = 20)
    }
}
