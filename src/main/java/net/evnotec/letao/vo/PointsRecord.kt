/*
 * Holds an id, a points amount, a type code and two optional strings, all mutable after
 * construction.
 */
package net.evnotec.letao.vo

class PointsRecord(var id: Long, var points: Int, var type: Int, var remark: String?, var createTime: String?)
