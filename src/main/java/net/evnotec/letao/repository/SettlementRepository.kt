/*
 * Fetches settlement figures for the UI: an amount map, order statistics from two endpoints, and a
 * settlement list. Every fetch follows one pattern: the request runs on the RxJava IO scheduler
 * and results come back on the Android main thread. A ServerResponse with code 0 hands its data to
 * callback, other codes hand msg to error, and a thrown failure hands the exception message to
 * error. The repository holds only the API client and keeps no results between calls.
 */
package net.evnotec.letao.repository

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import net.evnotec.letao.AppServices
import net.evnotec.letao.api.LetaoApi
import net.evnotec.letao.vo.OrderStats
import net.evnotec.letao.vo.ServerResponse
import net.evnotec.letao.vo.Settlement

class SettlementRepository {
    private val api: LetaoApi

    /**
     * The amount arrives as a map of strings to strings and is passed to callback without
     * conversion; any parsing into numbers is left to the caller.
     */
    fun fetchAmount(
        callback: (data: Map<String, String>) -> Unit,
        error: (msg: String?) -> Unit) {
        api.getAmount()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnError(AmountErrorHandler(error))
            .subscribe(AmountResultHandler(callback,error))

    }

    /**
     * Returns OrderStats like fetchJdEarnings but from getSettlementDetail; each uses its own
     * handler pair even though the handlers share the same logic.
     */
    fun fetchSettlementDetail(
        callback: (data: OrderStats) -> Unit,
        error: (msg: String?) -> Unit) {
        api.getSettlementDetail()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnError(SettlementDetailErrorHandler(error))
            .subscribe(SettlementDetailResultHandler(callback,error))

    }

    /**
     * The list is passed through as the server sent it; an empty list still counts as success and
     * goes to callback.
     */
    fun fetchSettlements(
        callback: (data: List<Settlement>) -> Unit,
        error: (msg: String?) -> Unit) {
        api.getSettlements()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnError(SettlementsErrorHandler(error))
            .subscribe(SettlementsResultHandler(callback,error))

    }

    /**
     * 京东收益明细
     */
    fun fetchJdEarnings(
        callback: (data: OrderStats) -> Unit,
        error: (msg: String?) -> Unit) {
        api.getJdEarnings()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnError(JdEarningsErrorHandler(error))
            .subscribe(JdEarningsResultHandler(callback,error))

    }

    /**
     * Passes the exception message unchanged, so error receives null when the exception carries no
     * message.
     */
    private class AmountErrorHandler(private val error: (msg: String?) -> Unit) : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            error(e.message)

        }
    }

    private class AmountResultHandler(
        private val callback: (data: Map<String, String>) -> Unit,
        private val error: (msg: String?) -> Unit) : Consumer<ServerResponse<Map<String, String>>> {
        override fun accept(serverResponse: ServerResponse<Map<String, String>>) {
            if (serverResponse.code == 0) {
                callback(serverResponse.data)
            } else {
                error(serverResponse.msg)
            }

        }
    }

    private class SettlementDetailErrorHandler(private val error: (msg: String?) -> Unit) : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            error(e.message)

        }
    }

    /**
     * The check is on code alone: data is forwarded as typed for code 0, and msg is forwarded for
     * every other code, such as -1.
     */
    private class SettlementDetailResultHandler(
        private val callback: (data: OrderStats) -> Unit,
        private val error: (msg: String?) -> Unit) : Consumer<ServerResponse<OrderStats>> {
        override fun accept(serverResponse: ServerResponse<OrderStats>) {
            if (serverResponse.code == 0) {
                callback(serverResponse.data)
            } else {
                error(serverResponse.msg)
            }

        }
    }

    private class SettlementsErrorHandler(private val error: (msg: String?) -> Unit) : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            error(e.message)

        }
    }

    private class SettlementsResultHandler(
        private val callback: (data: List<Settlement>) -> Unit,
        private val error: (msg: String?) -> Unit) : Consumer<ServerResponse<List<Settlement>>> {
        override fun accept(serverResponse: ServerResponse<List<Settlement>>) {
            if (serverResponse.code == 0) {
                callback(serverResponse.data)
            } else {
                error(serverResponse.msg)
            }

        }
    }

    private class JdEarningsErrorHandler(private val error: (msg: String?) -> Unit) : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            error(e.message)

        }
    }

    private class JdEarningsResultHandler(
        private val callback: (data: OrderStats) -> Unit,
        private val error: (msg: String?) -> Unit) : Consumer<ServerResponse<OrderStats>> {
        override fun accept(serverResponse: ServerResponse<OrderStats>) {
            if (serverResponse.code == 0) {
                callback(serverResponse.data)
            } else {
                error(serverResponse.msg)
            }

        }
    }


    /**
     * Only the API client is needed here, taken from the AppServices singleton at construction.
     */
    init {
        api = AppServices.instance.letaoApi
    }

}
