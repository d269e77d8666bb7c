/*
 * Shows the given list of shipping addresses in a RecyclerView; each row's holder is built by
 * AddressViewHolder.create and then bound with its address and the shared click callback.
 */
package net.evnotec.letao.ui.user.addr

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.letao.vo.ShippingAddress

/**
 * 地址管理的适配器
 */
class AddressAdapter(
    private val addresses: List<ShippingAddress>,
    private val onItemClick: (ShippingAddress) -> Unit
) : RecyclerView.Adapter<AddressViewHolder>() {

    /**
     * The count follows the list passed in; the adapter never signals changes, so new data needs a
     * new adapter.
     */
    override fun getItemCount() = addresses.size

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        val address = addresses[position]
        holder.bind(address, onItemClick)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder =
        AddressViewHolder.create(parent)

}
