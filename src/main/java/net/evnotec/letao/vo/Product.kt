/*
 * Holds one product's listing, coupon, shop and price values as mutable properties, and makes it
 * Parcelable so Android can pass it between components. writeToParcel flattens every property into
 * a Parcel in one fixed order. The CREATOR companion rebuilds an instance through the Parcel
 * constructor, which first lets the no-argument constructor set defaults and then reads the values
 * back in that same order. toString renders readable text, but the two earnings fields travel only
 * through the parcel.
 */
package net.evnotec.letao.vo

import android.os.Parcel
import android.os.Parcelable

class Product() : Parcelable {
    var category_id: Long = 0
    var category_name: String? = null
    var commission_rate: Float = 0.toFloat()
    var coupon_amount: Float = 0.toFloat()
    var coupon_end_time: String? = null
    var coupon_id: String? = null
    var coupon_info: String? = null
    var coupon_remain_count: Int = 0
    /**
     * Unlike the other text fields, this is non-null with an empty-string default, so
     * writeToParcel always writes a real string here and the Parcel constructor can assert
     * non-null when reading it back.
     */
    var coupon_start_fee: String = ""
    var coupon_start_time: String? = null
    var coupon_total_count: Int = 0
    var item_description: String? = null
    var item_id: Long = 0
    var item_url: String? = null
    var level_one_category_id: Int = 0
    var level_one_category_name: String? = null
    var nick: String? = null
    var num_iid: Long = 0
    var pict_url: String? = null
    var provcity: String? = null
    var real_post_fee: Float = 0.toFloat()
    var reserve_price: Float = 0.toFloat()
    var seller_id: Long = 0
    var shop_dsr: Int = 0
    var shop_title: String? = null
    var short_title: String? = null
    /**
     * A null array round-trips as null through writeStringArray and createStringArray, and a
     * non-null array keeps its length and element order.
     */
    var small_images: Array<String>? = null
    var title: String? = null
    var tk_total_commi: Float = 0.toFloat()
    var tk_total_sales: Int = 0
    var user_type: Int = 0
    var volume: Int = 0
    var white_image: String? = null
    var zk_final_price: Float = 0.toFloat()
    var earnings: String? = null
    var earnings_points: String? = null

    /**
     * Fields appear in declaration order up to zk_final_price, leaving out earnings and
     * earnings_points. small_images is printed element by element via contentToString, or as null,
     * because an array's own toString shows only its identity.
     */
    override fun toString(): String {
        return "Product(" +
                "category_id=$category_id, " +
                "category_name=$category_name, " +
                "commission_rate=$commission_rate," +
                " coupon_amount=$coupon_amount, " +
                "coupon_end_time=$coupon_end_time," +
                " coupon_id=$coupon_id, " +
                "coupon_info=$coupon_info," +
                "coupon_remain_count=$coupon_remain_count, " +
                "coupon_start_fee=$coupon_start_fee, " +
                "coupon_start_time=$coupon_start_time, " +
                "coupon_total_count=$coupon_total_count, " +
                "item_description=$item_description, " +
                "item_id=$item_id, " +
                "item_url=$item_url, " +
                "level_one_category_id=$level_one_category_id, " +
                "level_one_category_name=$level_one_category_name, " +
                "nick=$nick, " +
                "num_iid=$num_iid, " +
                "pict_url=$pict_url, " +
                "provcity=$provcity, " +
                "real_post_fee=$real_post_fee, " +
                "reserve_price=$reserve_price, " +
                "seller_id=$seller_id, " +
                "shop_dsr=$shop_dsr, " +
                "shop_title=$shop_title, " +
                "short_title=$short_title, " +
                "small_images=${small_images?.contentToString()}, " +
                "title=$title, " +
                "tk_total_commi=$tk_total_commi, " +
                "tk_total_sales=$tk_total_sales, " +
                "user_type=$user_type, " +
                "volume=$volume, " +
                "white_image=$white_image, " +
                "zk_final_price=$zk_final_price" +
                ')'
    }

