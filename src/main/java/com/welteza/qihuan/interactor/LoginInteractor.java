/*
 * Contract for signing in either by phone plus auth code or by sid, and for requesting an auth
 * code; each call answers later through the listener passed in.
 */
package com.welteza.qihuan.interactor;

public interface LoginInteractor {
    void login(String phone, String authcode, String cid, LoginFinishedListener listener);

    void sidLogin(String sid, String cid, LoginFinishedListener listener);

    void getAuthCode(String phone, AuthCodeListener listener);

    interface LoginFinishedListener {
        void onSuccess(Object data);

        void onFail(int code, String msg);
    }

    interface AuthCodeListener {
        void onAuthCodeSuccess(Object data);

        void onAuthCodeFail(int code, String msg);
    }
}
