/*
 * Holds one shopping guide entry, nested into a tree through children, and passes it on as a
 * Parcelable. Fields are written and read in the same order, and children are rebuilt through
 * CREATOR, so the whole subtree travels with its root.
 */
package net.evnotec.letao.vo

import android.os.Parcel
import android.os.Parcelable

/**
 * A shopping guide entry: icon_url is a picture to load, icon a mipmap name; children are its
 * sub-guides.
 */
class ShoppingGuide() : Parcelable {
    var id: Int = 0
    var name: String = ""
    var icon_url: String? = null
    var icon: String? = null
    var type: Int = 0
    var children: List<ShoppingGuide>? = null

    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        // name is non-null, so a null read from the parcel becomes an empty string.
        name = parcel.readString() ?: ""
        icon_url = parcel.readString()
        icon = parcel.readString()
        type = parcel.readInt()
        // A null children list is written as length -1 and reads back as null, not as an empty
        // list.
        children = parcel.createTypedArrayList(CREATOR)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(icon_url)
        parcel.writeString(icon)
        parcel.writeInt(type)
        parcel.writeTypedList(children)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ShoppingGuide> {
        override fun createFromParcel(parcel: Parcel) = ShoppingGuide(parcel)

        override fun newArray(size: Int): Array<ShoppingGuide?> = arrayOfNulls(size)
    }
}
