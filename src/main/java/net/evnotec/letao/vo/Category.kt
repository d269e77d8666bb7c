/*
 * Category record whose four values are all set at construction and passed through a Parcel; the
 * secondary constructor feeds the values it reads straight into the primary one.
 */
package net.evnotec.letao.vo

import android.os.Parcel
import android.os.Parcelable

class Category(
    var category_id: Int,
    var cat_name: String?,
    var cat_icon: String?,
    var parent_cid: Int
) :
    Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(category_id)
        parcel.writeString(cat_name)
        parcel.writeString(cat_icon)
        parcel.writeInt(parent_cid)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Kotlin evaluates these arguments left to right, so the reads follow the int, string, string,
     * int order that writeToParcel uses.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt()
    )

    companion object CREATOR : Parcelable.Creator<Category> {
        override fun createFromParcel(parcel: Parcel): Category {
            return Category(parcel)
        }

        override fun newArray(size: Int): Array<Category?> {
            return arrayOfNulls(size)
        }
    }
}
