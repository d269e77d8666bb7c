package net.evnotec.letao.vo

/**
 * A province, city, district or street: its code (the pcode of its children) and its name.
 */
class Area(val code: String, val name: String)
