/*
 * Callback contract for a main screen that receives the results of its requests. Each operation
 * has a success method that takes the parsed model or list, and a fail method that takes an int
 * type and an error message. The operations cover user info, bike types, the unpaid-order check,
 * billing rules, location reporting and the bikes near a position.
 */
package com.welteza.qihuan.activity;

import com.welteza.qihuan.model.ModelBikeInfo;
import com.welteza.qihuan.model.ModelBikeType;
import com.welteza.qihuan.model.ModelBillingOrder;
import com.welteza.qihuan.model.ModelLockInfo;
import com.welteza.qihuan.model.ModelUserInfo;

import java.util.LinkedList;

public interface MainView {

    /**
     * 获取用户信息
     */
    void getUserInfoSuccess(ModelUserInfo modelUserInfo);
    void getUserInfoFail(int type, String errorMsg);

    /**
     * 获取助力车类型
     */
    void getBikeTypeSuccess(LinkedList<ModelBikeType> listBikeType);
    void getBikeTypeFail(int type, String errorMsg);

    /**
     * 是否有未支付订单
     */
    void getNotPayOrderSuccess(ModelLockInfo modelLockInfo);
    void getNotPayOrderFail(int type, String errorMsg);

    /**
     * 获取计费标准
     */
    void getBillingInfoSuccess(ModelBillingOrder modelBillingOrder);
    void getBillingInfoFail(int type, String errorMsg);

    /**
     * 上报当前位置
     */
    void submitLocationSuccess();
    void submitLocationFail(int type, String errorMsg);


    /**
     * 获取当前经纬度内的助力车信息
     */
    void getBikeListSuccess(LinkedList<ModelBikeInfo> list);
    void getBikeListFail(int type, String errorMsg);
}
