/*
 * Treats a longitude as invalid when its text is "4.9E-324" (how Java prints Double.MIN_VALUE) or
 * when it is zero.
 */
package com.welteza.qihuan.utils;

/**
 * 工具类
 */
public class BaiduMapUtil {
	
	// 判断百度地图返回的数字是否为错误地址（null）
	public static boolean isEffectiveLocation(double lng) {
		if(("" + lng).equals("4.9E-324")|| lng == 0.0){
			return false;
		}else{
			return true;
		}
	}
	
	// 判断百度地图返回的数字是否为错误地址（null）
	public static boolean isEffectiveLocation(String lng) {
		// Text counts as zero by prefix, so "0.05" is also rejected.
		if(("" + lng).equals("4.9E-324")|| lng.startsWith("0.0")){
			return false;
		}else{
			return true;
		}
	}
}
