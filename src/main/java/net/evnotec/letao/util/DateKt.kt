/*
 * Formats epoch milliseconds with a new SimpleDateFormat in the default locale and time zone; zero
 * gives an empty string.
 */
package net.evnotec.letao.util

import java.text.SimpleDateFormat
import java.util.Date

fun formatDate(time: Long) = formatDateWithPattern(time, "yyyy-MM-dd HH:mm:ss")

fun formatDateWithPattern(time: Long, format: String): String {
    if (time == 0L) {
        return ""
    }
    return SimpleDateFormat(format).format(Date(time))
}
