/*
 * Exchange group holding a title, a position, a flag and a list of ExchangeSubProduct entries,
 * sent through a Parcel as a nested structure. writeTypedList hands each element to that element's
 * own writeToParcel, and the constructor rebuilds the elements through ExchangeSubProduct's
 * CREATOR.
 */
package net.evnotec.letao.vo

import android.os.Parcel
import android.os.Parcelable

/**
 * The Parcel carries title, index, active, jumpText and list, read back in the same order.
 */
class ExchangeProduct() : Parcelable {
    var title: String? = null
    var index = 0
    var active = false
    var jumpText: String? = null
    var list: List<ExchangeSubProduct>? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeInt(index)
        // Parcel gets the boolean as a byte, 1 for true and 0 for false, and the read treats any
        // non-zero byte as true.
        parcel.writeByte(if (active) 1.toByte() else 0.toByte())
        parcel.writeString(jumpText)
        parcel.writeTypedList(list)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(parcel: Parcel) : this() {
        title = parcel.readString()
        index = parcel.readInt()
        active = parcel.readByte().toInt() != 0
        jumpText = parcel.readString()
        // A null list written by writeTypedList comes back as null, and an empty list comes back
        // as an empty ArrayList.
        list = parcel.createTypedArrayList(ExchangeSubProduct)
    }

    companion object CREATOR : Parcelable.Creator<ExchangeProduct> {
        override fun createFromParcel(parcel: Parcel): ExchangeProduct {
            return ExchangeProduct(parcel)
        }

        override fun newArray(size: Int): Array<ExchangeProduct?> {
            return arrayOfNulls(size)
        }
    }
}
