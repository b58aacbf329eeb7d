/*
 * Immutable pair of doubles. It is Serializable so lists of points can ride inside
 * ModelBillingOrder and ModelMyTravel.
 */
package com.welteza.qihuan.model;

import java.io.Serializable;

/**
 * One route point.
 */
public class ModelLatLng implements Serializable {
    private double latitude;
    private double longitude;

    public ModelLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
