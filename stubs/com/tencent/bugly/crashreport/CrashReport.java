// Stand-in for the crash reporting SDK: records the init and sends nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    private static String sAppId;
    private static boolean sDebug;

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        sAppId = appId;
        sDebug = isDebug;
        Log.i("CrashReport", "init appId=" + sAppId + " debug=" + sDebug + " (nothing is sent)");
    }
}
