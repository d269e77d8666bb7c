/*
 * Starts the Kepler SDK and opens pages in its in-app web view through KeplerApiManager, using
 * static helpers that keep no state of their own. initSdk passes the Application and the app
 * credentials to the asynchronous initializer. openWebPage hands a URL to the SDK's web view
 * service. In both, the caller learns the outcome only from log lines, not from a return value or
 * an exception.
 */
package app.kepler;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.Listener.OpenSchemeCallback;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

public class KeplerSdkHelper {

    /**
     * The init result arrives later through the listener, which only logs success or failure, so
     * the caller gets no signal of its own.
     */
    public static void initSdk(Application application) {
        KeplerApiManager.asyncInitSdk(application, "YOUR_KEPLER_APP_KEY",
                "YOUR_KEPLER_APP_SECRET",
                new AsyncInitListener() {
                    //异步初始化成功
                    @Override
                    public void onSuccess() {
                       Log.i("tttt","KeplerApiManager onSuccess");
                    }

                    //异步初始化失败
                    @Override
                    public void onFailure() {
                        Log.i("tttt","KeplerApiManager onFailure");
                    }
                });
    }


    /**
     * Opens the URL with a freshly built KeplerAttachParameter carrying default settings; each
     * status code and URL reported to onStatus is written to the log and nothing more.
     */
    public static void openWebPage(Context context, String url){
        KeplerApiManager.getWebViewService().openAppWebViewPage(context, url, new KeplerAttachParameter(), new OpenAppAction() {
            @Override
            public void onStatus(int status, String url) {
                Log.i("tttt", status +" "+url);
            }
        }, new OpenSchemeCallback() {
            @Override
            public void callback(String url) {

            }
        });
    }
}
