/*
 * Always gives two decimals and no grouping: 3.5 gives "3.50" and 0.456 gives "0.46".
 */
package net.evnotec.letao.util

import java.text.DecimalFormat

private val twoDecimalFormat = DecimalFormat("######0.00")

fun formatTwoDecimals(number: Any): String = twoDecimalFormat.format(number)
