/*
 * Shows toasts through the application context; only the two-argument showMsg is throttled,
 * through one static timestamp.
 */
package com.welteza.qihuan.utils;

import android.widget.Toast;

import com.welteza.qihuan.MyApplication;

import java.util.Date;

/**
 * Toast消息提示，控制了重复创建Toast，屏蔽了快速点击时一直创建Toast的问题。
 */
public class ToastUtil {
	static long oldTime = 0;

	// 显示Toast,2秒内多次的点击将不会调用
	public static void showMsg(String content, int duration) {
		// oldTime starts at 0, so the first call shows; after a toast at time t, a call at t+1500
		// ms is dropped and one at t+2001 ms is shown.
		if ((new Date().getTime() - oldTime) > 2000) {
			oldTime = new Date().getTime();
			Toast.makeText(MyApplication.instance.getContext(), content, duration).show();
		}
	}

	// 显示Toast,无延迟
	public static void showMsg(String content) {
		Toast.makeText(MyApplication.instance.getContext(), content, Toast.LENGTH_SHORT).show();
	}

	//长时间显示的Toast
	public static void showMsgLong(String content){
		Toast.makeText(MyApplication.instance.getContext(), content, Toast.LENGTH_LONG).show();
	}

}
