/*
 * Wraps the account-binding calls on letaoApi (Taobao bind status, authorization URL, Taobao
 * unbinding, Alipay bind info and Alipay binding) in callback-style methods. Each public method
 * subscribes to its api call on the IO scheduler and delivers the outcome on the Android main
 * thread. The outcome goes through a private pair of Consumers: an error class passes a
 * Throwable's message to the error callback through doOnError, and a result class turns the
 * ServerResponse into the success or error callback. The methods share only the api field, so the
 * calls are independent and may be made in any order.
 */
package net.evnotec.letao.repository

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import net.evnotec.letao.AppServices
import net.evnotec.letao.vo.AliPayBind
import net.evnotec.letao.vo.ServerResponse

class AccountBindRepository {
    /**
     * The letaoApi instance from AppServices is read once, when the repository is built, and every
     * method below uses it.
     */
    private val api = AppServices.instance.letaoApi

    /**
     * Error side for fetchTaobaoBindStatus. Its result class has no error path of its own, so this
     * is the only way that method reports a failure.
     */
    private class TaobaoStatusError(private val error: (String?) -> Unit) :
            Consumer<Throwable> {
        override fun accept(e: Throwable) {
            error(e.message)
        }
    }

    private class AlipayInfoError(private val error: (String?) -> Unit) : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            error(e.message)
        }
    }

    private class AlipayInfoResult(
            private val callback: (AliPayBind) -> Unit,
            private val error: (String?) -> Unit
    ) : Consumer<ServerResponse<AliPayBind>> {
        /**
         * A null response fails the code check (null == 0 is false), so it reaches error with a
         * null message and never reaches the callback.
         */
        override fun accept(response: ServerResponse<AliPayBind>?) {
            if (response?.code == 0) {
                callback(response.data)
            } else {
                error(response?.msg)
            }
        }
    }

    private class AuthUrlError(private val error: (String?) -> Unit) : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            error(e.message)
        }
    }

    private class TaobaoStatusResult(
            private val callback: (ServerResponse<Boolean>) -> Unit
    ) : Consumer<ServerResponse<Boolean>> {
        /**
         * Passes the whole response through without checking code, so the caller must inspect
         * code, msg and data itself. TaobaoBoundResult, by contrast, does that check.
         */
        override fun accept(response: ServerResponse<Boolean>) {
            callback(response)
        }
    }

    private class AuthUrlResult(
            private val callback: (String) -> Unit,
            private val error: (String?) -> Unit
    ) : Consumer<ServerResponse<String>> {
        override fun accept(response: ServerResponse<String>) {
            // This class takes a non-null response, so only code decides between delivering the
            // URL and passing on msg.
            if (response.code == 0) {
                callback(response.data)
            } else {
                error(response.msg)
            }
        }
    }

    private class TaobaoBoundError(private val error: (String?) -> Unit) : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            error(e.message)
        }
    }

    private class TaobaoBoundResult(
            private val callback: (Boolean) -> Unit,
            private val error: (String?) -> Unit
    ) : Consumer<ServerResponse<Boolean>> {
        override fun accept(response: ServerResponse<Boolean>?) {
            // Code 0 yields just the Boolean data. Any other code, or a null response, yields msg
            // instead.
            if (response?.code == 0) {
                callback(response.data)
            } else {
                error(response?.msg)
            }
        }
    }

    private class UnbindError(private val error: (String?) -> Unit) : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            error(e.message)
        }
    }

    private class UnbindResult(
            private val callback: () -> Unit,
            private val error: (String?) -> Unit
    ) : Consumer<ServerResponse<String>> {
        override fun accept(response: ServerResponse<String>?) {
            // The String payload of an unbind reply is ignored; only code 0 signals success.
            if (response?.code == 0) {
                callback()
            } else {
                error(response?.msg)
            }
        }
    }

    private class AlipayBindError(private val error: (String?) -> Unit) : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            error(e.message)
        }
    }

    private class AlipayBindResult(
            private val callback: () -> Unit,
            private val error: (String?) -> Unit
    ) : Consumer<ServerResponse<String>> {
        override fun accept(response: ServerResponse<String>?) {
            // As with unbinding, the reply's data is dropped and only code 0 counts as success.
            if (response?.code == 0) {
                callback()
            } else {
                error(response?.msg)
            }
        }
    }

    fun fetchTaobaoBindStatus(
            callback: (ServerResponse<Boolean>) -> Unit,
            error: (String?) -> Unit
    ) {
        // observeOn comes before doOnError and subscribe, so both the error message and the status
        // reach the caller on the main thread. subscribeOn still moves the request to the IO
        // scheduler wherever it sits in the chain.
        api.isTaobaoBind()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnError(TaobaoStatusError(error))
                .subscribe(TaobaoStatusResult(callback))
    }

    fun fetchAlipayBindInfo(
            callback: (AliPayBind) -> Unit,
            error: (String?) -> Unit
    ) {
        // For example, a reply with code 0 delivers its AliPayBind data, while a reply with code 1
        // and msg "x" calls error("x").
        api.getAlipayBindInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnError(AlipayInfoError(error))
                .subscribe(AlipayInfoResult(callback, error))
    }

    fun fetchAuthUrl(callback: (String) -> Unit, error: (String?) -> Unit) {
        api.getAuthUrl()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnError(AuthUrlError(error))
                .subscribe(AuthUrlResult(callback, error))
    }

    fun isTaobaoBound(callback: (Boolean) -> Unit, error: (String?) -> Unit) {
        // Sends the same isTaobaoBind request as fetchTaobaoBindStatus and differs only in how the
        // reply is unpacked.
        api.isTaobaoBind()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnError(TaobaoBoundError(error))
                .subscribe(TaobaoBoundResult(callback, error))
    }

    fun unbindTaobao(callback: () -> Unit, error: (String?) -> Unit) {
        api.unbindTaobao()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnError(UnbindError(error))
                .subscribe(UnbindResult(callback, error))
    }

    /**
     * account and name are sent to the server as given, a null one as empty.
     */
    fun bindAlipay(account: String?, name: String?, callback: () -> Unit, error: (String?) -> Unit) {
        // A transport failure reaches error through AlipayBindError with the Throwable's message,
        // while a refusal from the server reaches it through AlipayBindResult with msg.
        api.bindAlipay(account ?: "", name ?: "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnError(AlipayBindError(error))
                .subscribe(AlipayBindResult(callback, error))
    }
}
