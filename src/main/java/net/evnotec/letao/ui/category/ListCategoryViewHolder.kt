/*
 * Binds one category to a row from category_list_item, showing its name and a circle-cropped Glide
 * icon, and hands the category to the callback when the row is tapped.
 */
package net.evnotec.letao.ui.category

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.letao.GlideRequests
import net.evnotec.letao.R
import net.evnotec.letao.vo.Category
import android.view.View

class ListCategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    companion object {
        fun create(parent: ViewGroup): ListCategoryViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.category_list_item, parent, false)
            return ListCategoryViewHolder(view)
        }
    }

    /**
     * Null items are ignored, leaving a recycled row with its previous contents.
     */
    fun bind(item: Category?, glide: GlideRequests, itemClicked: (Category) -> Unit) {
        item?.let { category ->
            val categoryName: TextView = itemView.findViewById(R.id.category_name)
            categoryName.text = category.cat_name
            val iconView: ImageView = itemView.findViewById(R.id.icon)

            // The icon URL is cat_icon followed by _310x310.jpg; the placeholder shows while
            // loading, and no_image shows on failure.
            glide.load("${category.cat_icon}_310x310.jpg")
                    .circleCrop()
                    .error(R.drawable.no_image)
                    .placeholder(R.drawable.image).into(iconView)
            itemView.setOnClickListener { itemClicked(category) }
        }
    }

}
