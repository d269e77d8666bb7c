// Stand-in for the JD Kepler SDK: initialisation answers success (there is nothing to set up),
// and opening a page hands its URL to the system with ACTION_VIEW.
package com.kepler.jd.login;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.Listener.OpenSchemeCallback;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

public class KeplerApiManager {
    public static final int OPEN_OK = 0;
    public static final int OPEN_FAILED = -1;
    private static final KeplerApiManager INSTANCE = new KeplerApiManager();

    /**
     * appKey and appSecret are ignored here and onSuccess runs at once, unlike the Kepler SDK,
     * whose init checks them and can answer onFailure.
     */
    public static void asyncInitSdk(Application application, String appKey, String appSecret,
                                    AsyncInitListener listener) {
        listener.onSuccess();
    }

    public static KeplerApiManager getWebViewService() {
        return INSTANCE;
    }

    /**
     * parameter is ignored in this stub.
     */
    public void openAppWebViewPage(Context context, String url, KeplerAttachParameter parameter,
                                   OpenAppAction action, OpenSchemeCallback schemeCallback) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            if (schemeCallback != null) schemeCallback.callback(url);
            if (action != null) action.onStatus(OPEN_OK, url);
        } catch (ActivityNotFoundException e) {
            if (action != null) action.onStatus(OPEN_FAILED, url);
        }
    }
}
