package net.evnotec.letao.vo

/**
 * One settlement record, shown as the server sends it.
 */
class Settlement {
    var id: String? = null
    var date: String? = null
    var amount: String? = null
    var earnings: String? = null
}
