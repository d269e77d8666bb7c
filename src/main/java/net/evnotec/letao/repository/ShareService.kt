package net.evnotec.letao.repository

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import net.evnotec.letao.AppServices
import net.evnotec.letao.vo.ServerResponse

class ShareService {

    private val api = AppServices.instance.letaoApi

    /**
     * The error callback gets the server code, or -1 when the request itself throws.
     */
    fun loadTaobaoActivityUrl(
        id: String?, callback: (String) -> Unit, error: (Int, String?) -> Unit
    ) {
        api.getTaobaoActivityUrl(id ?: "")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnError(ShareUrlError<Unit>(error))
            .subscribe(ShareUrlSuccess<Unit>(callback, error))
    }

    fun loadShareCopy(
        tpwd: String?, dtitle: String?, content: String?, callback: (Map<String, String>) -> Unit,
        error: (Int, String?) -> Unit
    ) {
        api.getActivityShareCopy(tpwd ?: "", dtitle, content)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnError(ShareCopyError<Unit>(error))
            .subscribe(ShareCopySuccess<Unit>(callback, error))
    }

    /**
     * The type parameter named Unit shadows kotlin.Unit, so the lambda types must spell
     * kotlin.Unit in full.
     */
    class ShareUrlSuccess<Unit>(
        private val callback: (String) -> kotlin.Unit,
        private val error: (Int, String?) -> kotlin.Unit
    ) :
        Consumer<ServerResponse<String>> {
        override fun accept(response: ServerResponse<String>) {
            // Code 0 is the only success. Any other code goes to error with the server's code and
            // msg, for example (5, msg).
            if (response.code == 0) {
                callback(response.data)
            } else {
                error(response.code, response.msg)
            }
        }
    }

    class ShareUrlError<Unit>(private val error: (Int, String?) -> kotlin.Unit) : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            // -1 marks a thrown failure rather than a server code, and e.message may be null.
            error(-1, e.message)
        }
    }

    class ShareCopySuccess<Unit>(
        private val callback: (Map<String, String>) -> kotlin.Unit,
        private val error: (Int, String?) -> kotlin.Unit
    ) :
        Consumer<ServerResponse<Map<String, String>>> {
        override fun accept(response: ServerResponse<Map<String, String>>) {
            if (response.code == 0) {
                callback(response.data)
            } else {
                error(response.code, response.msg)
            }
        }
    }

    class ShareCopyError<Unit>(private val error: (Int, String?) -> kotlin.Unit) : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            error(-1, e.message)
        }
    }
}
