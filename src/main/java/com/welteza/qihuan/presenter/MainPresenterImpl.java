/*
 * Connects a MainView to a MainInteractorImpl. Each request method forwards its arguments to the
 * interactor with this object as the listener. Each success or fail callback passes its result on
 * to the view when one is set. getBikeList(int) instead builds a list of sample bikes in memory
 * without calling the interactor.
 */
package com.welteza.qihuan.presenter;

import com.welteza.qihuan.activity.MainView;
import com.welteza.qihuan.interactor.MainInteractor;
import com.welteza.qihuan.interactor.MainInteractorImpl;
import com.welteza.qihuan.model.ModelBikeInfo;
import com.welteza.qihuan.model.ModelBikeType;
import com.welteza.qihuan.model.ModelBillingOrder;
import com.welteza.qihuan.model.ModelLockInfo;
import com.welteza.qihuan.model.ModelUserInfo;

import java.util.LinkedList;

/**
 * 描述：获取单车列表
 */
public class MainPresenterImpl implements MainPresenter,MainInteractor.BikeListListener,MainInteractor.BikeTypeListener,MainInteractor.UserInfoListener,MainInteractor.LocationListener,MainInteractor.BillingInfoListener,MainInteractor.NotPayOrderListener,MainInteractor.AppointmentBikeListener,MainInteractor.CancelAppointmentBikeListener {


    /**
     * Every relay checks this for null before calling the view.
     */
    private MainView mMainView;
    private MainInteractor mMainInteractor;
    public MainPresenterImpl(MainView mainView) {
        mMainView = mainView;
        mMainInteractor = new MainInteractorImpl();
    }


    /**
     * Like each relay below, this drops the result silently when no view is set.
     */
    @Override
    public void onBikeListSuccess(LinkedList<ModelBikeInfo> list) {
        if (mMainView != null) {
            mMainView.getBikeListSuccess(list);
        }
    }

    @Override
    public void onBikeListFail(int errorCode, String error) {
        if (mMainView != null) {
            mMainView.getBikeListFail(errorCode, error);
        }
    }

    @Override
    public void onBikeTypeSuccess(LinkedList<ModelBikeType> list) {
        if (mMainView != null) {
            mMainView.getBikeTypeSuccess(list);
        }
    }

    @Override
    public void onBikeTypeFail(int errorCode, String error) {
        if (mMainView != null) {
            mMainView.getBikeTypeFail(errorCode, error);
        }
    }

    @Override
    public void getBikeType() {
        mMainInteractor.getBikeType(this);
    }


    /**
     * The parameters are named latitude and longitude here but lat and lng in the interface; they
     * are forwarded in the same order after carType.
     */
    @Override
    public void getBikeList(String carType, String latitude, String longitude) {
        mMainInteractor.getBikeList(carType,latitude,longitude,this);
    }

    @Override
    public void getUserInfo() {
        mMainInteractor.getUserInfo(this);
    }

    /**
     * Both strings are forwarded unchanged and in order, matching MainPresenter's (bikeId,
     * distance) order.
     */
    @Override
    public void submitLocation(String bikeId, String distance) {
        mMainInteractor.submitLocation(bikeId,distance,this);
    }

    @Override
    public void getBillingInfo() {
        mMainInteractor.getBillingInfo(this);
    }

    @Override
    public void getNotPayOrder() {
        mMainInteractor.getNotPayOrder(this);
    }

    @Override
    public void submitAppointmentBike(String bikeId) {

    }

    @Override
    public void submitCancelAppointmentBike(String bikeId) {

    }

    @Override
    public void onUserInfoSuccess(ModelUserInfo userInfo) {
        if (mMainView != null) {
            mMainView.getUserInfoSuccess(userInfo);
        }
    }

    @Override
    public void onUserInfoFail(int errorCode, String error) {
        if (mMainView != null) {
            mMainView.getUserInfoFail(errorCode, error);
        }
    }

    /**
     * An overload not declared in MainPresenter that returns sample data: type 1 gives 10 bikes,
     * type 0 gives 20, and any other value gives 5.
     */
    public LinkedList<ModelBikeInfo> getBikeList(int type) {
        LinkedList<ModelBikeInfo> mList = new LinkedList<>();
        int count =0;
        if (type==1){
            count = 10;
        }else if (type==0){
            count = 20;
        }else {
            count =5;
        }
        // For i = 9 the bike gets id "9", second field "0" (9 % 3), both code fields "00009", and
        // coordinates 22.33234 + 0.0009 ≈ 22.33324 and 113.33324. The codes are plain
        // concatenation, so i = 10 gives "000010", one character longer.
        for (int i=0;i<count;i++) {
            // Each bike sits 0.0001 degrees further in both latitude and longitude than the one
            // before it, so the points form a diagonal line. The last constructor argument is
            // null.
            ModelBikeInfo bikeInfo = new ModelBikeInfo(""+i,""+i%3,"0000"+i,"0000"+i,"描述",22.33234+0.0001*i,113.33234+0.0001*i,"","000111","0.5元/30分钟","0","0","1","2017-4-25","2017-4-25",null);
            mList.add(bikeInfo);
        }
        return mList;
    }

    @Override
    public void onLocationSuccess() {
        if (mMainView != null) {
            mMainView.submitLocationSuccess();
        }
    }

    @Override
    public void onLocationFail(int errorCode, String error) {
        if (mMainView != null) {
            mMainView.submitLocationFail(errorCode,error);
        }
    }

    /**
     * Billing and unpaid-order results carry different model types, ModelBillingOrder and
     * ModelLockInfo, and are relayed unchanged.
     */
    @Override
    public void onBillingInfoSuccess(ModelBillingOrder model) {
        if (mMainView != null) {
            mMainView.getBillingInfoSuccess(model);
        }
    }

    @Override
    public void onBillingInfoFail(int errorCode, String error) {
        if (mMainView != null) {
            mMainView.getBillingInfoFail(errorCode,error);
        }
    }

    @Override
    public void onNotPayOrderSuccess(ModelLockInfo model) {
        if (mMainView != null) {
            mMainView.getNotPayOrderSuccess(model);
        }
    }

    @Override
    public void onNotPayOrderFail(int errorCode, String error) {
        if (mMainView != null) {
            mMainView.getNotPayOrderFail(errorCode,error);
        }
    }

    @Override
    public void onAppointmentBikeSuccess(Object model) {

    }

    @Override
    public void onAppointmentBikeFail(int errorCode, String error) {

    }

    @Override
    public void onCancelAppointmentBikeSuccess(Object model) {

    }

    @Override
    public void onCancelAppointmentBikeFail(int errorCode, String error) {

    }
}