    /**
     * Parcels carry no field names, so values are matched by position alone, and this write order
     * must mirror the reads in the Parcel constructor exactly. A new field needs one write here
     * and the read at the same position there. Swapping two Float writes silently swaps their
     * values, and a type mismatch shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(category_id)
        parcel.writeString(category_name)
        parcel.writeFloat(commission_rate)
        parcel.writeFloat(coupon_amount)
        parcel.writeString(coupon_end_time)
        parcel.writeString(coupon_id)
        parcel.writeString(coupon_info)
        parcel.writeInt(coupon_remain_count)
        parcel.writeString(coupon_start_fee)
        parcel.writeString(coupon_start_time)
        parcel.writeInt(coupon_total_count)
        parcel.writeString(item_description)
        parcel.writeLong(item_id)
        parcel.writeString(item_url)
        parcel.writeInt(level_one_category_id)
        parcel.writeString(level_one_category_name)
        parcel.writeString(nick)
        parcel.writeLong(num_iid)
        parcel.writeString(pict_url)
        parcel.writeString(provcity)
        parcel.writeFloat(real_post_fee)
        parcel.writeFloat(reserve_price)
        parcel.writeLong(seller_id)
        parcel.writeInt(shop_dsr)
        parcel.writeString(shop_title)
        parcel.writeString(short_title)
        parcel.writeStringArray(small_images)
        parcel.writeString(title)
        parcel.writeFloat(tk_total_commi)
        parcel.writeInt(tk_total_sales)
        parcel.writeInt(user_type)
        parcel.writeInt(volume)
        parcel.writeString(white_image)
        parcel.writeFloat(zk_final_price)
        parcel.writeString(earnings)
        parcel.writeString(earnings_points)
    }

    /**
     * Zero declares that the parcelled data holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The name CREATOR makes Kotlin expose this as the static CREATOR field that the Android
     * framework looks up to rebuild Product instances.
     */
    companion object CREATOR : Parcelable.Creator<Product> {
        override fun createFromParcel(parcel: Parcel): Product {
            return Product(parcel)
        }

        /**
         * Returns an array of the requested size filled with nulls, which the framework fills when
         * unparcelling arrays; size 0 gives an empty array.
         */
        override fun newArray(size: Int): Array<Product?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Overwrites the defaults from the no-argument constructor one property at a time, in exactly
     * the order writeToParcel wrote them.
     */
    constructor(parcel: Parcel) : this() {
        category_id = parcel.readLong()
        category_name = parcel.readString()
        commission_rate = parcel.readFloat()
        coupon_amount = parcel.readFloat()
        coupon_end_time = parcel.readString()
        coupon_id = parcel.readString()
        coupon_info = parcel.readString()
        coupon_remain_count = parcel.readInt()
        // If the parcel holds null at this position, the assertion throws NullPointerException and
        // no Product is built.
        coupon_start_fee = parcel.readString()!!
        coupon_start_time = parcel.readString()
        coupon_total_count = parcel.readInt()
        item_description = parcel.readString()
        item_id = parcel.readLong()
        item_url = parcel.readString()
        level_one_category_id = parcel.readInt()
        level_one_category_name = parcel.readString()
        nick = parcel.readString()
        num_iid = parcel.readLong()
        pict_url = parcel.readString()
        provcity = parcel.readString()
        real_post_fee = parcel.readFloat()
        reserve_price = parcel.readFloat()
        seller_id = parcel.readLong()
        shop_dsr = parcel.readInt()
        shop_title = parcel.readString()
        short_title = parcel.readString()
        small_images = parcel.createStringArray()
        title = parcel.readString()
        tk_total_commi = parcel.readFloat()
        tk_total_sales = parcel.readInt()
        user_type = parcel.readInt()
        volume = parcel.readInt()
        white_image = parcel.readString()
        zk_final_price = parcel.readFloat()
        earnings = parcel.readString()
        earnings_points = parcel.readString()
    }


}
