/*
 * Shows a two-column grid of banners inside one row of an outer list, and opens a screen when a
 * banner is tapped. bindBanners finds the nested RecyclerView, gives it a vertical two-span grid
 * and a BannerAdapter over the given list. The adapter inflates one BannerItemHolder per visible
 * cell, and each holder sets its title, image and click action. A tap opens a web page for
 * actionType 2 or the Taobao activities screen for actionType 1, and starts nothing for any other
 * type.
 */
package net.evnotec.letao.ui.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.letao.GlideRequests
import net.evnotec.letao.R
import net.evnotec.letao.ui.WebActivity
import net.evnotec.letao.ui.banner.TaobaoActivitiesActivity
import net.evnotec.letao.vo.Banner

class BannerListHolder internal constructor(private val rootView: View, bannerClickedListener: Function1<Banner, Unit>)
    : RecyclerView.ViewHolder(rootView) {

    /**
     * Each call builds a new layout manager and a new adapter, so binding again with another list
     * rebuilds the whole grid rather than diffing it.
     */
    fun bindBanners(banners: List<Banner>, glide: GlideRequests) {
        val recyclerView = rootView.findViewById<RecyclerView>(R.id.recycler_view)
        val layoutManager = GridLayoutManager(rootView.context, 2,
                GridLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = BannerAdapter(banners, glide)
    }

    /**
     * Position n binds banners[n], and the item count is the list size, so an empty list shows an
     * empty grid.
     */
    inner class BannerAdapter(private val banners: List<Banner>,
                              private val glide: GlideRequests)
        : RecyclerView.Adapter<BannerItemHolder>() {

        override fun getItemCount() = banners.size

        override fun onBindViewHolder(holder: BannerItemHolder, position: Int) {
            holder.bind(banners[position], glide)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerItemHolder {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_banner_in_recycler_view, parent, false)
            return BannerItemHolder(view)
        }

    }

    /**
     * Declared inner, so each item holder keeps a reference to the enclosing BannerListHolder.
     */
    inner class BannerItemHolder internal constructor(private val rootView: View)
        : RecyclerView.ViewHolder(rootView) {
        fun bind(banner: Banner, glide: GlideRequests) {
            val title = rootView.findViewById<TextView>(R.id.title)
            title.text = banner.title
            val image = rootView.findViewById<ImageView>(R.id.image)
            // With a null itemImage no load starts, and the ImageView keeps whatever drawable it
            // already had.
            banner.itemImage?.let {
                glide.load(it).placeholder(R.drawable.ic_default_icon).into(image)
            }

            with(rootView) {
                // The listener is set again on every bind and replaces the old one, so a recycled
                // cell always acts on the banner bound last.
                setOnClickListener {
                    if (banner.actionType == 2) {
                        it.context.startActivity(WebActivity.createIntent(it.context, it.context.getString(R.string.activity_details), banner.itemUrl))
                    } else if (banner.actionType == 1) {
                        it.context.startActivity(TaobaoActivitiesActivity.createIntent(it.context, banner))
                    }
                }
            }
        }

    }

    companion object {
        /**
         * Inflates a [BannerListHolder] from the given `parent` [ViewGroup].
         */
        fun create(parent: ViewGroup, bannerClickedListener: Function1<Banner, Unit>): BannerListHolder {
            // attachToRoot is false because RecyclerView attaches holder views itself; the parent
            // only supplies layout params.
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_banner_list_holder, parent, false)
            return BannerListHolder(view, bannerClickedListener)
        }
    }
}
