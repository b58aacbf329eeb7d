/*
 * Reads typed values from a JSONObject without throwing: a null object, a missing or JSON-null
 * key, and a value that cannot be converted all give "" for strings and 0 for numbers, with the
 * exception only printed.
 */
package com.welteza.qihuan.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json数据的工具类
 */
public class JsonUtil {

	public static String getString(JSONObject mJObj, String key) {
		String mString = "";
		try {
			if (mJObj == null) {
				mString = "";
			} else {
				// isNull is true for both an absent key and an explicit JSON null, so both give
				// "".
				mString = mJObj.isNull(key) ? "" : mJObj.getString(key);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mString;
	}


	public static int getInt(JSONObject mJObj, String key) {
		int mInt = 0;
		try {
			if (mJObj != null) {
				// A value such as "12abc" makes getInt throw; the catch leaves mInt at its initial
				// 0.
				mInt = mJObj.isNull(key) ? 0 : mJObj.getInt(key);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mInt;
	}


	public static long getLong(JSONObject mJObj, String key) {
		long mLong = 0;
		try {
			if (mJObj != null) {
				mLong = mJObj.isNull(key) ? 0 : mJObj.getLong(key);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mLong;
	}


	public static double getDouble(JSONObject mJObj, String key) {
		double mDouble = 0;
		try {
			if (mJObj != null) {
				mDouble = mJObj.isNull(key) ? 0 : mJObj.getDouble(key);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mDouble;
	}

}
