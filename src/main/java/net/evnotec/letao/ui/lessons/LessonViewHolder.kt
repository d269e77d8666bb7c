/*
 * Holds one row of the lessons list. bind fills the title and summary, loads the image through
 * GlideRequests and sets a click that opens WebActivity with the lesson's title and URL. from
 * inflates a fresh row.
 */
package net.evnotec.letao.ui.lessons

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.letao.GlideRequests
import net.evnotec.letao.R
import net.evnotec.letao.ui.WebActivity
import net.evnotec.letao.vo.Lesson

/**
 * One lesson row; a tap opens the lesson's page.
 */
class LessonViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun bind(lesson: Lesson, glide: GlideRequests) {
        itemView.findViewById<TextView>(R.id.lesson_title).text = lesson.title
        itemView.findViewById<TextView>(R.id.lesson_summary).text = lesson.summary
        glide.load(lesson.imgUrl).centerCrop().placeholder(R.drawable.ic_placeholder)
            .into(itemView.findViewById<ImageView>(R.id.lesson_icon))
        itemView.setOnClickListener {
            // A null title is passed on as an empty string.
            it.context.startActivity(WebActivity.createIntent(it.context, lesson.title ?: "", lesson.url))
        }
    }

    companion object {
        /**
         * attachToRoot is false because the RecyclerView adds the row itself.
         */
        fun from(parent: ViewGroup) = LessonViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_lesson, parent, false)
        )
    }
}
