package net.evnotec.letao.ui.user.withdraw

import net.evnotec.letao.vo.STATUS_FAILURE
import net.evnotec.letao.vo.STATUS_PROCESS
import net.evnotec.letao.vo.STATUS_SUCCESS

/**
 * Any code other than processing, success and failure shows an unknown-status label.
 */
fun formatStatus(status: Int): String {
    return when (status) {
        STATUS_PROCESS -> "提现处理中"
        STATUS_SUCCESS -> "提现成功"
        STATUS_FAILURE -> "提现失败"
        else -> "未知状态"
    }
}
