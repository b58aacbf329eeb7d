package com.welteza.qihuan.utils;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

/**
 * Device facts and system settings.
 */
public class SystemUtil {

    /**
     * Whether location is on: the GPS provider or the network provider is enabled.
     */
    public static boolean isOPenGPS(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Opens the system's location settings so the user can turn GPS on.
     */
    public static void toSettingGPS(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        context.startActivity(intent);
    }

    /**
     * The phone's model name, e.g. "Pixel 3".
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }
}
