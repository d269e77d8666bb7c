// Stand-in for the Alibaba Baichuan trade SDK: what to do when the native open fails.
package com.alibaba.baichuan.trade.biz.applink.adapter;

public enum AlibcFailModeType {
    AlibcNativeFailModeJumpBROWER
}
