/*
 * One exchange option with regular and discounted points and values, parcelled on its own or as an
 * element of ExchangeProduct's list. Its write order and read order must stay matched, because
 * reading that list calls this CREATOR once for each element in turn.
 */
package net.evnotec.letao.vo

import android.os.Parcel
import android.os.Parcelable

class ExchangeSubProduct() : Parcelable {
    var title: String? = null
    var points = 0
    var value: String? = null
    var disPoints = 0
    var disValue: String? = null
    var hasDiscount = false

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeInt(points)
        parcel.writeString(value)
        parcel.writeInt(disPoints)
        parcel.writeString(disValue)
        // hasDiscount goes last as a single byte, 1 or 0. The constructor reads it last and maps
        // any non-zero byte to true.
        parcel.writeByte(if (hasDiscount) 1.toByte() else 0.toByte())
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(parcel: Parcel) : this() {
        title = parcel.readString()
        points = parcel.readInt()
        value = parcel.readString()
        disPoints = parcel.readInt()
        disValue = parcel.readString()
        hasDiscount = parcel.readByte().toInt() != 0
    }

    companion object CREATOR : Parcelable.Creator<ExchangeSubProduct> {
        override fun createFromParcel(parcel: Parcel): ExchangeSubProduct {
            return ExchangeSubProduct(parcel)
        }

        override fun newArray(size: Int): Array<ExchangeSubProduct?> {
            return arrayOfNulls(size)
        }
    }
}
