/*
 * Feeds a fixed array of categories into ArrayCategoryViewHolder rows, passing the same Glide
 * requests and click callback to every row.
 */
package net.evnotec.letao.ui.category

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.letao.GlideRequests
import net.evnotec.letao.vo.Category

class CategoryArrayAdapter(
        private val categories: Array<Category>,
        private val glide: GlideRequests,
        private val itemClicked: (Category) -> Unit)
    : RecyclerView.Adapter<ArrayCategoryViewHolder>() {

    override fun getItemCount(): Int {
        return categories.size
    }

    /**
     * Each rebind sets a fresh click listener, so a recycled row reports the category now at its
     * position.
     */
    override fun onBindViewHolder(holder: ArrayCategoryViewHolder, position: Int) {
        holder.bind(categories[position], glide, itemClicked)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArrayCategoryViewHolder {
        return ArrayCategoryViewHolder.create(parent)
    }

}
