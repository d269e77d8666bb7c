/*
 * Holds one redeem order whose properties are all nullable and unset until assigned, and makes it
 * Parcelable. writeToParcel and the Parcel constructor walk the fields in the same fixed order.
 * Numbers go through writeValue and readValue so that a null number survives the round trip, while
 * strings use writeString and readString.
 */
package net.evnotec.letao.vo

import android.os.Parcel
import android.os.Parcelable

class RedeemOrder() : Parcelable {
    var id: Long? = null
    var userId: Int? = null
    var itemTitle: String? = null
    var itemId: String? = null
    var points: Int? = null
    var addr: String? = null
    var name: String? = null
    var phone: String? = null
    var state: Int? = null
    var tid: String? = null
    var orderTime: String? = null
    var createTime: String? = null
    var updateTime: String? = null
    var itemPic: String? = null

    /**
     * Keep this order identical to the reads in the Parcel constructor, since values are matched
     * by position only.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeValue(userId)
        parcel.writeString(itemTitle)
        parcel.writeString(itemId)
        parcel.writeValue(points)
        parcel.writeString(addr)
        parcel.writeString(name)
        parcel.writeString(phone)
        parcel.writeValue(state)
        parcel.writeString(tid)
        parcel.writeString(orderTime)
        parcel.writeString(createTime)
        parcel.writeString(updateTime)
        parcel.writeString(itemPic)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Exposed as the static CREATOR field that Android looks up to rebuild RedeemOrder instances,
     * including arrays of them.
     */
    companion object CREATOR : Parcelable.Creator<RedeemOrder> {
        override fun createFromParcel(parcel: Parcel): RedeemOrder {
            return RedeemOrder(parcel)
        }

        override fun newArray(size: Int): Array<RedeemOrder?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this() {
        // readValue returns the boxed number or null as written, and the as? cast turns null, or a
        // value of another type, into null instead of throwing. For example, an unset id is
        // written as null and read back as null.
        id = parcel.readValue(Long::class.java.classLoader) as? Long
        userId = parcel.readValue(Int::class.java.classLoader) as? Int
        itemTitle = parcel.readString()
        itemId = parcel.readString()
        points = parcel.readValue(Int::class.java.classLoader) as? Int
        addr = parcel.readString()
        name = parcel.readString()
        phone = parcel.readString()
        state = parcel.readValue(Int::class.java.classLoader) as? Int
        tid = parcel.readString()
        orderTime = parcel.readString()
        createTime = parcel.readString()
        updateTime = parcel.readString()
        itemPic = parcel.readString()
    }


}
