/*
 * Binds one exchange product row by setting its title, choosing an icon from the product's index,
 * and attaching a click listener only when the product is active. The nested listener routes
 * clicks by that same index: 1 opens the search screen, while 2 and 3 show a dialog fragment on
 * the FragmentManager passed into bind. create inflates the row layout without attaching it to the
 * parent, so the RecyclerView can attach it.
 */
package net.evnotec.letao.ui.user.points

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.letao.R
import net.evnotec.letao.ui.search.SearchActivity
import net.evnotec.letao.vo.ExchangeProduct

class ExchangeViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun bind(exchange: ExchangeProduct, fm: FragmentManager) {
        itemView.findViewById<TextView>(R.id.exchange_title).text = exchange.title
        // Indices other than 1, 2 and 3 leave whatever image the layout or a recycled row already
        // shows.
        when (exchange.index) {
            1 -> itemView.findViewById<ImageView>(R.id.image).setImageResource(R.drawable.exchange_wallet)
            2, 3 -> itemView.findViewById<ImageView>(R.id.image).setImageResource(R.drawable.exchange_phone)
        }

        // A null jumpText leaves the label unchanged.
        exchange.jumpText?.let { itemView.findViewById<TextView>(R.id.jump_text).text = it }

        if (exchange.active) {
            itemView.setOnClickListener(ExchangeViewHolder.ExchangeClickListener(exchange, fm))
        } else {
            // No listener is set for inactive rows; only clickability is turned off.
            itemView.isClickable = false
        }
    }

    companion object {
        fun create(parent: ViewGroup): ExchangeViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_exchange, parent, false)
            return ExchangeViewHolder(view)
        }
    }

    class ExchangeClickListener(val product: ExchangeProduct, private val fm: FragmentManager) :
        View.OnClickListener {

        override fun onClick(view: View) {
            when (product.index) {
                1 -> {
                    val intent = SearchActivity.createIntent(view.context, null)
                    view.context.startActivity(intent)
                }
                2 -> {
                    ExchangeEvnotecWalletFragment.newInstance(product).show(fm, "")
                }
                3 -> {
                    ExchangeAmountFragment().show(fm, "")
                }
            }
        }
    }
}
