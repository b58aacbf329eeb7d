/*
 * Immutable snapshot of the account: any change means building a new object. MyApplication holds
 * the current one, and logout sets it to null.
 */
package com.welteza.qihuan.model;

/**
 * The logged-in user as common/login and user/userInfo return it. Flags are ints (0/1);
 * creditPoint, totalDistance and totalTime are shown as they are, so they stay strings.
 */
public class ModelUserInfo {
    /**
     * The session id; logout clears the copy stored under key_app_sid.
     */
    private String sid;
    private String phone;
    private String nickname;
    private String avatar;
    private int sex;            //0 男, 1 女, 其他 未设置
    private String birthday;
    /**
     * Each of these flags means yes only when it equals 1; 0 means no.
     */
    private int isCertificate;            //实名认证 1是0否
    private int isDeposit;            //已交押金 1是0否
    private int allowNoDeposit;            //免押金 1是0否
    /**
     * A String here, while ModelUserCreditScore holds the score as an int.
     */
    private String creditPoint;            //信用分
    private String totalDistance;
    private String totalTime;

    /**
     * Twelve positional arguments with adjacent Strings and ints; a swap such as isDeposit and
     * allowNoDeposit compiles silently.
     */
    public ModelUserInfo(String sid, String phone, String nickname, String avatar, int sex, String birthday, int isCertificate, int isDeposit, int allowNoDeposit, String creditPoint, String totalDistance, String totalTime) {
        this.sid = sid;
        this.phone = phone;
        this.nickname = nickname;
        this.avatar = avatar;
        this.sex = sex;
        this.birthday = birthday;
        this.isCertificate = isCertificate;
        this.isDeposit = isDeposit;
        this.allowNoDeposit = allowNoDeposit;
        this.creditPoint = creditPoint;
        this.totalDistance = totalDistance;
        this.totalTime = totalTime;
    }

    public String getSid() {
        return sid;
    }

    public String getPhone() {
        return phone;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getIsCertificate() {
        return isCertificate;
    }

    public int getIsDeposit() {
        return isDeposit;
    }

    public int getAllowNoDeposit() {
        return allowNoDeposit;
    }

    public String getCreditPoint() {
        return creditPoint;
    }

    public String getTotalDistance() {
        return totalDistance;
    }

    public String getTotalTime() {
        return totalTime;
    }
}
