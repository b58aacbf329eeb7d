/*
 * Immutable card record used both for cards on sale and for bought ones, and Serializable so it
 * can be passed between screens. Mixed flag types need care: isLimitTime is the string "0" or "1",
 * while hasValidCard and isSellOut are ints.
 */
package com.welteza.qihuan.model;

import java.io.Serializable;

/**
 * One ride card, on sale or bought. frequency empty means unlimited rides; userfrequency and
 * endtime are set only for a card the user bought.
 */
public class RideCardInfoModel implements Serializable {
    private String id;
    private String name;
    private String money;
    private String imgurl;
    /**
     * A second, smaller image address alongside imgurl.
     */
    private String imgurlthumbnail;
    private String day;            //有效天数
    private String frequency;            //骑行次数
    private String userfrequency;            //剩余次数
    private String endtime;            //到期时间
    /**
     * Compare with "1" as a string; "1" means the card is time-limited.
     */
    private String isLimitTime;            //是否限时 0否1是
    private int hasValidCard;            //已有有效卡 0否1是
    private int isSellOut;            //是否售罄 0否1是

    /**
     * Twelve positional arguments, mostly Strings in a row; swapping day and frequency, for
     * example, compiles without error.
     */
    public RideCardInfoModel(String id, String name, String money, String imgurl, String imgurlthumbnail, String day, String frequency, String userfrequency, String endtime, String isLimitTime, int hasValidCard, int isSellOut) {
        this.id = id;
        this.name = name;
        this.money = money;
        this.imgurl = imgurl;
        this.imgurlthumbnail = imgurlthumbnail;
        this.day = day;
        this.frequency = frequency;
        this.userfrequency = userfrequency;
        this.endtime = endtime;
        this.isLimitTime = isLimitTime;
        this.hasValidCard = hasValidCard;
        this.isSellOut = isSellOut;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMoney() {
        return money;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getImgurlthumbnail() {
        return imgurlthumbnail;
    }

    public String getDay() {
        return day;
    }

    public String getFrequency() {
        return frequency;
    }

    /**
     * Null or empty on a card still on sale, since only bought cards carry it.
     */
    public String getUserfrequency() {
        return userfrequency;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getIsLimitTime() {
        return isLimitTime;
    }

    public int getHasValidCard() {
        return hasValidCard;
    }

    /**
     * 1 means sold out.
     */
    public int getIsSellOut() {
        return isSellOut;
    }
}
