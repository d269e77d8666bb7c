/*
 * Plain mutable holder of version and download details; numbers default to 0 and strings to null.
 */
package net.evnotec.letao.vo

class AppVer {
    var packageName: String? = null
    var verName: String? = null
    var verCode = 0
    var updateLog: String? = null
    var updateTime: String? = null
    var downUrl: String? = null
    var apkMd5: String? = null
    var size = 0
    var updateStatus = 0
}
