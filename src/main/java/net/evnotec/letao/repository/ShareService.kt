/*
 * Fetches a share URL and share copy for an activity through the shared API client. Both requests
 * run on the IO scheduler and report on the main thread. Failures reach a two-argument error
 * callback: server rejections carry the server's code and msg, while thrown failures are reported
 * as code -1 with the exception message.
 */
package net.evnotec.letao.repository

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import net.evnotec.letao.AppServices
import net.evnotec.letao.vo.ServerResponse

class ShareService {

    private val api = AppServices.instance.letaoApi

    fun loadTaobaoActivityUrl(
        id: String?, callback: (String) -> Unit, error: (Int, String?) -> Unit
    ) {
        // A null id is sent as an empty string.
        api.getTaobaoActivityUrl(id ?: "")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnError(ShareUrlError(error))
            .subscribe(ShareUrlSuccess(callback, error))
    }

    fun loadShareCopy(
        activityId: String?, itemTitle: String?, activityPic: String?, callback: (Map<String, String>) -> Unit,
        error: (Int, String?) -> Unit
    ) {
        // Only activityId is replaced by an empty string when null; itemTitle and activityPic are
        // passed on as given.
        api.getActivityShareCopy(activityId ?: "", itemTitle, activityPic)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnError(ShareCopyError(error))
            .subscribe(ShareCopySuccess(callback, error))
    }

    class ShareUrlSuccess(
        private val callback: (String) -> Unit,
        private val error: (Int, String?) -> Unit
    ) :
        Consumer<ServerResponse<String>> {
        override fun accept(response: ServerResponse<String>) {
            if (response.code == 0) {
                callback(response.data)
            } else {
                // The server's own code is passed on, so callers can tell it from the -1 used for
                // thrown failures, unless the server itself returns -1.
                error(response.code, response.msg)
            }
        }
    }

    class ShareUrlError(private val error: (Int, String?) -> Unit) : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            error(-1, e.message)
        }
    }

    class ShareCopySuccess(
        private val callback: (Map<String, String>) -> Unit,
        private val error: (Int, String?) -> Unit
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

    class ShareCopyError(private val error: (Int, String?) -> Unit) : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            error(-1, e.message)
        }
    }
}
