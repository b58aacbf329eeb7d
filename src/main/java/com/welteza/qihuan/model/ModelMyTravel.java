/*
 * Immutable trip record for the travel list. Its point list lets a screen draw the route.
 */
package com.welteza.qihuan.model;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * One finished trip (user/getMyRoute); routeTime is in seconds, kept as a string.
 */
public class ModelMyTravel implements Serializable {
    private String number;
    private String money;
    private String routeDate;
    /**
     * Needs parsing before formatting: "95" is 1 min 35 s.
     */
    private String routeTime;
    private LinkedList<ModelLatLng> mLatLngList;

    public ModelMyTravel(String number, String money, String routeDate, String routeTime, LinkedList<ModelLatLng> mLatLngList) {
        this.number = number;
        this.money = money;
        this.routeDate = routeDate;
        this.routeTime = routeTime;
        this.mLatLngList = mLatLngList;
    }

    public String getNumber() {
        return number;
    }

    public String getMoney() {
        return money;
    }

    public String getRouteDate() {
        return routeDate;
    }

    public String getRouteTime() {
        return routeTime;
    }

    /**
     * Returns the stored list itself.
     */
    public LinkedList<ModelLatLng> getmLatLngList() {
        return mLatLngList;
    }
}
