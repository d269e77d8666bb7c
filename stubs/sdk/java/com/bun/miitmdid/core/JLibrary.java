// Stand-in for the MSA device-id (OAID) SDK (not served by any registry). Its native library
// needs no loading here, so InitEntry does nothing.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
