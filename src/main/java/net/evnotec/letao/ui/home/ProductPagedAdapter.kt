/*
 * Drives the home list. Positions 0 to 4 are fixed rows: top banner, guide grid, second banner,
 * banner grid and title. Positions from 5 show products from the submitted PagedList. While the
 * network state is neither null nor LOADED, one extra row at the end shows that state and calls
 * retryCallback. Each fixed row's content is kept in a field whose setter refreshes only that
 * position. The view type is the position for rows 0 to 4, 5 for every product, and the layout id
 * for the state row, and onCreateViewHolder and onBindViewHolder depend on that mapping.
 */
package net.evnotec.letao.ui.home

import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.letao.GlideRequests
import net.evnotec.letao.R
import net.evnotec.letao.paging.NetworkState
import net.evnotec.letao.ui.NetworkStateViewHolder
import net.evnotec.letao.ui.ProductViewHolder2
import net.evnotec.letao.ui.TitleViewHolder
import net.evnotec.letao.vo.Banner
import net.evnotec.letao.vo.Product
import net.evnotec.letao.vo.ShoppingGuide

/**
 * Home page adapter: banner, guide and title rows followed by the paged products.
 */
class ProductPagedAdapter(private val glide: GlideRequests,private val bannerClickListener: Function1<Banner, Unit>,
        private val retryCallback: () -> Unit) :
        PagedListAdapter<Product, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    /**
     * The fields below stay null until their setter runs, and binding skips a null field, which
     * leaves that row empty.
     */
    private var networkState: NetworkState? = null
    private var shoppingGuides: List<ShoppingGuide>? = null
    private var banners: List<Banner>? = null
    private var topBanner: Banner? = null
    private var secondBanner: Banner? = null

    fun setShoppingGuides(shoppingGuides: List<ShoppingGuide>) {
        this.shoppingGuides = shoppingGuides
        // Only position 1, the guide grid, is rebound.
        this.notifyItemChanged(1)
    }

    /**
     * Positions at or past itemCount return null. Other positions go to the paged list, which can
     * also return null for a placeholder that has not loaded yet.
     */
    override fun getItem(position: Int): Product? {
        return if (position >= itemCount) {
            null
        } else {
            super.getItem(position)
        }
    }

    /**
     * The state row is inserted or removed at index super.getItemCount(), just after the last
     * paged entry. With 25 entries, going from null to LOADING inserts it at 25. Going from
     * LOADING to an error state keeps the row and refreshes index 25.
     */
    fun setNetworkState(newNetworkState: NetworkState?) {
        val previousState = this.networkState
        val previousExtraRow = hasExtraRow()
        this.networkState = newNetworkState
        val newExtraRow = hasExtraRow()
        if (previousExtraRow != newExtraRow) {
            if (previousExtraRow) {
                notifyItemRemoved(super.getItemCount())
            } else {
                notifyItemInserted(super.getItemCount())
            }
        } else if (newExtraRow && previousState != newNetworkState) {
            notifyItemChanged(itemCount - 1)
        }
    }

    /**
     * A null state and LOADED both mean no extra row.
     */
    private fun hasExtraRow(): Boolean {
        return networkState != null && networkState != NetworkState.LOADED
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Type 4, the title row, has no case here, so it is never rebound after creation.
        when (getItemViewType(position)) {
            0 -> {
                topBanner?.let { (holder as BannerViewHolder).bind(it, glide) }
            }
            1 -> {
                shoppingGuides?.let { (holder as GuideGridViewHolder).bindGuides(it) }
            }
            3->{
               banners?.let { (holder as BannerListHolder).bindBanners(it,glide) }
            }
            2->{
                secondBanner?.let { (holder as BannerViewHolder).bind(it,glide) }
            }
            // A null product for a placeholder is passed on to the holder as it is.
            5 -> (holder as ProductViewHolder2).bindProduct(getItem(position),glide)
            R.layout.network_state_item -> (holder as NetworkStateViewHolder).bind(networkState)
        }
    }

    fun setBanners(banners: List<Banner>){
        this.banners = banners
        this.notifyItemChanged(3)

    }

    fun setSecondBanner(banner: Banner){
        this.secondBanner = banner
        this.notifyItemChanged(2)
    }

    fun setTopBanner(banner: Banner){
        this.topBanner = banner
        this.notifyItemChanged(0)
    }

    fun setProducts(products:List<Product>){
        this.notifyItemChanged(5)
    }

    /**
     * For example, position 3 gives type 3 and position 7 gives type 5, unless position 7 is the
     * last row while the state row shows.
     */
    override fun getItemViewType(position: Int): Int {
        // The loading or error row is the last one while it shows.
        if (hasExtraRow() && position == itemCount - 1) return R.layout.network_state_item
        return when(position){
            0->0
            1->1
            2->2
            3->3
            4->4
            else->5

        }
    }

    override fun getItemCount(): Int {
        // The paged list holds the 5 fixed rows in front: 20 products give 26 rows while the extra row shows and 25 otherwise.
        return super.getItemCount() + if (hasExtraRow()) 1 else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Banner rows 0 and 2 share BannerViewHolder but keep distinct view types, so each stays
        // at its own fixed position.
        return when (viewType) {
            5 -> ProductViewHolder2.create(parent)
            0 -> BannerViewHolder.create(parent,bannerClickListener)
            1 -> GuideGridViewHolder.create(parent)
            3->BannerListHolder.create(parent,bannerClickListener)
            2->BannerViewHolder.create(parent,bannerClickListener)
            4->TitleViewHolder.create(parent)
            R.layout.network_state_item -> NetworkStateViewHolder.create(parent, retryCallback)
            else -> throw IllegalArgumentException("unknown view type $viewType")
        }
    }

    companion object {
        /**
         * A single shared instance, so a payload can be recognised by identity.
         */
        private val CHANGE_PAYLOAD = Any()
        /**
         * This diff callback informs the PagedListAdapter how to compute list differences when new
         * PagedLists arrive.
         *
         * @see PagedListAdapter
         *
         * @see DiffUtil
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Product>() {
            // Two products count as the same item only when they are equal as whole objects.
            override fun areItemsTheSame(oldItem: Product, newItem: Product): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: Product, newItem: Product): Boolean {
                return oldItem.item_id == newItem.item_id
            }

            /**
             * Returns [CHANGE_PAYLOAD] when both products have the same item id.
             */
            override fun getChangePayload(oldItem: Product, newItem: Product): Any? {
                return if (hasSameId(oldItem, newItem)) CHANGE_PAYLOAD else null
            }
        }

        private fun hasSameId(oldItem: Product, newItem: Product) = oldItem.item_id == newItem.item_id
    }
}
