// Stand-in for the Alibaba Baichuan trade SDK: display settings handed to AlibcTrade.
package com.alibaba.baichuan.android.trade.model;

import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;

public class AlibcShowParams {
    public String backUrl;
    public OpenType openType;
    public AlibcFailModeType nativeOpenFailedMode;
}
