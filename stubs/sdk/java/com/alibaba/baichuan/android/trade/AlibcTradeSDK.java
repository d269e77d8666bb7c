// Stand-in for the Alibaba Baichuan trade SDK (not served by any registry): start-up.
// There is nothing to set up here, so asyncInit answers success at once.
package com.alibaba.baichuan.android.trade;

import android.content.Context;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;

public class AlibcTradeSDK {
    public static void asyncInit(Context context, AlibcTradeInitCallback callback) {
        callback.onSuccess();
    }
}
