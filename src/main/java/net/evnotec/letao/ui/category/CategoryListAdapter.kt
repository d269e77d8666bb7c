/*
 * Like the array adapter but over a List, producing ListCategoryViewHolder rows; items are read by
 * position on each count and bind, so changing the list needs a notify call.
 */
package net.evnotec.letao.ui.category

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.letao.GlideRequests
import net.evnotec.letao.vo.Category

class CategoryListAdapter(
        private val categories: List<Category>,
        private val glide: GlideRequests,
        private val itemClicked: (Category) -> Unit)
    : RecyclerView.Adapter<ListCategoryViewHolder>() {

    override fun getItemCount(): Int {
        return categories.size
    }

    override fun onBindViewHolder(holder: ListCategoryViewHolder, position: Int) {
        holder.bind(categories[position], glide, itemClicked)
    }

    /**
     * viewType is ignored because every row uses the same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListCategoryViewHolder {
        return ListCategoryViewHolder.create(parent)
    }

}
