/*
 * Implements MainInteractor by storing each caller's listener in its own field, firing the
 * matching request on the shared HttpParameterUtil with a private Handler, and later dispatching
 * the Handler's reply messages in disposeData. Each request type owns a pair of what codes, a
 * positive one for success and its negative for failure, so a single Handler serves all eight
 * calls. Every request method assigns its listener before sending, so the listener is in place
 * when the reply comes back. Only one listener per request type is kept, so overlapping calls of
 * the same kind all report to the latest listener.
 */
package com.welteza.qihuan.interactor;

import android.os.Handler;
import android.os.Message;

import com.welteza.qihuan.model.ModelBikeInfo;
import com.welteza.qihuan.model.ModelBikeType;
import com.welteza.qihuan.model.ModelBillingOrder;
import com.welteza.qihuan.model.ModelLockInfo;
import com.welteza.qihuan.model.ModelUserInfo;
import com.welteza.qihuan.okhttp.HttpParameterUtil;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

public class MainInteractorImpl implements MainInteractor {
    /**
     * One slot per request type; each slot is written by its request method and read in
     * disposeData when the reply for that type arrives.
     */
    private BikeTypeListener mBikeTypeListener;
    private BikeListListener mBikeListListener;
    private UserInfoListener mUserInfoListener;
    private LocationListener mLocationListener;
    private BillingInfoListener mBillingInfoListener;
    private NotPayOrderListener mNotPayOrderListener;
    private AppointmentBikeListener mAppointmentBikeListener;
    private CancelAppointmentBikeListener mCancelAppointmentBikeListener;
    /**
     * Built during construction, so it is bound to the Looper of the thread that creates this
     * object.
     */
    private MyHandler mHandler = new MyHandler(this);

    /**
     * The code pairs are 110 bike types, 111 bike list, 112 user info, 119 location, 121 billing,
     * 122 unpaid order, 136 appointment and 137 cancel appointment. For a failure such as -111,
     * arg1 holds the error code and obj holds the message string. Codes not listed fall through
     * and are ignored.
     */
    private void disposeData(Message msg) {
        switch (msg.what) {
            case 110:
                // Only the LinkedList type is checked at runtime, not its element type, so a list
                // holding other elements fails later, where the elements are read.
                mBikeTypeListener.onBikeTypeSuccess((LinkedList<ModelBikeType>) msg.obj);
                break;
            case -110:
                mBikeTypeListener.onBikeTypeFail(msg.arg1, (String) msg.obj);
                break;
            case 111:
                mBikeListListener.onBikeListSuccess((LinkedList<ModelBikeInfo>) msg.obj);
                break;
            case -111:
                mBikeListListener.onBikeListFail(msg.arg1, (String) msg.obj);
                break;
            case 112:
                mUserInfoListener.onUserInfoSuccess((ModelUserInfo) msg.obj);
                break;
            case -112:
                mUserInfoListener.onUserInfoFail(msg.arg1, (String) msg.obj);
                break;
            case 119:
                // msg.obj is not read for a successful location submit.
                mLocationListener.onLocationSuccess();
                break;
            case -119:
                mLocationListener.onLocationFail(msg.arg1, (String) msg.obj);
                break;
            case 121:
                mBillingInfoListener.onBillingInfoSuccess((ModelBillingOrder) msg.obj);
                break;
            case -121:
                mBillingInfoListener.onBillingInfoFail(msg.arg1, (String) msg.obj);
                break;
            case 122:
                mNotPayOrderListener.onNotPayOrderSuccess((ModelLockInfo) msg.obj);
                break;
            case -122:
                mNotPayOrderListener.onNotPayOrderFail(msg.arg1, (String) msg.obj);
                break;
            case 136:
                // The reply's obj is not passed on; the listener receives an empty string.
                mAppointmentBikeListener.onAppointmentBikeSuccess("");
                break;
            case -136:
                mAppointmentBikeListener.onAppointmentBikeFail(msg.arg1, (String) msg.obj);
                break;
            case 137:
                mCancelAppointmentBikeListener.onCancelAppointmentBikeSuccess("");
                break;
            case -137:
                mCancelAppointmentBikeListener.onCancelAppointmentBikeFail(msg.arg1, (String) msg.obj);
                break;
        }
    }

    @Override
    public void getBikeType(BikeTypeListener listener) {
        mBikeTypeListener = listener;
        // The listener is stored before the request is sent, so even a fast reply finds it set.
        HttpParameterUtil.getInstance().requestBikeType(mHandler);
    }

    @Override
    public void getBikeList(String carStyle, String lat, String lng, BikeListListener listener) {
        mBikeListListener = listener;
        // carStyle, lat and lng are forwarded unchanged.
        HttpParameterUtil.getInstance().requestBikeList(carStyle, lat, lng, mHandler);
    }

    @Override
    public void getUserInfo(UserInfoListener listener) {
        mUserInfoListener = listener;
        HttpParameterUtil.getInstance().requestUserInfo(mHandler);
    }

    @Override
    public void submitLocation(String bikeId, String distance, LocationListener listener) {
        mLocationListener = listener;
        // bikeId and distance are forwarded as strings.
        HttpParameterUtil.getInstance().requestSubmitLocation(bikeId, distance, mHandler);
    }

    @Override
    public void getBillingInfo(BillingInfoListener listener) {
        mBillingInfoListener = listener;
        HttpParameterUtil.getInstance().requestBillingInfo(mHandler);
    }

    @Override
    public void getNotPayOrder(NotPayOrderListener listener) {
        mNotPayOrderListener = listener;
        HttpParameterUtil.getInstance().requestNotPayOrder(mHandler);
    }

    @Override
    public void submitAppointmentBike(String bikeId, AppointmentBikeListener listener) {
        mAppointmentBikeListener = listener;
        HttpParameterUtil.getInstance().requestAppointmentBike(bikeId, mHandler);
    }

    @Override
    public void submitCancelAppointmentBike(String bikeId, CancelAppointmentBikeListener listener) {
        mCancelAppointmentBikeListener = listener;
        HttpParameterUtil.getInstance().requestCancelAppointmentBike(bikeId, mHandler);
    }

    /**
     * Holds the interactor weakly so pending replies do not keep it alive; a reply that arrives
     * after the interactor is collected is dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<MainInteractorImpl> mImpl;

        public MyHandler(MainInteractorImpl mImpl) {
            this.mImpl = new WeakReference<>(mImpl);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mImpl.get() != null) mImpl.get().disposeData(msg);
        }
    }
}
