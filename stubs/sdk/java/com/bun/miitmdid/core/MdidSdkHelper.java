// Stand-in for the MSA device-id (OAID) service, which is not rebuilt: there is no vendor id
// service to ask here, so the OAID is a random id made on first use and kept in the app's
// preferences (stable per install). InitSdk answers at once that it is supported.
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.bun.supplier.IIdentifierListener;

import java.util.UUID;

public class MdidSdkHelper {
    public static final int INIT_OK = 0;
    private static final String PREFS = "msa_oaid";
    private static final String KEY_OAID = "oaid";

    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String oaid = prefs.getString(KEY_OAID, null);
        if (oaid == null) {
            oaid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_OAID, oaid).apply();
        }
        String id = oaid;
        listener.OnSupport(true, () -> id);
        return INIT_OK;
    }
}
