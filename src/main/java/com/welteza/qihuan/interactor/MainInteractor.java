/*
 * Declares eight asynchronous requests (bike types, bikes for a style and coordinates, user info,
 * submitting a location, billing info, an unpaid order, and making or cancelling a bike
 * appointment), each paired with its own listener interface. Every listener has a success method
 * that carries the result, if there is one, and a failure method that takes a numeric code and a
 * message.
 */
package com.welteza.qihuan.interactor;

import com.welteza.qihuan.model.ModelBikeInfo;
import com.welteza.qihuan.model.ModelBikeType;
import com.welteza.qihuan.model.ModelBillingOrder;
import com.welteza.qihuan.model.ModelLockInfo;
import com.welteza.qihuan.model.ModelUserInfo;

import java.util.LinkedList;

public interface MainInteractor {
    void getBikeType(BikeTypeListener listener);

    /**
     * Coordinates travel as strings, so callers must format latitude and longitude themselves
     * before calling.
     */
    void getBikeList(String carStyle, String lat, String lng, BikeListListener listener);

    interface BikeTypeListener {
        void onBikeTypeSuccess(LinkedList<ModelBikeType> bikeTypeList);

        void onBikeTypeFail(int code, String msg);
    }

    interface BikeListListener {
        void onBikeListSuccess(LinkedList<ModelBikeInfo> bikeInfoList);

        void onBikeListFail(int code, String msg);
    }

    void getUserInfo(UserInfoListener listener);

    void submitLocation(String bikeId, String distance, LocationListener listener);

    void getBillingInfo(BillingInfoListener listener);

    void getNotPayOrder(NotPayOrderListener listener);

    void submitAppointmentBike(String bikeId, AppointmentBikeListener listener);

    void submitCancelAppointmentBike(String bikeId, CancelAppointmentBikeListener listener);

    interface UserInfoListener {
        void onUserInfoSuccess(ModelUserInfo info);

        void onUserInfoFail(int code, String msg);
    }

    interface LocationListener {
        /**
         * Success carries no payload; only the failure path reports any detail.
         */
        void onLocationSuccess();

        void onLocationFail(int code, String msg);
    }

    interface BillingInfoListener {
        void onBillingInfoSuccess(ModelBillingOrder order);

        void onBillingInfoFail(int code, String msg);
    }

    interface NotPayOrderListener {
        /**
         * The unpaid order arrives as a ModelLockInfo, the type that holds the route, cost and
         * pay-status fields.
         */
        void onNotPayOrderSuccess(ModelLockInfo order);

        void onNotPayOrderFail(int code, String msg);
    }

    interface AppointmentBikeListener {
        /**
         * Success carries an Object whose content is chosen by the implementation, so callers
         * should not depend on it.
         */
        void onAppointmentBikeSuccess(Object object);

        void onAppointmentBikeFail(int code, String msg);
    }

    interface CancelAppointmentBikeListener {
        void onCancelAppointmentBikeSuccess(Object object);

        void onCancelAppointmentBikeFail(int code, String msg);
    }
}
