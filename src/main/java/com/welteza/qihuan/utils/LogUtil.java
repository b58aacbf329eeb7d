package com.welteza.qihuan.utils;

import android.util.Log;

import java.util.Map;

/**
 * Logging through android.util.Log.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Logs each parameter of a request as "key=value", one line each.
     */
    public static void showRequestParams(Map<String, String> params) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            Log.d("request params", entry.getKey() + "=" + entry.getValue());
        }
    }
}
