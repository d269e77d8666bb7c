/*
 * Loads lessons from the repository and splits the outcome into two LiveData streams, one for the
 * list and one for error text the fragment shows.
 */
package net.evnotec.letao.ui.lessons

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import net.evnotec.letao.repository.LessonRepository
import net.evnotec.letao.vo.Lesson

class LessonsViewModel : ViewModel() {
    private val repository = LessonRepository()

    private val lessonsLiveData = MutableLiveData<List<Lesson>>()

    private val errorLiveData = MutableLiveData<String>()

    fun getErrorLiveData(): MutableLiveData<String> {
        return errorLiveData
    }

    fun getLessonsLiveData(): MutableLiveData<List<Lesson>> {
        return lessonsLiveData
    }

    fun loadLessons() {
        repository.fetchLessons({ list ->
            if (list == null || list.isEmpty()) {
                errorLiveData.value = "无结果"
            } else {
                lessonsLiveData.value = list
            }
        }, { message ->
            if (message != null && message.isNotEmpty()) {
                errorLiveData.value = message
            }
        })
    }
}
