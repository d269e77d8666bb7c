/*
 * Sends two redeem requests for an integer amount through the shared LetaoApi and reports the
 * outcome by callback. Each request runs on the RxJava IO scheduler and delivers on the Android
 * main thread. A ServerResponse with code 0 passes its String data to callback, any other code
 * passes msg to error, and a stream failure passes the exception message.
 */
package net.evnotec.letao.repository

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import net.evnotec.letao.AppServices
import net.evnotec.letao.api.LetaoApi
import net.evnotec.letao.vo.ServerResponse

class ExchangeRepository {
    private val api: LetaoApi

    /**
     * The amount is forwarded unchanged with no range check here, so zero or negative values reach
     * the server as given.
     */
    fun redeemWallet(
        amount: Int,
        callback: (data: String) -> Unit,
        error: (msg: String?) -> Unit) {
        api.exchangeWallet(amount)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnError(ExchangeWalletErrorHandler(error))
            .subscribe(ExchangeWalletResultHandler(callback,error))

    }

    fun redeemRemaining(
        amount: Int,
        callback: (data: String) -> Unit,
        error: (msg: String?) -> Unit) {
        api.exchangeRemaining(amount)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnError(ExchangeRemainingErrorHandler(error))
            .subscribe(ExchangeRemainingResultHandler(callback,error))

    }

    private class ExchangeWalletErrorHandler(private val error: (msg: String?) -> Unit) : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            error(e.message)

        }
    }

    /**
     * Code 0 is the only success value; for example, code 1 with msg set sends that msg to error,
     * and callback never runs.
     */
    private class ExchangeWalletResultHandler(
        private val callback: (data: String) -> Unit,
        private val error: (msg: String?) -> Unit) : Consumer<ServerResponse<String>> {
        override fun accept(serverResponse: ServerResponse<String>) {
            if (serverResponse.code == 0) {
                callback(serverResponse.data)
            } else {
                error(serverResponse.msg)
            }

        }
    }

    private class ExchangeRemainingErrorHandler(private val error: (msg: String?) -> Unit) : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            error(e.message)

        }
    }

    private class ExchangeRemainingResultHandler(
        private val callback: (data: String) -> Unit,
        private val error: (msg: String?) -> Unit) : Consumer<ServerResponse<String>> {
        override fun accept(serverResponse: ServerResponse<String>) {
            if (serverResponse.code == 0) {
                callback(serverResponse.data)
            } else {
                error(serverResponse.msg)
            }

        }
    }


    /**
     * The API client is read from the AppServices singleton once, when the repository is built.
     */
    init {
        AppServices.instance.context
        api = AppServices.instance.letaoApi
    }

}
