/*
 * Routes a lesson response by code: 0 passes data, which may be null, to callback, and any other
 * code passes msg to error.
 */
package net.evnotec.letao.repository

import io.reactivex.functions.Consumer
import net.evnotec.letao.vo.Lesson
import net.evnotec.letao.vo.ServerResponse

class LessonSuccessHandler(
    val callback: (lessons: List<Lesson>?) -> Unit,
    val error: (message: String?) -> Unit
) : Consumer<ServerResponse<List<Lesson>>> {
    override fun accept(it: ServerResponse<List<Lesson>>) {
        if (it.code == 0) callback(it.data) else error(it.msg)
    }
}
