/*
 * Login actions a screen calls: SMS-code login, session-id login, SMS code request, and lifecycle
 * hooks.
 */
package com.welteza.qihuan.presenter;

public interface LoginPresenter {
    void onDestroy();

    void onResume();

    void login(String phone, String smsCode, String cid);

    void sidLogin(String sid,String cid);

    void getAuthCode(String phone);
}
