/*
 * Shows the user page as six fixed rows, one view type per position, each row with its own holder.
 * Data arrives later through the four setters. Each setter stores a value and refreshes only its
 * own row. Both banner rows share the click listener given at construction.
 */
package net.evnotec.letao.ui.user

import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.letao.GlideRequests
import net.evnotec.letao.ui.home.BannerViewHolder
import net.evnotec.letao.vo.Banner
import net.evnotec.letao.vo.OrderStatsHome
import net.evnotec.letao.vo.User

class UserAdapter(
    private val glide: GlideRequests,
    private val fragmentManager: FragmentManager?,
    private val bannerClickedListener: (banner: Banner) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * All four start null. Until the matching setter runs, onBindViewHolder skips binding the user
     * and banner rows, so those rows keep whatever their layout shows.
     */
    private var user: User? = null
    private var orderStats: OrderStatsHome? = null
    private var topBanner: Banner? = null
    private var bottomBanner: Banner? = null

    /**
     * 顺序：
     *
     * 个人信息（0）
     * 收益概览（1）
     * 横幅广告（2）
     * 快捷服务（3）
     * 设置入口（4）
     * 底部广告（5）
     */
    override fun getItemCount(): Int = 6

    /**
     * Returning the position makes the view type equal the row index. onCreateViewHolder can then
     * pick a holder per row, and rows never exchange recycled holders. This holds even for the two
     * banner rows that share a holder class.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> UserInfoViewHolder.factory.create(parent, fragmentManager)
            1 -> OrderStatsViewHolder.create(parent)
            2 -> BannerViewHolder.FACTORY.create(parent, bannerClickedListener)
            3 -> ShortcutViewHolder.create(parent)
            4 -> UserMenuViewHolder.factory.create(parent)
            5 -> BannerViewHolder.FACTORY.create(parent, bannerClickedListener)
            else -> throw IllegalArgumentException("unknown view type $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (position) {
            0 -> user?.let { (holder as UserInfoViewHolder).bindUser(it) }

            // Before any stats arrive, a placeholder with both fees at "0.00" is bound, so this
            // row always shows amounts.
            1 -> (holder as OrderStatsViewHolder).bindStats(orderStats ?: OrderStatsHome().apply {
                monthPreFee = "0.00"
                todayPreFee = "0.00"
            })
            2 -> topBanner?.let { (holder as BannerViewHolder).bind(it, glide) }
            5 -> bottomBanner?.let { (holder as BannerViewHolder).bind(it, glide) }
        }
    }

    /**
     * Each setter repaints one row by its fixed index. These indexes must match the order listed
     * in the getItemCount comment.
     */
    fun setTopBanner(top: Banner) {
        this.topBanner = top
        notifyItemChanged(2)
    }

    fun setBottomBanner(bottom: Banner) {
        this.bottomBanner = bottom
        notifyItemChanged(5)
    }


    fun setUser(user: User) {
        this.user = user
        notifyItemChanged(0)
    }

    fun setOrderStats(stats: OrderStatsHome) {
        this.orderStats = stats
        notifyItemChanged(1)
    }
}
