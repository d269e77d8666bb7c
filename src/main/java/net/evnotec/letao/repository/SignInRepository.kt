/*
 * Fetches sign-in data from the letao API: doing the sign-in, loading the type-9 banner, reading
 * the sign info and loading recommended products. Each request subscribes on the IO scheduler and
 * delivers on the Android main thread, so callbacks run on the UI thread. A response whose code is
 * 0 hands its data to the success callback, and any other code passes the server's msg to the
 * error callback. A failed request instead reaches the error callback through a doOnError handler
 * that forwards the exception's message.
 */
package net.evnotec.letao.repository

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import net.evnotec.letao.AppServices
import net.evnotec.letao.vo.Banner
import net.evnotec.letao.vo.Product
import net.evnotec.letao.vo.ServerResponse
import net.evnotec.letao.vo.SignIn

class SignInRepository {
    private val api = AppServices.instance.letaoApi

    fun signIn(
        callback: (SignIn) -> Unit,
        error: (String) -> Unit
    ) {
        // subscribeOn affects the upstream request wherever it sits in the chain, so the call
        // itself runs on IO. Because observeOn comes first, both doOnError and the result handler
        // run on the main thread.
        api.doSignIn()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnError(SignInErrorHandler(error))
            .subscribe(SignInResultHandler(callback, error))
    }

    fun loadBanners(
        callback: (Banner) -> Unit,
        error: (String) -> Unit
    ) {
        // The banner type is fixed at 9 here, and a successful response yields a single Banner
        // that is passed whole to the callback.
        api.getBannerByType(9)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnError(BannerErrorHandler(error))
            .subscribe(BannerResultHandler(callback, error))
    }

    fun loadSignInfo(
        callback: (SignIn) -> Unit,
        error: (String) -> Unit
    ) {
        api.getSignInfo().observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnError(SignInInfoErrorHandler(error))
            .subscribe(SignInInfoResultHandler(callback, error))
    }

    fun loadRecommendSignIn(
        callback: (List<Product>) -> Unit,
        error: (String) -> Unit
    ) {
        api.recommendSignIn().observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnError(RecommendSignInErrorHandler(error))
            .subscribe(RecommendSignInResultHandler(callback, error))
    }

    private class SignInErrorHandler(
        private val error: (String) -> Unit
    ) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            // When the throwable has no message, toString on the null value produces the text
            // "null", so the error callback always receives a non-null string.
            error(t.message.toString())
        }
    }

    private class SignInResultHandler(
        private val callback: (SignIn) -> Unit,
        private val error: (String) -> Unit
    ) : Consumer<ServerResponse<SignIn>> {
        override fun accept(response: ServerResponse<SignIn>) {
            // Only code 0 counts as success. For any other code, response.data is not read and the
            // server's msg goes to the error callback instead.
            if (response.code == 0) {
                callback(response.data)
            } else {
                error(response.msg)
            }
        }
    }

    private class BannerErrorHandler(private val error: (String) -> Unit) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            error(t.message.toString())
        }
    }

    private class BannerResultHandler(
        private val callback: (Banner) -> Unit,
        private val error: (String) -> Unit
    ) : Consumer<ServerResponse<Banner>> {
        override fun accept(response: ServerResponse<Banner>) {
            if (response.code == 0) {
                callback(response.data)
            } else {
                error(response.msg)
            }
        }
    }

    private class SignInInfoErrorHandler(private val error: (String) -> Unit) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            error(t.message.toString())
        }
    }

    /**
     * This handler follows the same code-0 rule as SignInResultHandler, but it serves the
     * sign-info request, which also yields a SignIn.
     */
    private class SignInInfoResultHandler(
        private val callback: (SignIn) -> Unit,
        private val error: (String) -> Unit
    ) : Consumer<ServerResponse<SignIn>> {
        override fun accept(response: ServerResponse<SignIn>) {
            if (response.code == 0) {
                callback(response.data)
            } else {
                error(response.msg)
            }
        }
    }

    private class RecommendSignInErrorHandler(
        private val error: (String) -> Unit
    ) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            error(t.message.toString())
        }
    }

    private class RecommendSignInResultHandler(
        private val callback: (List<Product>) -> Unit,
        private val error: (String) -> Unit
    ) : Consumer<ServerResponse<List<Product>>> {
        override fun accept(response: ServerResponse<List<Product>>) {
            // A successful response with an empty product list still goes to the success callback,
            // so the caller handles the empty case.
            if (response.code == 0) {
                callback(response.data)
            } else {
                error(response.msg)
            }
        }
    }
}
