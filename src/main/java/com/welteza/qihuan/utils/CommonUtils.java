package com.welteza.qihuan.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.WindowManager;

import com.welteza.qihuan.MyApplication;

import java.util.Locale;

/**
 * Small helpers used across the screens: sizes, phone numbers, app version, network, text colour,
 * status bar, language and Bluetooth.
 */
public class CommonUtils {

    /**
     * dp to pixels for the context's screen density, rounded.
     */
    public static int dp2px(float dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Whether the text is a mainland mobile number: 11 digits, starting 13 to 19.
     */
    public static boolean isMobile(String phone) {
        return phone.matches("1[3-9]\\d{9}");
    }

    /**
     * The app's versionCode, or 0 if the package can't be read.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * The app's versionName, or "" if the package can't be read.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Whether there is an active, connected network.
     */
    public static boolean isNetWorkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The text with the characters from start (inclusive) to end (exclusive) in the colour, given
     * as "#RRGGBB".
     */
    public static SpannableString getSpannableString(String color, String text, int start, int end) {
        SpannableString sp = new SpannableString(text);
        sp.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    /**
     * Makes the status bar translucent (Android 4.4 and later), so the content draws under it.
     */
    public static void setTranslucentStatus(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * The status bar's height in pixels, from the system's status_bar_height, or 0 if none.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * The screen's width in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The app's current locale as language and country, e.g. "zh_CN" or "en_US" ("en" when the
     * locale names no country). It follows the language chosen in SwitchLanguageActivity.
     */
    public static String getLanguage() {
        Locale locale = MyApplication.instance.getResources().getConfiguration().locale;
        return locale.toString();
    }

    /**
     * The text as an int, or 0 when it is missing, empty or not a whole number.
     */
    public static int getInt(String text) {
        if (text == null) return 0;
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Whether the device has Bluetooth and it is switched on.
     */
    public static boolean checkBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
