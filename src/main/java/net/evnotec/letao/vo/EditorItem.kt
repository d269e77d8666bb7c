/*
 * Item record passed between components through a Parcel, with writeToParcel and the Parcel
 * constructor handling seventeen values in one matching order. The two ids go through writeValue,
 * which tags each value with its type so a null can be sent. The other fifteen fields go as plain
 * strings, in declaration order.
 */
package net.evnotec.letao.vo

import android.os.Parcel
import android.os.Parcelable

class EditorItem() : Parcelable {
    /**
     * Nullable, so it is written with writeValue and read back with a safe cast; a null that was
     * written here is restored as null.
     */
    var product_id: Long? = null
    var itemid: Long = 0
    var time: String? = null
    var itemshorttitle: String? = null
    var itemprice: String? = null
    var itempic: String? = null
    var itemendprice: String? = null
    var shoptype: String? = null
    var couponurl: String? = null
    var couponmoney: String? = null
    var tkrates: String? = null
    var tkmoney: String? = null
    var text: String? = null
    var copy_text: String? = null
    var original_text: String? = null
    var discount: String? = null
    var itemdesc: String? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue boxes the non-null itemid as a Long too, so both id slots hold the same
        // tagged form that the constructor reads back.
        parcel.writeValue(product_id)
        parcel.writeValue(itemid)
        parcel.writeString(time)
        parcel.writeString(itemshorttitle)
        parcel.writeString(itemprice)
        parcel.writeString(itempic)
        parcel.writeString(itemendprice)
        parcel.writeString(shoptype)
        parcel.writeString(couponurl)
        parcel.writeString(couponmoney)
        parcel.writeString(tkrates)
        parcel.writeString(tkmoney)
        parcel.writeString(text)
        parcel.writeString(copy_text)
        parcel.writeString(original_text)
        parcel.writeString(discount)
        parcel.writeString(itemdesc)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(parcel: Parcel) : this() {
        product_id = parcel.readValue(Long::class.java.classLoader) as? Long
        // Unlike product_id, this read uses a hard cast because itemid cannot be null. Anything
        // other than a Long in this slot, including null, throws instead of loading.
        itemid = parcel.readValue(Long::class.java.classLoader) as Long
        time = parcel.readString()
        itemshorttitle = parcel.readString()
        itemprice = parcel.readString()
        itempic = parcel.readString()
        itemendprice = parcel.readString()
        shoptype = parcel.readString()
        couponurl = parcel.readString()
        couponmoney = parcel.readString()
        tkrates = parcel.readString()
        tkmoney = parcel.readString()
        text = parcel.readString()
        copy_text = parcel.readString()
        original_text = parcel.readString()
        discount = parcel.readString()
        itemdesc = parcel.readString()
    }

    companion object CREATOR : Parcelable.Creator<EditorItem> {
        override fun createFromParcel(parcel: Parcel): EditorItem {
            return EditorItem(parcel)
        }

        override fun newArray(size: Int): Array<EditorItem?> {
            return arrayOfNulls(size)
        }
    }
}
