/*
 * Serializable snapshot of the current ride, set once by its constructor, so it can be passed
 * between screens in an Intent.
 */
package com.welteza.qihuan.model;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * The ride in progress (car/isChargingOrder): time in seconds and distance in metres so far,
 * with the route points uploaded up to now.
 */
public class ModelBillingOrder implements Serializable {
    private String carId;
    private String carNumber;
    private String lockNumber;
    private String lockPassword;
    /**
     * An int flag here, while ModelUnlock carries the same flag as a string, so each is compared
     * in its own type.
     */
    private int useBluetooth;
    /**
     * 125 here reads as 2 min 5 s.
     */
    private int time;
    private int distance;
    private LinkedList<ModelLatLng> latLngs;

    public ModelBillingOrder(String carId, String carNumber, String lockNumber, String lockPassword, int useBluetooth, int time, int distance, LinkedList<ModelLatLng> latLngs) {
        this.carId = carId;
        this.carNumber = carNumber;
        this.lockNumber = lockNumber;
        this.lockPassword = lockPassword;
        this.useBluetooth = useBluetooth;
        this.time = time;
        this.distance = distance;
        this.latLngs = latLngs;
    }

    public String getCarId() {
        return carId;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public String getLockNumber() {
        return lockNumber;
    }

    public String getLockPassword() {
        return lockPassword;
    }

    public int getUseBluetooth() {
        return useBluetooth;
    }

    public int getTime() {
        return time;
    }

    public int getDistance() {
        return distance;
    }

    /**
     * Returns the held list, not a copy.
     */
    public LinkedList<ModelLatLng> getLatLngs() {
        return latLngs;
    }
}
