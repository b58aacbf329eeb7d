package com.welteza.qihuan.utils;

import com.welteza.qihuan.constant.Constant;

/**
 * Paths of files the app keeps on external storage.
 */
public class FileUtil {

    /** Map marker icons of bikes: the usual one and the red-envelope one. */
    public static final String BIKE_ICON_BASE_PATH = Constant.DEFAULT_DIRECTORY_PATH + "/icon/bike_base.png";
    public static final String BIKE_ICON_RED_PATH = Constant.DEFAULT_DIRECTORY_PATH + "/icon/bike_red.png";
}
