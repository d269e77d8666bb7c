package net.evnotec.letao.paging

/**
 * A Status related to a network request.
 *
 */
data class NetworkState private constructor(
    val status: Status, val msg: String? = null) {
    /**
     * The constructor is private, so LOADED, LOADING and error() are the only ways to build a
     * state.
     */
    companion object {
        val LOADED = NetworkState(Status.SUCCESS)
        val LOADING = NetworkState(Status.RUNNING)
        /**
         * The message may be null; the status is still FAILED.
         */
        fun error(msg: String?) = NetworkState(Status.FAILED, msg)
    }
}
