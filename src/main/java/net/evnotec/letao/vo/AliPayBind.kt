/*
 * Holds an account binding as three nullable strings and passes it between Android components
 * through a Parcel; writeToParcel and the Parcel constructor must handle the fields in the same
 * order.
 */
package net.evnotec.letao.vo

import android.os.Parcel
import android.os.Parcelable

class AliPayBind() : Parcelable {
    var zfbAccount: String? = null
    var zfbName: String? = null
    var zfbBindTime: String? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(zfbAccount)
        parcel.writeString(zfbName)
        parcel.writeString(zfbBindTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reads the values in the order writeToParcel wrote them, and a null string that was written
     * comes back as null.
     */
    constructor(parcel: Parcel) : this() {
        zfbAccount = parcel.readString()
        zfbName = parcel.readString()
        zfbBindTime = parcel.readString()
    }

    companion object CREATOR : Parcelable.Creator<AliPayBind> {
        override fun createFromParcel(parcel: Parcel): AliPayBind {
            return AliPayBind(parcel)
        }

        override fun newArray(size: Int): Array<AliPayBind?> {
            return arrayOfNulls(size)
        }
    }
}
