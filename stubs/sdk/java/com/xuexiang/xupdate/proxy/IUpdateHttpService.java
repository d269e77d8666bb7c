// Stand-in for XUpdate (not served by any registry): the network service an app registers with
// XUpdate.get().setIUpdateHttpService; UpdateManager checks for and downloads updates through it.
package com.xuexiang.xupdate.proxy;

import java.io.File;
import java.util.Map;

public interface IUpdateHttpService {
    void asyncGet(String url, Map<String, Object> params, Callback callBack);

    void asyncPost(String url, Map<String, Object> params, Callback callBack);

    void download(String url, String path, String fileName, DownloadCallback callback);

    void cancelDownload(String url);

    /** The answer to a version check: the response text, or the error. */
    interface Callback {
        void onSuccess(String result);

        void onError(Throwable error);
    }

    /** Download events; progress is the fraction done (0 to 1) of total bytes. */
    interface DownloadCallback {
        void onStart();

        void onProgress(float progress, long total);

        void onSuccess(File file);

        void onError(Throwable throwable);
    }
}
