/*
 * Shows a list of shopping guides as a four-column grid nested inside one row of an outer list,
 * and opens a screen for a guide when it is tapped. bindGuides puts a fresh grid layout and
 * GuideAdapter on the inner RecyclerView. The adapter inflates one item view per guide and hands
 * it to GuideItemViewHolder, which fills in the name and icon and attaches a GuideClickListener.
 * That listener picks the target screen from the guide's type. Instances come from the companion's
 * create, which inflates the grid layout.
 */
package net.evnotec.letao.ui.home

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.letao.GlideApp
import net.evnotec.letao.GlideRequests
import net.evnotec.letao.R
import net.evnotec.letao.ui.category.CategoryActivity
import net.evnotec.letao.ui.jd.JdActivity
import net.evnotec.letao.ui.material.JdJfMaterialActivity
import net.evnotec.letao.ui.material.MaterialGuideActivity
import net.evnotec.letao.util.showToast
import net.evnotec.letao.vo.ShoppingGuide

class GuideGridViewHolder(private val rootView: View) :
    RecyclerView.ViewHolder(rootView) {

    /**
     * Each call replaces the inner layout manager and adapter, so a new list redraws the whole
     * grid rather than diffing it. The Glide request manager is taken from the root view and
     * shared by every item.
     */
    fun bindGuides(guides: List<ShoppingGuide>) {
        with(rootView.findViewById<RecyclerView>(R.id.guide_grid_view)) {
            layoutManager = GridLayoutManager(rootView.context, 4)
            adapter = GuideAdapter(guides, GlideApp.with(rootView))
        }
    }

    inner class GuideAdapter(
            private val guides: List<ShoppingGuide>,
            private val glide: GlideRequests
    ) : RecyclerView.Adapter<GuideItemViewHolder>() {
        override fun getItemCount(): Int {
            return guides.size
        }

        override fun onBindViewHolder(holder: GuideItemViewHolder, position: Int) {
            holder.bind(guides[position], glide)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuideItemViewHolder {
            return GuideItemViewHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.guide_item_view, parent, false))
        }

    }

    inner class GuideItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(guide: ShoppingGuide, glide: GlideRequests) {
            val title: TextView = itemView.findViewById(R.id.guide_title)
            val icon: ImageView = itemView.findViewById(R.id.guide_icon)
            title.text = guide.name
            // A null or an empty icon_url both fall to the else branch, and only a non-empty URL
            // is fetched, with a placeholder while loading and a fallback image on failure.
            // getIdentifier gives 0 when no mipmap carries the name in guide.icon, and the elvis
            // also yields 0, so an unknown name passes resource 0 to the view.
            if (guide.icon_url?.isNotEmpty() == true) {
                glide.load(guide.icon_url)
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_image_load_failed)
                        .into(icon)
            } else {
                // Without a URL the icon is a bundled mipmap looked up by name
                icon.setImageResource(itemView.context.resources?.getIdentifier(guide.icon, "mipmap", itemView.context.packageName)
                        ?: 0)
            }
            // Item views are recycled, so a new listener is set on every bind and replaces the one
            // left by the item's previous guide.
            itemView.setOnClickListener(GuideClickListener(guide))
        }

        inner class GuideClickListener(private val guide : ShoppingGuide) : View.OnClickListener {
            override fun onClick(view: View) {
                // Types 0 and 1 share the material guide screen, 2 opens the JD screen, 3 the
                // category screen, and 4 the JD material screen with the guide's name and id. Any
                // other value only shows a toast asking the user to update the app.
                when (guide.type) {
                    0, 1 -> view.context.startActivity(MaterialGuideActivity.createIntent(view.context, guide))
                    2 -> view.context.startActivity(Intent(view.context, JdActivity::class.java))
                    3 -> view.context.startActivity(
                            Intent(view.context, CategoryActivity::class.java)
                    )
                    4 -> view.context.startActivity(
                            JdJfMaterialActivity.createIntent(
                                    view.context,
                                    guide.name,
                                    guide.id
                            )
                    )
                    else -> showToast(view.context, "暂不支持跳转，请更新到最新版本的乐淘")
                }
            }
        }
    }

    companion object {
        /**
         * The view is inflated with attachToRoot false, so the outer RecyclerView can add it
         * itself, while parent supplies the context and layout params.
         */
        fun create(parent: ViewGroup): GuideGridViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.guide_grid_view, parent, false)
            return GuideGridViewHolder(view)
        }
    }
}
