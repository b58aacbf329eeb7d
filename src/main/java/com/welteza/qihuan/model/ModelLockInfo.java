/*
 * Serializable record of a ride order: bike number and style, billing rule, ride date, duration
 * and cost, discount and free-ride flags, red envelope, payment status, the route as a list of
 * ModelLatLng points, and card fields. Every field except the route list is a String. One
 * constructor fills all of them and setters change them; nothing is computed here. MainInteractor
 * hands this type to NotPayOrderListener for an unpaid order.
 */
package com.welteza.qihuan.model;

import java.io.Serializable;
import java.util.LinkedList;

public class ModelLockInfo implements Serializable{
    private String id;
    private String carNumber;           //车辆编号
    private String carStyleId;          //车辆种类
    private String billingRule;         //计费规则id
    private String routeDate;           //骑行日期
    private String routeTime;           //骑行时长
    private String consume;             //骑行金额
    private String standardBilling;    //标准计费说明
    private String privilege;           //优惠
    private String isFirstTime;         //是否第一次骑行
    private String isFree;              //是否免费
    private String others;              //其他
    /**
     * Capitalised name: the constructor's redEnvelope parameter differs only in case, which is why
     * the constructor assigns to this field without a this prefix.
     */
    private String RedEnvelope;         //红包
    private String payStatus;           //支付状态 yes1-0
    /**
     * The constructor and setter store the caller's list reference, so later changes to that list
     * show through getmRouteList.
     */
    private LinkedList<ModelLatLng> mRouteList;
    private String iscard; //是否使用骑安套餐
    private String cardprivilege; //用户使用骑安套餐后订单优惠返回
    private String cardtitle; //骑安套餐名称
    private String cardid; //用户使用骑安套餐后id

    /**
     * Nineteen positional parameters, eighteen of them String, in the same order as the fields;
     * swapping two String arguments compiles without error.
     */
    public ModelLockInfo(String id, String carNumber, String carStyleId, String billingRule, String routeDate, String routeTime, String consume, String standardBilling, String privilege, String isFirstTime, String isFree, String others, String redEnvelope, String payStatus, LinkedList<ModelLatLng> mRouteList, String iscard, String cardprivilege, String cardtitle, String cardid) {
        this.id = id;
        this.carNumber = carNumber;
        this.carStyleId = carStyleId;
        this.billingRule = billingRule;
        this.routeDate = routeDate;
        this.routeTime = routeTime;
        this.consume = consume;
        this.standardBilling = standardBilling;
        this.privilege = privilege;
        this.isFirstTime = isFirstTime;
        this.isFree = isFree;
        this.others = others;
        // Assigns the field RedEnvelope from the parameter redEnvelope; Java names are case
        // sensitive, so these are two distinct names.
        RedEnvelope = redEnvelope;
        this.payStatus = payStatus;
        this.mRouteList = mRouteList;
        this.iscard = iscard;
        this.cardprivilege = cardprivilege;
        this.cardtitle = cardtitle;
        this.cardid = cardid;
    }

    public String getIscard() {
        return iscard;
    }

    public void setIscard(String iscard) {
        this.iscard = iscard;
    }

    public String getCardprivilege() {
        return cardprivilege;
    }

    public void setCardprivilege(String cardprivilege) {
        this.cardprivilege = cardprivilege;
    }

    public String getCardtitle() {
        return cardtitle;
    }

    public void setCardtitle(String cardtitle) {
        this.cardtitle = cardtitle;
    }

    public String getCardid() {
        return cardid;
    }

    public void setCardid(String cardid) {
        this.cardid = cardid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getCarStyleId() {
        return carStyleId;
    }

    public void setCarStyleId(String carStyleId) {
        this.carStyleId = carStyleId;
    }

    public String getBillingRule() {
        return billingRule;
    }

    public void setBillingRule(String billingRule) {
        this.billingRule = billingRule;
    }

    public String getRouteDate() {
        return routeDate;
    }

    public void setRouteDate(String routeDate) {
        this.routeDate = routeDate;
    }

    public String getRouteTime() {
        return routeTime;
    }

    public void setRouteTime(String routeTime) {
        this.routeTime = routeTime;
    }

    public String getConsume() {
        return consume;
    }

    public void setConsume(String consume) {
        this.consume = consume;
    }

    public String getStandardBilling() {
        return standardBilling;
    }

    public void setStandardBilling(String standardBilling) {
        this.standardBilling = standardBilling;
    }

    public String getPrivilege() {
        return privilege;
    }

    public void setPrivilege(String privilege) {
        this.privilege = privilege;
    }

    public String getIsFirstTime() {
        return isFirstTime;
    }

    public void setIsFirstTime(String isFirstTime) {
        this.isFirstTime = isFirstTime;
    }

    public String getIsFree() {
        return isFree;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public String getOthers() {
        return others;
    }

    public void setOthers(String others) {
        this.others = others;
    }

    public String getRedEnvelope() {
        return RedEnvelope;
    }

    public void setRedEnvelope(String redEnvelope) {
        RedEnvelope = redEnvelope;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    /**
     * The accessor names keep the m prefix, giving getmRouteList rather than getRouteList, so
     * bean-style tools derive the property name mRouteList from it.
     */
    public LinkedList<ModelLatLng> getmRouteList() {
        return mRouteList;
    }

    /**
     * Replaces the route with the given list reference; null is accepted.
     */
    public void setmRouteList(LinkedList<ModelLatLng> mRouteList) {
        this.mRouteList = mRouteList;
    }
}
