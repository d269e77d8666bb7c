package net.evnotec.letao.ui.user.withdraw

/**
 * Codes 1, 2 and 3 mean processing, success and failure. Any other code shows an unknown-status
 * label.
 */
fun formatStatus(status: Int): String {
    return when (status) {
        1 -> "提现处理中"
        2 -> "提现成功"
        3 -> "提现失败"
        else -> "未知状态"
    }
}
