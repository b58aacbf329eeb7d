/*
 * Requests the main screen makes: bikes near a position by type, bike types, user info, location
 * reports, billing, unpaid orders and reservations.
 */
package com.welteza.qihuan.presenter;

public interface MainPresenter {

    void getBikeList(String carType, String lat, String lng);

    void getBikeType();


    void getUserInfo();

    void submitLocation(String bikeId, String distance);

    void getBillingInfo();

    void getNotPayOrder();

    void submitAppointmentBike(String bikeId);

    void submitCancelAppointmentBike(String bikeId);
}
