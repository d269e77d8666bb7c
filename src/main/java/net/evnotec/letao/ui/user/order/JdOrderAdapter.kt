/*
 * Adapts a paged list of JD orders into list rows through the NetworkStateAdapter base class,
 * which is given diffCallback to compare old and new pages. Each order row is built by
 * OrderViewHolder and bound with the JdOrder at that position and the Glide instance given at
 * construction.
 */
package net.evnotec.letao.ui.user.order

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.letao.GlideRequests
import net.evnotec.letao.view.NetworkStateAdapter
import net.evnotec.letao.vo.JdOrder

class JdOrderAdapter(private val glide: GlideRequests) : NetworkStateAdapter<JdOrder, RecyclerView.ViewHolder>(diffCallback) {


    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return OrderViewHolder.create(parent)
    }

    override fun bindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as OrderViewHolder).bindJdOrder(getItem(position), glide)
    }


    companion object {
        private val payloadSentinel = Object()
        /**
         * Items are the same order when their orderId matches, and their contents match only when
         * the whole JdOrder is equal. When only contents differ, getChangePayload returns a shared
         * sentinel if the ids match, or null otherwise.
         */
        val diffCallback = object : DiffUtil.ItemCallback<JdOrder>() {
            override fun areContentsTheSame(oldItem: JdOrder, newItem: JdOrder): Boolean {
                return oldItem == newItem
            }

            override fun areItemsTheSame(oldItem: JdOrder, newItem: JdOrder): Boolean {
                return oldItem.orderId == newItem.orderId
            }

            override fun getChangePayload(oldItem: JdOrder, newItem: JdOrder): Any? {
                return if (compareOrderIds(oldItem, newItem)) {
                    payloadSentinel
                } else {
                    null
                }
            }
        }

        private fun compareOrderIds(oldOrder: JdOrder, newOrder: JdOrder): Boolean =
                oldOrder.orderId == newOrder.orderId
    }
}
