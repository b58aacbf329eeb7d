/*
 * Serializable record for one bike: identity, lock details, coordinates, billing values, reserve
 * limits and the Baidu map Marker linked to it. Every field is a String except the two double
 * coordinates and the Marker. The constructor fills most fields, leaves bikeAddress null and sets
 * billingMoney and billingTime to empty strings; those three change only through their setters.
 */
package com.welteza.qihuan.model;

import com.baidu.mapapi.map.Marker;

import java.io.Serializable;

public class ModelBikeInfo implements Serializable{
    private String id;
    private String type;
    private String number;
    private String lockNumber;
    private String bikeAddress;
    private String text;            //redPack-(googlemap)是否可以使用红包,式样          NA
    /**
     * These are the only numeric fields; every other value, including limits and flags, is a
     * string that callers must parse.
     */
    private double latitude;            //纬度
    private double longitude;           //经度
    private String lockStyle;           //zigbee-蓝牙锁/gprs + sim-gprs锁
    private String lockPassword;        //写着的锁密码
    private String billingMoney; //标准计费金额
    private String billingTime;  //标准计费分钟
    /**
     * Both reserve limits stay strings, so comparing them against an elapsed time or a measured
     * distance needs parsing first.
     */
    private String leastTime;   //保留时间
    private String leastDistance;   //保留距离
    /**
     * Compared as text: the flag values are strings, not booleans or ints.
     */
    private String isRedEnvelope;       //红包是否可以使用   0 不能,1 能
    private String billingRule;         //整个计费规则
    private String hasBluetooth;        //inited-是否有蓝牙,yes1-1否0
    private String hasGPRS;             //inited-是否有GPRS,yes2-2否0
    /**
     * Baidu map Marker tied to this bike; it can be passed in at construction or replaced later
     * with setMarker.
     */
    private Marker marker;

    /**
     * Takes sixteen positional arguments, most of them String, so swapping two compiles silently.
     * Note that hasGPRS comes before isRedEnvelope and leastTime comes before leastDistance.
     * bikeAddress, billingMoney and billingTime are not parameters.
     */
    public ModelBikeInfo(String id, String type, String number, String lockNumber, String text, double latitude, double longitude, String lockStyle, String lockPassword, String billingRule, String hasBluetooth,String hasGPRS, String isRedEnvelope, String leastTime, String leastDistance, Marker marker) {
        this.id = id;
        this.type = type;
        this.number = number;
        this.lockNumber = lockNumber;
        this.text = text;
        this.latitude = latitude;
        this.longitude = longitude;
        this.lockStyle = lockStyle;
        this.lockPassword = lockPassword;
        this.billingRule = billingRule;
        this.hasBluetooth = hasBluetooth;
        this.hasGPRS = hasGPRS;
        this.isRedEnvelope = isRedEnvelope;
        this.leastTime = leastTime;
        this.leastDistance = leastDistance;
        this.marker = marker;
        // Set to empty strings rather than null, so getBillingMoney and getBillingTime return an
        // empty string until they are set; bikeAddress gets no such default and stays null.
        billingMoney = "";
        billingTime = "";
    }

    /**
     * Returns null unless setBikeAddress has been called, because the constructor never sets it.
     */
    public String getBikeAddress() {
        return bikeAddress;
    }

    public void setBikeAddress(String bikeAddress) {
        this.bikeAddress = bikeAddress;
    }

    public String getBillingMoney() {
        return billingMoney;
    }

    public void setBillingMoney(String billingMoney) {
        this.billingMoney = billingMoney;
    }

    public String getBillingTime() {
        return billingTime;
    }

    public void setBillingTime(String billingTime) {
        this.billingTime = billingTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getLockNumber() {
        return lockNumber;
    }

    public void setLockNumber(String lockNumber) {
        this.lockNumber = lockNumber;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Returns the value as passed in; there is no range check, so 0.0 or out-of-range coordinates
     * are kept.
     */
    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getLockStyle() {
        return lockStyle;
    }

    public void setLockStyle(String lockStyle) {
        this.lockStyle = lockStyle;
    }

    public String getLockPassword() {
        return lockPassword;
    }

    public void setLockPassword(String lockPassword) {
        this.lockPassword = lockPassword;
    }

    public String getBillingRule() {
        return billingRule;
    }

    public void setBillingRule(String billingRule) {
        this.billingRule = billingRule;
    }

    public String getHasBluetooth() {
        return hasBluetooth;
    }

    public void setHasBluetooth(String hasBluetooth) {
        this.hasBluetooth = hasBluetooth;
    }

    public String getHasGPRS() {
        return hasGPRS;
    }

    public void setHasGPRS(String hasGPRS) {
        this.hasGPRS = hasGPRS;
    }

    public String getIsRedEnvelope() {
        return isRedEnvelope;
    }

    public void setIsRedEnvelope(String isRedEnvelope) {
        this.isRedEnvelope = isRedEnvelope;
    }

    public String getLeastTime() {
        return leastTime;
    }

    public void setLeastTime(String leastTime) {
        this.leastTime = leastTime;
    }

    public String getLeastDistance() {
        return leastDistance;
    }

    public void setLeastDistance(String leastDistance) {
        this.leastDistance = leastDistance;
    }


    /**
     * May be null if null was passed to the constructor and no marker has been set since.
     */
    public Marker getMarker() {
        return marker;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }
}
