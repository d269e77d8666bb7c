/*
 * Shows one browsing record: a thumbnail, a platform label highlighted in red before the title,
 * and the last visit time, plus a checkbox shown only in selection mode. bind stores the track and
 * the mode, which the click handler set up in init reads. A row click flips the checkbox. In
 * selection mode it reports the track and the new state to the callback supplied by the adapter;
 * otherwise it opens the product detail screen for the track's platform.
 */
package net.evnotec.letao.ui.track

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.letao.GlideRequests
import net.evnotec.letao.R
import net.evnotec.letao.ui.product.detail.JdProductDetailActivity
import net.evnotec.letao.ui.product.detail.ProductDetailActivity
import net.evnotec.letao.util.formatDate
import net.evnotec.letao.view.RoundImageView
import net.evnotec.letao.vo.Track

class TrackViewHolder(view: View, private val clickListener: (Track, Boolean) -> Unit) : RecyclerView.ViewHolder(view) {
    private val thumbnail: RoundImageView = view.findViewById(R.id.item_image)
    private val title: TextView = view.findViewById(R.id.item_text)
    private val trackDate: TextView = view.findViewById(R.id.track_date)
    private val checkBox: CheckBox = view.findViewById(R.id.track_checkBox)

    /**
     * Null until the first bind; a click on an unbound row does nothing because of the track?.let.
     */
    private var track: Track? = null
    private var selectable = false

    init {
        view.setOnClickListener { clicked ->
            track?.let {
                checkBox.isChecked = !checkBox.isChecked
                val checked = checkBox.isChecked
                if (selectable) {
                    clickListener.invoke(it, checked)
                } else {
                    // Platform 1 opens ProductDetailActivity and platform 2 opens
                    // JdProductDetailActivity, both keyed by itemid as a Long; any other platform
                    // starts nothing.
                    when (it.platform) {
                        1 -> ProductDetailActivity.newIntent(clicked.context, it.itemid.toLong())
                                .let { intent -> clicked.context.startActivity(intent) }
                        2 -> JdProductDetailActivity.createIntent(clicked.context, it.itemid.toLong())
                                .let { intent -> clicked.context.startActivity(intent) }
                    }
                }
            }

        }
    }

    fun bind(track: Track?, glide: GlideRequests, selectable: Boolean, checked: Boolean) {
        if (track != null) {
            // Unknown platforms get an empty prefix, so the red span below covers no characters.
            val prefix = when (track.platform) {
                1 -> itemView.context.getString(R.string.platform_taobao)
                2 -> itemView.context.getString(R.string.platform_jd)
                else -> ""
            }
            glide.load(when (track.platform) {
                // Only platform 1 gets a size suffix on the stored URL, e.g. "x" becomes
                // "x_310x310.jpg".
                1 -> track.pic_url + "_310x310.jpg"
                2 -> track.pic_url
                else -> track.pic_url
            })
                    .placeholder(R.drawable.ic_img_loading)
                    .error(R.drawable.ic_loading_erro)
                    .centerCrop()
                    .into(thumbnail)
            // With a two-character prefix and title "T", the text is prefix, space, "T", and the
            // span from 0 to 2 colours only the prefix.
            val labelledTitle = SpannableString("$prefix ${track.title}")
            labelledTitle.setSpan(
                BackgroundColorSpan(Color.RED),
                0, prefix.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            title.text = labelledTitle
            trackDate.text = "上次浏览时间：" + formatDate(track.visit_time)
        }
        if (selectable) {
            checkBox.visibility = View.VISIBLE
        } else {
            checkBox.visibility = View.GONE
        }
        this.selectable = selectable
        // The checked state comes from the adapter's selection on every bind, so a recycled row
        // does not keep the previous row's check.
        checkBox.isChecked = checked
        this.track = track
    }

    companion object {
        fun create(parent: ViewGroup, clickListener: (Track, Boolean) -> Unit): TrackViewHolder {
            // attachToRoot is false because RecyclerView attaches the view itself.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.activity_search_item, parent, false)
            return TrackViewHolder(view, clickListener)
        }
    }
}
