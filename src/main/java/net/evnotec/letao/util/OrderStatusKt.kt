/*
 * Maps status codes to Chinese labels for orders, refunds and payments; a null receiver or an
 * unlisted code gets the else label.
 */
package net.evnotec.letao.util

/**
 * 订单状态，'条件：[有效码为15待付款、16已付款、17已完成]'
 */
val Int?.orderStatusText: String
    get() = when (this) {
        17 -> "已完成"
        16 -> "已付款"
        15 -> "等待付款"
        1 -> "未知"
        else -> "已失效"
    }

/**
 * 退款状态
 */
val Int?.refundStatusText: String
    get() = when (this) {
        12 -> "已付款"
        3 -> "已结算"
        13 -> "已失效"
        1 -> "退款失败"
        2 -> "退款处理中"
        3 -> "退款成功"
        else -> "未知状态"
    }

/**
 * 付款状态
 */
val Int?.payStatusText: String
    get() = when (this) {
        1 -> "已提交，等待下单"
        2 -> "已下单，等待送达"
        3 -> "订单完成"
        4 -> "已失效"
        else -> "未知状态，请联系客服或官方交流群询问"
    }
