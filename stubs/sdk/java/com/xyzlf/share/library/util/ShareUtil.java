// Stand-in for the xyzlf share library (not served by any registry): reads the WeChat app id
// from the application meta-data "weixin_key" of the manifest (null when it is absent).
package com.xyzlf.share.library.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ShareUtil {
    public static String getWeixinKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString("weixin_key");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
