// Stand-in for the crash reporting SDK: records the init and sends nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        Log.i("CrashReport", "init appId=" + appId + " debug=" + isDebug + " (nothing is sent)");
    }
}
