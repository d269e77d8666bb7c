// Stand-in for the Alibaba Baichuan login, a sign-in service that is not rebuilt: showLogin
// answers success with a fixed local session id, and logout answers success.
package com.alibaba.baichuan.trade.biz.login;

public class AlibcLogin {
    private static final AlibcLogin INSTANCE = new AlibcLogin();
    private static final String LOCAL_OPEN_ID = "local-session";

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    public void showLogin(AlibcLoginCallback callback) {
        callback.onSuccess(0, "login success", LOCAL_OPEN_ID);
    }

    public void logout(AlibcLoginCallback callback) {
        callback.onSuccess(0, "logout success", null);
    }
}
