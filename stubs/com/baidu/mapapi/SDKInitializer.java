// Stand-in for the Baidu SDK: start-up of the map SDK; keeps the application context only.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context context;

    public static void initialize(Context c) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    /** The context given to initialize (used for the geocoder). */
    public static Context getContext() {
        return context;
    }
}
