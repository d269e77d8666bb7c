/*
 * Inflates product_item without binding anything; the adapters use it for the extra last row while
 * no footer is shown.
 */
package net.evnotec.letao.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.letao.R

class ProductViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    companion object {
        fun create(parent: ViewGroup): ProductViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.product_item, parent, false)
            return ProductViewHolder(view)
        }
    }
}

typealias FooterViewHolder = ProductViewHolder
