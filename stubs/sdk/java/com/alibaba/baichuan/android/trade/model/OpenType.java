// Stand-in for the Alibaba Baichuan trade SDK: how a page is opened (Native: outside the app).
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Native
}
