/*
 * Supplies colors in two ways: one resource color looked up through the application-wide instance,
 * and a fixed palette of 33 RGB colors.
 */
package com.welteza.qihuan.utils;

import android.graphics.Color;

import com.welteza.qihuan.MyApplication;

import java.util.LinkedList;

/**
 *	获取颜色值 
 */
public class ColorUtil {

	/**
	 * Needs MyApplication.instance to be set before the call; an id missing from the resources
	 * makes Resources throw NotFoundException.
	 */
	public static int getColor(int resId){
		return MyApplication.instance.getResources().getColor(resId);
	}


	/**
	 * 获取颜色列表
	 * @return
	 */
	public static LinkedList<Integer> getColorList(){

		// A new list is built on each call, so a caller can remove or reorder entries without
		// affecting other callers.
		LinkedList<Integer> list = new LinkedList<Integer>();
		list.add(Color.rgb(148,42,133));
		list.add(Color.rgb(241,62,1));
		list.add(Color.rgb(242,167,69));
		// Some colors repeat (this one again at index 7, and rgb(148,222,133) at indexes 4 and 8),
		// so callers that pick by index get the same color at those positions.
		list.add(Color.rgb(1,170,211));
		list.add(Color.rgb(148,222,133));
		list.add(Color.rgb(33,62,1));
		list.add(Color.rgb(1,170,255));
		list.add(Color.rgb(1,170,211));
		list.add(Color.rgb(148,222,133));
		list.add(Color.rgb(241,62,222));
		list.add(Color.rgb(242,167,166));
		list.add(Color.rgb(222,170,255));
		list.add(Color.rgb(148,33,133));
		list.add(Color.rgb(33,62,1));
		list.add(Color.rgb(111,32,222));
		list.add(Color.rgb(132,17,166));
		list.add(Color.rgb(222,88,66));
		list.add(Color.rgb(168,133,13));
		list.add(Color.rgb(53,162,33));
		list.add(Color.rgb(153,103,153));
		list.add(Color.rgb(51,52,242));
		list.add(Color.rgb(255,32,144));
		list.add(Color.rgb(0,255,51));
		list.add(Color.rgb(51,51,255));
		list.add(Color.rgb(204,255,0));
		list.add(Color.rgb(255,255,0));
		list.add(Color.rgb(255,255,204));
		list.add(Color.rgb(204,51,11));
		list.add(Color.rgb(241,0,122));
		list.add(Color.rgb(32,244,55));
		list.add(Color.rgb(98,144,222));
		list.add(Color.rgb(168,244,33));
		list.add(Color.rgb(34,94,133));

		return list;
	}
	

}
