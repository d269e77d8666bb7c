/*
 * Lays out a sign-in screen list as three fixed header rows (banner, sign-in card and section
 * title) followed by one row per product. The fragment pushes data in through setBanner, setSignIn
 * and setProducts. Each setter stores the value and notifies only the rows it affects.
 * onBindViewHolder works out the row type from the position, and the header rows are bound only
 * once their data has arrived.
 */
package net.evnotec.letao.ui.user.sign

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.letao.GlideRequests
import net.evnotec.letao.ui.ProductViewHolder2
import net.evnotec.letao.ui.TitleViewHolder
import net.evnotec.letao.ui.home.BannerViewHolder
import net.evnotec.letao.vo.Banner
import net.evnotec.letao.vo.Product
import net.evnotec.letao.vo.SignIn

class SignAdapter(
    private val glide: GlideRequests,
    private val signInClicked: () -> Unit,
    private val bannerClickedListener: (Banner) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var banner: Banner? = null
    private var signIn: SignIn? = null
    private var products: List<Product> = arrayListOf()

    companion object {
        private const val VIEW_TYPE_BANNER = 0
        private const val VIEW_TYPE_SIGN_IN = 1
        private const val VIEW_TYPE_TITLE = 2
        private const val VIEW_TYPE_PRODUCT = 3
    }

    /**
     * The three header rows are always counted, so an empty product list still gives 3 rows.
     */
    override fun getItemCount(): Int = products.size + 3

    override fun getItemViewType(position: Int): Int {
        // Positions 0 to 2 are the headers and everything after is a product, so position 5 shows
        // products[2].
        return when (position) {
            0 -> VIEW_TYPE_BANNER
            1 -> VIEW_TYPE_SIGN_IN
            2 -> VIEW_TYPE_TITLE
            else -> VIEW_TYPE_PRODUCT
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view type comes from getItemViewType, so only one of these four constants ever
        // arrives here.
        return when (viewType) {
            VIEW_TYPE_BANNER -> BannerViewHolder.create(parent, bannerClickedListener)
            VIEW_TYPE_SIGN_IN -> SignInViewHolder.create(parent)
            VIEW_TYPE_TITLE -> TitleViewHolder.create(parent)
            VIEW_TYPE_PRODUCT -> ProductViewHolder2.create(parent)
            else -> throw IllegalArgumentException("unknown view type $viewType")
        }
    }

    fun setBanner(banner: Banner) {
        this.banner = banner
        notifyItemChanged(0)
    }

    fun setSignIn(signIn: SignIn) {
        this.signIn = signIn
        notifyItemChanged(1)
    }

    fun setProducts(products: List<Product>) {
        // The old size is read before replacing the list, because the removal notice needs the
        // count of rows that were shown.
        val oldSize = this.products.size
        this.products = products
        // Product i sits at adapter position i + 3: the old rows go and the new ones come in.
        notifyItemRangeRemoved(3, oldSize)
        notifyItemRangeInserted(3, products.size)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            // While banner is null the holder is left as inflated; setBanner rebinds row 0 when
            // data comes.
            VIEW_TYPE_BANNER -> banner?.let { (holder as BannerViewHolder).bind(it, glide) }
            VIEW_TYPE_SIGN_IN -> signIn?.let { (holder as SignInViewHolder).bind(it, signInClicked) }
            VIEW_TYPE_TITLE -> (holder as TitleViewHolder).bindTitle("精选积分商品")
            VIEW_TYPE_PRODUCT -> {
                // Binds only when position - 3 is a valid index. With two products, position 4
                // binds products[1] and position 5 is skipped.
                if (products.size > position - 3) {
                    (holder as ProductViewHolder2).bindProduct(products[position - 3], glide)
                }
            }
        }
    }
}
