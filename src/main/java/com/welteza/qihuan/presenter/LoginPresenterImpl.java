/*
 * Forwards login and SMS-code requests from a LoginView to its own LoginInteractorImpl, passing
 * itself as the listener. It relays each result back to the view. After onDestroy the view
 * reference is null, so late results are dropped.
 */
package com.welteza.qihuan.presenter;

import com.welteza.qihuan.activity.LoginView;
import com.welteza.qihuan.interactor.LoginInteractor;
import com.welteza.qihuan.interactor.LoginInteractorImpl;

/**
 * 描述：登录（注册）的PresenterImpl层
 */
public class LoginPresenterImpl implements LoginPresenter,LoginInteractor.LoginFinishedListener,LoginInteractor.AuthCodeListener {


    /**
     * Null once onDestroy runs; every callback checks it before use.
     */
    private LoginView loginView;
    private LoginInteractor loginInteractor;
    public LoginPresenterImpl(LoginView loginView) {
        this.loginView = loginView;
        loginInteractor = new LoginInteractorImpl();

    }




    @Override
    public void onSuccess(Object object) {
        if (loginView != null) {
            loginView.loginSuccess(object);
        }
    }

    @Override
    public void onFail(int errorCode, String error) {
        if (loginView != null) {
            loginView.loginFail(errorCode,error);
        }
    }

    @Override
    public void login(String phone, String authcode,String cid) {
        // Results come back through onSuccess or onFail on this object.
        loginInteractor.login(phone,authcode,cid, this);
    }

    @Override
    public void sidLogin(String sid,String cid) {
        loginInteractor.sidLogin(sid,cid,this);
    }

    @Override
    public void getAuthCode(String phone) {
        // Works like login, but results come back through the AuthCodeListener callbacks
        // onAuthCodeSuccess and onAuthCodeFail.
        loginInteractor.getAuthCode(phone,this);

    }

    @Override
    public void onDestroy() {
        // Clearing the view releases the screen while requests may still be pending and turns
        // later callbacks into no-ops.
        loginView = null;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onAuthCodeSuccess(Object object) {
        if (loginView!=null){
            loginView.getAuthCodeSuccess(object);
        }
    }

    @Override
    public void onAuthCodeFail(int resultCode, String result) {
        if (loginView!=null){
            loginView.getAuthCodeFail(resultCode,result);
        }
    }
}
