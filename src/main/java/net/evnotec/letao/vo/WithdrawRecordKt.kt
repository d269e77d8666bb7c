/*
 * Status codes for WithdrawRecord.status: processing, success and failure.
 */
package net.evnotec.letao.vo

const val STATUS_PROCESS = 1
const val STATUS_SUCCESS = 2
const val STATUS_FAILURE = 3
