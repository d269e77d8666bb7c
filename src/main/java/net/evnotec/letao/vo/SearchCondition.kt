/*
 * Holds one product search in mutable fields that screens fill in, copy from another condition,
 * compare and pass on as a Parcelable. equals and hashCode cover the same seven fields, so
 * conditions with equal values count as equal. The parcel writes and reads the fields in one fixed
 * order, with the nullable Ints going through writeValue/readValue so that null survives.
 */
package net.evnotec.letao.vo

import android.os.Parcel
import android.os.Parcelable

/**
 * A product search: text, tmall/coupon filters (1 on, 0 off), category, sort key and paging.
 * Mutable, so copy(from) takes over every field of another condition.
 */
class SearchCondition() : Parcelable {
    var text: String? = null
    var tmall: Int? = null
    var coupon: Int? = null
    var cat: Int? = null
    var sort: String? = null
    /**
     * A new condition starts on page 1. page is the one field that cannot be null, so it travels
     * with writeInt.
     */
    var page: Int = 1
    var pageSize: Int? = null

    var isTmall: Int?
        get() = tmall
        @JvmName("setIsTmall") set(value) { tmall = value }

    fun copy(from: SearchCondition) {
        text = from.text
        tmall = from.tmall
        coupon = from.coupon
        cat = from.cat
        sort = from.sort
        page = from.page
        pageSize = from.pageSize
    }

    override fun equals(other: Any?): Boolean = other is SearchCondition && text == other.text &&
        tmall == other.tmall && coupon == other.coupon && cat == other.cat && sort == other.sort &&
        page == other.page && pageSize == other.pageSize

    /**
     * listOf(...).hashCode() mixes the fields in order, nulls included, so it matches equals.
     */
    override fun hashCode(): Int = listOf(text, tmall, coupon, cat, sort, page, pageSize).hashCode()

    constructor(parcel: Parcel) : this() {
        text = parcel.readString()
        tmall = parcel.readValue(Int::class.java.classLoader) as Int?
        coupon = parcel.readValue(Int::class.java.classLoader) as Int?
        cat = parcel.readValue(Int::class.java.classLoader) as Int?
        sort = parcel.readString()
        page = parcel.readInt()
        pageSize = parcel.readValue(Int::class.java.classLoader) as Int?
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeValue(tmall)
        parcel.writeValue(coupon)
        parcel.writeValue(cat)
        parcel.writeString(sort)
        parcel.writeInt(page)
        parcel.writeValue(pageSize)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SearchCondition> {
        override fun createFromParcel(parcel: Parcel) = SearchCondition(parcel)

        override fun newArray(size: Int): Array<SearchCondition?> = arrayOfNulls(size)
    }
}
