/*
 * Loads user_manual_data.xml from the app's assets with a SAX parser and a manual handler, then
 * numbers each group and each item inside it by position. It returns null when opening or parsing
 * fails.
 */
package com.welteza.qihuan.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.welteza.qihuan.model.ModelUserManual;

import java.io.InputStream;
import java.util.LinkedList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * xml数据解析类
 */

public class XmlParserUtil {

	/**获取用户手册列表数据
	 * @param mContext 上下文
	 * @return
	 */
	public static LinkedList<ModelUserManual> getUserManulList(Context mContext){
		LinkedList<ModelUserManual> mManualList = null;

		AssetManager assets = mContext.getAssets();
		
		try{
			InputStream input = assets.open("user_manual_data.xml");
			
			SAXParserFactory spf = SAXParserFactory.newInstance();
			
			SAXParser parser = spf.newSAXParser();
			
			XmlParserManualHandler handler = new XmlParserManualHandler();
			
			parser.parse(input, handler);
			
			input.close();
			
			// Reached only if parsing succeeded; on any exception mManualList stays null.
			mManualList = handler.getDataList();
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
		if(mManualList != null){
			for(int i = 0; i < mManualList.size(); i++){
				// Each group gets its index as both id (text) and position, and starts collapsed.
				mManualList.get(i).setId(i + "");
				mManualList.get(i).setPosition(i);
				mManualList.get(i).setUnfoldFlag(false);

				// Items are numbered within their group, and fPosition records the group index;
				// e.g. the third item of the second group gets id "2", position 2 and fPosition 1.
				// getmItemList must not be null for any group.
				for (int j = 0; j < mManualList.get(i).getmItemList().size(); j++){
					mManualList.get(i).getmItemList().get(j).setId(j+"");
					mManualList.get(i).getmItemList().get(j).setPosition(j);
					mManualList.get(i).getmItemList().get(j).setfPosition(i);
				}
			}
		}
		
		return mManualList;
	}
}
