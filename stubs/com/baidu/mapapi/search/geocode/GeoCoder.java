// Stand-in for the Baidu SDK: geocoding search, answered by Android's Geocoder.
package com.baidu.mapapi.search.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.SearchResult;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GeoCoder {

    private static Geocoder geocoder;
    private static Context geocoderContext;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private volatile boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    /** The Android geocoder that answers every lookup (one for the context given to SDKInitializer). */
    public static synchronized Geocoder getGeocoder() {
        Context context = SDKInitializer.getContext();
        if (context == null) return null;
        if (geocoder == null || geocoderContext != context) {
            geocoder = new Geocoder(context, Locale.getDefault());
            geocoderContext = context;
        }
        return geocoder;
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /**
     * Looks the point up on a background thread; the result reaches the listener on the main
     * looper. No address gives RESULT_NOT_FOUND, a failing lookup NETWORK_ERROR.
     */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed || option == null || option.location == null) return false;
        Geocoder geocoder = getGeocoder();
        new Thread(() -> {
            ReverseGeoCodeResult result = new ReverseGeoCodeResult();
            try {
                List<Address> found = null;
                if (geocoder != null && Geocoder.isPresent())
                    found = geocoder.getFromLocation(option.location.latitude, option.location.longitude, 1);
                if (found == null || found.isEmpty()) result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                else result.address = format(found.get(0));
            } catch (IOException e) {
                result.error = SearchResult.ERRORNO.NETWORK_ERROR;
            }
            handler.post(() -> {
                if (!destroyed && listener != null) listener.onGetReverseGeoCodeResult(result);
            });
        }, "GeoCoder").start();
        return true;
    }

    // The address line, or else province, city, district, street and number run together.
    private static String format(Address a) {
        if (a.getMaxAddressLineIndex() >= 0 && a.getAddressLine(0) != null) return a.getAddressLine(0);
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{a.getAdminArea(), a.getLocality(), a.getSubLocality(),
                a.getThoroughfare(), a.getSubThoroughfare()}) {
            if (part != null && sb.indexOf(part) < 0) sb.append(part);
        }
        return sb.toString();
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
