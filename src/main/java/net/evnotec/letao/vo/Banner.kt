/*
 * Banner data that travels through a Parcel. writeToParcel and the Parcel constructor pair up and
 * handle the same six values in the same order: three strings, then an int, a string and an int.
 */
package net.evnotec.letao.vo

import android.os.Parcel
import android.os.Parcelable

class Banner() : Parcelable {
    var title: String? = null
    var itemUrl: String? = null
    var itemImage: String? = null
    var actionType: Int = 0
    var actionParam: String? = null
    var type: Int = 0

    /**
     * This order is the wire format. Adding or moving a write needs the same change in the Parcel
     * constructor, or every later field reads the wrong bytes.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(itemUrl)
        parcel.writeString(itemImage)
        parcel.writeInt(actionType)
        parcel.writeString(actionParam)
        parcel.writeInt(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(parcel: Parcel) : this() {
        title = parcel.readString()
        itemUrl = parcel.readString()
        itemImage = parcel.readString()
        actionType = parcel.readInt()
        actionParam = parcel.readString()
        type = parcel.readInt()
    }

    companion object CREATOR : Parcelable.Creator<Banner> {
        override fun createFromParcel(parcel: Parcel): Banner {
            return Banner(parcel)
        }

        override fun newArray(size: Int): Array<Banner?> {
            return arrayOfNulls(size)
        }
    }
}
