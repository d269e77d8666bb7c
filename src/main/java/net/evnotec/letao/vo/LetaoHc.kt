/*
 * Carries a coupon short URL and a tbk_pwd string across Android Parcels. writeToParcel writes the
 * two strings, the parcel constructor reads them back, and CREATOR lets the platform rebuild
 * instances and arrays.
 */
package net.evnotec.letao.vo

import android.os.Parcel
import android.os.Parcelable

class LetaoHc() : Parcelable {
    var coupon_short_url: String? = null
    var tbk_pwd: String? = null

    /**
     * The read order must match writeToParcel exactly, or each value lands in the other field.
     */
    constructor(parcel: Parcel) : this() {
        coupon_short_url = parcel.readString()
        tbk_pwd = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(coupon_short_url)
        parcel.writeString(tbk_pwd)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LetaoHc> {
        override fun createFromParcel(parcel: Parcel): LetaoHc {
            return LetaoHc(parcel)
        }

        override fun newArray(size: Int): Array<LetaoHc?> {
            return arrayOfNulls(size)
        }
    }
}
