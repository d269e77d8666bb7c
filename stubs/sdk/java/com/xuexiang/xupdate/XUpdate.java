// Stand-in for XUpdate (not served by any registry): the app-wide update settings. The app sets
// them once at start (XUpdate.get()...init(app)); an update check is started with
// XUpdate.newBuild(activity).updateUrl(url).update(), which UpdateManager carries out.
package com.xuexiang.xupdate;

import android.app.Application;
import android.content.Context;

import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;

import java.util.LinkedHashMap;
import java.util.Map;

public class XUpdate {
    private static final XUpdate INSTANCE = new XUpdate();

    boolean debug;
    boolean wifiOnly;
    boolean get;
    boolean autoMode;
    final Map<String, Object> params = new LinkedHashMap<>();
    OnUpdateFailureListener failureListener;
    IUpdateHttpService httpService;
    Application application;

    public static XUpdate get() {
        return INSTANCE;
    }

    /** Logs each step of a check. */
    public XUpdate debug(boolean debug) {
        this.debug = debug;
        return this;
    }

    /** Checks only while on Wi-Fi. */
    public XUpdate isWifiOnly(boolean wifiOnly) {
        this.wifiOnly = wifiOnly;
        return this;
    }

    /** Checks with asyncGet (true) or asyncPost (false). */
    public XUpdate isGet(boolean get) {
        this.get = get;
        return this;
    }

    /** Downloads a newer version without asking first. */
    public XUpdate isAutoMode(boolean autoMode) {
        this.autoMode = autoMode;
        return this;
    }

    /** A parameter sent with every check. */
    public XUpdate param(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public XUpdate setOnUpdateFailureListener(OnUpdateFailureListener listener) {
        this.failureListener = listener;
        return this;
    }

    public XUpdate setIUpdateHttpService(IUpdateHttpService service) {
        this.httpService = service;
        return this;
    }

    public void init(Application application) {
        this.application = application;
    }

    public static UpdateManager.Builder newBuild(Context context) {
        return new UpdateManager.Builder(context);
    }
}
