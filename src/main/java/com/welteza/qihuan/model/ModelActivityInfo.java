/*
 * Filled only through its constructor and read through getters. It is Serializable so it can
 * travel as an Intent extra, which holds only because every field is a String, an int or a
 * LinkedList of the Serializable PayFavorableModel.
 */
package com.welteza.qihuan.model;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * One promotion from common/activity. Type 2 is a recharge offer whose plans are in mList,
 * type 3 a limited sale.
 */
public class ModelActivityInfo implements Serializable {
    private int activityType;
    private String title;
    private String content;
    private String alertImage;            //弹框图片
    private String startTime;
    private String endTime;
    /**
     * Only type 2 fills this; other types may leave it empty or null.
     */
    private LinkedList<PayFavorableModel> mList;

    public ModelActivityInfo(int activityType, String title, String content, String alertImage, String startTime, String endTime, LinkedList<PayFavorableModel> mList) {
        this.activityType = activityType;
        this.title = title;
        this.content = content;
        this.alertImage = alertImage;
        this.startTime = startTime;
        this.endTime = endTime;
        this.mList = mList;
    }

    public int getActivityType() {
        return activityType;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAlertImage() {
        return alertImage;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * Returns the held list itself, so a caller that changes it changes this object.
     */
    public LinkedList<PayFavorableModel> getmList() {
        return mList;
    }
}
