/*
 * Shows one full-width banner image with rounded corners and opens a screen when it is tapped. The
 * target size is computed once in init from the screen width, and bind loads the image at that
 * size. bind also sets the content description and chooses the tap action by actionType: 2 opens a
 * web page, 1 and 3 open the Taobao activities screen, and 4 shows a fixed voucher icon with no
 * tap action.
 */
package net.evnotec.letao.ui.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import kotlin.properties.Delegates
import net.evnotec.letao.GlideRequests
import net.evnotec.letao.R
import net.evnotec.letao.ui.WebActivity
import net.evnotec.letao.ui.banner.TaobaoActivitiesActivity
import net.evnotec.letao.util.dpToPx
import net.evnotec.letao.view.NiceImageView
import net.evnotec.letao.vo.Banner

class BannerViewHolder internal constructor(private val rootView: View, bannerClickedListener: Function1<Banner, Unit>)
    : RecyclerView.ViewHolder(rootView) {

    /**
     * Delegates.notNull throws if a value is read before it is set; init sets both fields before
     * bind can run.
     */
    private var width: Int by Delegates.notNull()
    private var height: Float by Delegates.notNull()

    init {
        width = rootView.context.resources.displayMetrics.widthPixels
        // The height is 41% of the screen width. On a screen 1080 px wide it is 442.8, which
        // becomes 442 when passed to override.
        height = width * 0.41.toFloat()
    }

    fun bind(banner: Banner, glide: GlideRequests) {
        val image = rootView.findViewById<NiceImageView>(R.id.topBannerView)
        banner.itemImage?.let {
            // Decoded at the fixed width x height. The placeholder shows while loading and the
            // error drawable on failure. 4 dp is converted to pixels for the corner radius.
            glide.load(it).override(width, height.toInt()).transform(CenterCrop(), RoundedCorners(rootView.context.dpToPx(4f).toInt())).placeholder(R.drawable.ic_place_holder).error(R.drawable.ic_place_error).into(image)
        }

        banner.title?.let {
            image.contentDescription = it
        }

        // Type 4 banners show a fixed voucher drawable in place of a downloaded one.
        if (banner.actionType == 4) {
            image.setImageResource(R.drawable.ic_vouchers_icon)
        }

        // The listener is replaced on each bind, and actionType 4 or any unlisted type starts
        // nothing.
        with(image) {
            setOnClickListener {
                if (banner.actionType == 2) {
                    it.context.startActivity(WebActivity.createIntent(it.context, it.context.getString(R.string.activity_details), banner.itemUrl))
                } else if (banner.actionType == 1) {
                    it.context.startActivity(TaobaoActivitiesActivity.createIntent(it.context, banner))
                } else if (banner.actionType == 3) {
                    it.context.startActivity(TaobaoActivitiesActivity.createIntent(it.context, banner))
                } else if (banner.actionType == 4) {

                }


            }

        }
    }

    /**
     * Naming the companion FACTORY lets callers write BannerViewHolder.create or
     * BannerViewHolder.FACTORY.create.
     */
    companion object FACTORY {

        /**
         * Inflates a [BannerViewHolder] from the given `parent` [ViewGroup].
         */
        fun create(parent: ViewGroup, bannerClickedListener: Function1<Banner, Unit>): BannerViewHolder {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_banner_view_holder, parent, false)
            return BannerViewHolder(view, bannerClickedListener)
        }
    }
}
