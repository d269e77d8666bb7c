/*
 * Holds a nested list of string lists in result, which stays null until assigned.
 */
package net.evnotec.letao.vo

class SearchAssociation {
    var result: List<List<String>>? = null
}
