/*
 * Callbacks the login presenter uses to report login and code requests and to toggle the loading
 * dialog.
 */
package com.welteza.qihuan.activity;

/**
 * 登录页面
 */
public interface LoginView {

    public void loginSuccess(Object object);

    public void loginFail(int code, String msg);

    public void getAuthCodeSuccess(Object object);

    public void getAuthCodeFail(int code, String msg);

    public void showDialogHint();

    public void cancelDialogHint();

}
