/*
 * Mutable holder of a shared post and its item, with every field nullable and null by default.
 * itempic is the only array, and without equals the class compares by identity.
 */
package net.evnotec.letao.vo

class CircleOfFriendsItem {
    var content: String? = null
    var copy_content: String? = null
    var show_content: String? = null
    var itemid: String? = null
    var couponmoney: String? = null
    var itemprice: String? = null
    var title: String? = null
    var comment: String? = null
    var copy_comment: String? = null
    var show_comment: String? = null
    var sola_image: String? = null
    var itemendprice: String? = null
    var show_time: String? = null
    var add_time: String? = null
    var tkmoney: String? = null
    var tkrates: String? = null
    var couponurl: String? = null
    var itemtitle: String? = null
    var itempic: Array<String>? = null
    var edit_id: String? = null
    var advise_time: String? = null
    var dummy_click_statistics: String? = null
}
