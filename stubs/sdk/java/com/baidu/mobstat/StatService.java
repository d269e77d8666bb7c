// Stand-in for Baidu Mobstat page statistics. The served mtj-sdk reports to remote hosts and lacks
// the start call the app makes (minified there as t.b); here every call does nothing.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
    public static void start(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
