package com.welteza.qihuan.constant;

import android.os.Environment;

/**
 * App-wide constants.
 */
public class Constant {

    /** The app's folder on external storage; recordings and downloaded icons go below it. */
    public static final String DEFAULT_DIRECTORY_PATH =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/bike";

    /** Result code of a screen that hands back a scanned code as the "result" extra. */
    public static final int REQUEST_CODE_QRCODE_SCAN = 1001;
}
