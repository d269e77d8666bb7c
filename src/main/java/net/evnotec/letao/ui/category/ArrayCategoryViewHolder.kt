/*
 * Binds one category to a row inflated from category_array_item. The row shows the name as text
 * and the icon fetched by Glide with rounded corners, and a tap on the row hands the category to
 * the caller's callback.
 */
package net.evnotec.letao.ui.category

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import net.evnotec.letao.GlideRequests
import net.evnotec.letao.R
import net.evnotec.letao.util.dpToPx
import net.evnotec.letao.vo.Category

class ArrayCategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    companion object {
        fun create(parent: ViewGroup): ArrayCategoryViewHolder {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.category_array_item, parent, false)
            return ArrayCategoryViewHolder(view)
        }
    }

    /**
     * A null item changes nothing, so a recycled row keeps whatever the previous bind set.
     */
    fun bind(item: Category?, glide: GlideRequests, itemClicked: (Category) -> Unit) {
        item?.let { category ->
            val categoryName: TextView = itemView.findViewById(R.id.category_name)
            categoryName.text = category.cat_name
            val iconView: ImageView = itemView.findViewById(R.id.icon)
            // The URL is the icon field plus a fixed suffix, so a/b.png becomes
            // a/b.png_310x310.jpg; the corner radius is 5 dp converted to pixels.
            glide.load("${category.cat_icon}_310x310.jpg")
                    .transform(RoundedCorners(itemView.context.dpToPx(5f).toInt()))
                    .placeholder(R.drawable.image).error(R.drawable.no_image).into(iconView)
            itemView.setOnClickListener { itemClicked(category) }
        }
    }

}
