/*
 * Implements the login contract by handing each request to the shared HttpParameterUtil instance
 * together with a private Handler, then routing the Handler's reply messages to whichever listener
 * the latest call stored. Replies arrive as Message objects whose what field selects success or
 * failure for either login or auth code, and disposeData does that routing.
 */
package com.welteza.qihuan.interactor;

import android.os.Handler;
import android.os.Message;

import com.welteza.qihuan.okhttp.HttpParameterUtil;

import java.lang.ref.WeakReference;

public class LoginInteractorImpl implements LoginInteractor {
    /**
     * Only the most recent listener is kept, so if login or sidLogin is called again before the
     * first reply arrives, both replies go to the newer listener.
     */
    private LoginFinishedListener listener;
    private AuthCodeListener mAuthCodeListener;
    /**
     * Created along with the instance; Handler's no-argument constructor binds it to the Looper of
     * the creating thread, so this class has to be constructed on a thread that has one.
     */
    private MyHandler mHandler = new MyHandler(this);

    @Override
    public void login(String phone, String authcode, String cid, LoginFinishedListener listener) {
        this.listener = listener;
        // The first argument tags the request mode and the last string slot stays empty here; cid
        // is not forwarded.
        HttpParameterUtil.getInstance().requestLogin("login", phone, authcode, "", mHandler);
    }

    @Override
    public void sidLogin(String sid, String cid, LoginFinishedListener listener) {
        this.listener = listener;
        // Same request as login but tagged sidLogin, with the phone and auth code slots empty and
        // only sid filled.
        HttpParameterUtil.getInstance().requestLogin("sidLogin", "", "", sid, mHandler);
    }

    @Override
    public void getAuthCode(String phone, AuthCodeListener listener) {
        mAuthCodeListener = listener;
        HttpParameterUtil.getInstance().requestValidationCode(phone, mHandler);
    }

    /**
     * Positive what values carry a success payload in obj, and their negatives carry an error code
     * in arg1 and a message string in obj. For example, 102 reaches onSuccess and -102 reaches
     * onFail. Any other what value is ignored.
     */
    private void disposeData(Message msg) {
        switch (msg.what) {
            case 102:
                listener.onSuccess(msg.obj);
                break;
            case -102:
                listener.onFail(msg.arg1, (String) msg.obj);
                break;
            case 105:
                mAuthCodeListener.onAuthCodeSuccess(msg.obj);
                break;
            case -105:
                mAuthCodeListener.onAuthCodeFail(msg.arg1, (String) msg.obj);
                break;
        }
    }

    /**
     * Static and holding a WeakReference, so queued replies do not keep the interactor reachable;
     * once the interactor has been collected, handleMessage drops the message.
     */
    private static class MyHandler extends Handler {
        private WeakReference<LoginInteractorImpl> mImpl;

        public MyHandler(LoginInteractorImpl mImpl) {
            this.mImpl = new WeakReference<LoginInteractorImpl>(mImpl);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mImpl.get() != null) mImpl.get().disposeData(msg);
        }
    }
}
