// Stand-in for the com.datastatistics.sdk analytics SDK (not served by any registry). It would
// report to a remote host; here every call does nothing.
package com.datastatistics.sdk;

import android.content.Context;

public class DataStatistics {
    private static final DataStatistics INSTANCE = new DataStatistics();

    public static DataStatistics getInstance(Context context) {
        return INSTANCE;
    }

    public void sendDataTrackingPoint(String url) {
    }

    public void commit() {
    }
}
