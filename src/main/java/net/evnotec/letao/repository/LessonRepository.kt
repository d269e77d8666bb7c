/*
 * Fetches the lesson list once per call on the io scheduler and delivers it on the main thread,
 * sending errors through LessonErrorHandler and responses through LessonSuccessHandler.
 */
package net.evnotec.letao.repository

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.evnotec.letao.AppServices
import net.evnotec.letao.vo.Lesson

class LessonRepository {

    private val api = AppServices.instance.letaoApi

    fun fetchLessons(callback: (lessons: List<Lesson>?) -> Unit, error: (message: String?) -> Unit) {
        api.lessons()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnError(LessonErrorHandler(error))
            .subscribe(LessonSuccessHandler(callback, error))
    }
}
