// Stand-in for the Alibaba Baichuan trade SDK: opening trade pages. The page is loaded in the
// WebView it is given; without one it is handed to the system (ACTION_VIEW) from the activity.
// Failures (no activity, nothing to open it) go to the callback's onFailure.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.Map;

public class AlibcTrade {
    public static final int OPEN_OK = 0;
    public static final int OPEN_FAILED = -1;

    public static int openByBizCode(Activity activity, AlibcDetailPage page, WebView webView,
                                    WebViewClient webViewClient, WebChromeClient webChromeClient,
                                    String bizCode, AlibcShowParams showParams,
                                    AlibcTaokeParams taokeParams, Map<String, String> trackParams,
                                    AlibcTradeCallback callback) {
        return openByUrl(activity, bizCode, page.getUrl(), webView, webViewClient, webChromeClient,
                showParams, taokeParams, trackParams, callback);
    }

    public static int openByUrl(Activity activity, String identity, String url, WebView webView,
                                WebViewClient webViewClient, WebChromeClient webChromeClient,
                                AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                                Map<String, String> trackParams, AlibcTradeCallback callback) {
        if (url == null || url.isEmpty()) {
            return fail(callback, "empty url");
        }
        if (webView != null) {
            if (webViewClient != null) webView.setWebViewClient(webViewClient);
            if (webChromeClient != null) webView.setWebChromeClient(webChromeClient);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(url);
            return OPEN_OK;
        }
        if (activity == null) {
            return fail(callback, "no activity to open " + url);
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return OPEN_OK;
        } catch (ActivityNotFoundException e) {
            return fail(callback, e.getMessage());
        }
    }

    private static int fail(AlibcTradeCallback callback, String msg) {
        if (callback != null) callback.onFailure(OPEN_FAILED, msg);
        return OPEN_FAILED;
    }
}
