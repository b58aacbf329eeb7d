/*
 * Looks up a string resource through the application-wide context; MyApplication.instance must
 * already be set.
 */
package com.welteza.qihuan.utils;

import com.welteza.qihuan.MyApplication;

/**
 * 根据resId获取String
 */
public class StringUtil {

	/**
	 * 根据resId获取String
	 */
	public static String getString(int id){
		return MyApplication.instance.getContext().getString(id);
	}

}
