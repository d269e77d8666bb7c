/*
 * Shows a fixed list of lessons in a RecyclerView. Each row gets a LessonViewHolder from its
 * factory and is bound to the lesson at its position and the shared Glide request manager.
 */
package net.evnotec.letao.ui.lessons

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.letao.GlideRequests
import net.evnotec.letao.vo.Lesson

class LessonsAdapter(
    private val lessons: List<Lesson>,
    private val glide: GlideRequests
) : RecyclerView.Adapter<LessonViewHolder>() {

    override fun getItemCount(): Int {
        return lessons.size
    }

    override fun onBindViewHolder(holder: LessonViewHolder, position: Int) {
        holder.bind(lessons[position], glide)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LessonViewHolder {
        return LessonViewHolder.from(parent)
    }
}
