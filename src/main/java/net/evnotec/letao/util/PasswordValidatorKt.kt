/*
 * Rejects null, empty, all-digit or all-letter strings, then requires 6 to 16 characters, so
 * "abc123" passes.
 */
package net.evnotec.letao.util

/**
 * 密码验证(6-16位，不能是纯数字或纯字母)
 */
fun String?.isValidPassword(): Boolean {
    if (this.isNullOrEmpty()) {
        return false
    }
    if ("[0-9]+|[a-zA-Z]+".toRegex().matches(this!!)) {
        return false
    }
    return length in 6..16
}
