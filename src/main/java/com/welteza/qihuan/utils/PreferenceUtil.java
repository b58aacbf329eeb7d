package com.welteza.qihuan.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.welteza.qihuan.MyApplication;

/**
 * The app's saved settings (session id, user, location, language...), kept in the default
 * SharedPreferences of the application. The commit methods write synchronously.
 */
public class PreferenceUtil {

    private static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.instance);
    }

    public static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static boolean commitString(String key, String value) {
        return getPreferences().edit().putString(key, value).commit();
    }

    public static int getInt(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public static boolean commitInt(String key, int value) {
        return getPreferences().edit().putInt(key, value).commit();
    }
}
