package com.welteza.qihuan.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date and time strings.
 */
public class DateUtil {

    /**
     * The current time as whole seconds since 1970 in decimal, e.g. "1700000000": the form of the
     * ride's start and end times sent to car/closeLock, where a Bluetooth lock reports its end
     * time the same way.
     */
    public static String getStringDate() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * Yesterday's date as "yyyy-MM-dd", e.g. "2024-03-01" on 2 March 2024.
     */
    public static String getStringYesterdayDateShort() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }
}
