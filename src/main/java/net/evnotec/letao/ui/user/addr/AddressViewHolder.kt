/*
 * Holds one row inflated from address_item and fills it on each bind with the name, the phone, the
 * joined address and a default badge. Two click targets are set: the edit button navigates with
 * the address, and a tap on the row goes through AddressClickListener to the adapter's callback.
 */
package net.evnotec.letao.ui.user.addr

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.navigation.Navigation
import net.evnotec.letao.R
import net.evnotec.letao.vo.ShippingAddress

/**
 * 地址列表项的ViewHolder
 */
class AddressViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    
    fun bind(address: ShippingAddress, clickListener: (ShippingAddress) -> Unit) {
        val shippingName = itemView.findViewById<TextView>(R.id.txt_name)
        val shippingPhone = itemView.findViewById<TextView>(R.id.txt_phone_no)
        val shippingAddr = itemView.findViewById<TextView>(R.id.txt_address)
        val defaultAddr = itemView.findViewById<TextView>(R.id.btn_default)
        val editButton = itemView.findViewById<TextView>(R.id.btn_edit)
        
        shippingName.text = address.name
        shippingPhone.text = address.phone
        // The parts are joined with no separator, so province, city, area, street and detail run
        // together as one string.
        shippingAddr.text = address.provice + address.city + address.area + address.street + address.addrDetail
        if (address.defaultAddr) {
            defaultAddr.visibility = View.VISIBLE
        }
        // The address travels in a bundle under the key "address"; bundleOf only accepts types a
        // Bundle can hold, so ShippingAddress must be one of them.
        editButton.setOnClickListener { Navigation.findNavController(itemView).navigate(R.id.action_nav_set2add, androidx.core.os.bundleOf(Pair("address", address))) }
        // A new listener is set on every bind, so a recycled row reports the address it now shows.
        itemView.setOnClickListener(AddressClickListener(clickListener, address))
    }

    companion object {
        /**
         * Inflates with attachToRoot false, because RecyclerView attaches the row view itself.
         */
        fun create(parent: ViewGroup): AddressViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.address_item, parent, false)
            return AddressViewHolder(view)
        }
    }
}
