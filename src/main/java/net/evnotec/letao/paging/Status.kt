/*
 * Lifecycle of a network request: in progress, succeeded, or failed.
 */
package net.evnotec.letao.paging

enum class Status {
    RUNNING,
    SUCCESS,
    FAILED
}
