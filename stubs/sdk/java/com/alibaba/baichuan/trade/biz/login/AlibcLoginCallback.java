// Stand-in for the Alibaba Baichuan login (a sign-in service): the answer to AlibcLogin calls.
package com.alibaba.baichuan.trade.biz.login;

public interface AlibcLoginCallback {
    void onSuccess(int code, String message, String openId);

    void onFailure(int code, String message);
}
