/*
 * Fills this FrameLayout with a horizontal, snapping RecyclerView whose pages a BannerCallback
 * creates and binds. The page count and the callback are held apart: pages appear only once both
 * are set. A new count shows only after notifyDataSetChanged, while setting the callback refreshes
 * by itself. setCurrentItem jumps to a page without animating.
 */
package net.evnotec.letao.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Horizontal pager of banner pages, one page per swipe. The pages come from the BannerCallback;
 * no page shows until it is set.
 */
class RecyclerBanner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    val recyclerView = RecyclerView(context)
    private var bannerCount = 0
    private var callback: BannerCallback? = null
    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        // Zero items while no callback is set, so the adapter never asks for a view before
        // createView can answer.
        override fun getItemCount() = if (callback == null) 0 else bannerCount

        // callback!! holds here because the count is zero without a callback, and the setter never
        // clears it.
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(callback!!.createView(parent)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
            callback!!.bindView(position, holder.itemView)
    }

    init {
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = adapter
        PagerSnapHelper().attachToRecyclerView(recyclerView)
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * Only stores the count; call notifyDataSetChanged afterwards or the pager keeps its old
     * pages.
     */
    fun setBannerCount(count: Int) {
        bannerCount = count
    }

    fun notifyDataSetChanged() = adapter.notifyDataSetChanged()

    fun setCurrentItem(position: Int) = recyclerView.scrollToPosition(position)

    fun setRecyclerBannerCallback(callback: BannerCallback) {
        this.callback = callback
        adapter.notifyDataSetChanged()
    }

    interface BannerCallback {
        fun createView(parent: ViewGroup): View
        fun bindView(position: Int, bannerView: View)
    }
}
