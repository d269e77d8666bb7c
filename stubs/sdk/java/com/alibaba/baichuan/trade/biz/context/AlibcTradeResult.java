// Stand-in for the Alibaba Baichuan trade SDK: the result type of AlibcTradeCallback.onTradeSuccess.
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
}
