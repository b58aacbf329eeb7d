/*
 * Serializable wallet record holding an id, a balance string, two int deposit values, a list of
 * PayFavorableModel options and a RideCardInfoModel. The constructor sets only the first four; the
 * list and the model start null and are filled through their setters.
 */
package com.welteza.qihuan.model;

import java.io.Serializable;
import java.util.LinkedList;

public class ModelMyWallet implements Serializable {
    private String id;
    private String money;
    private LinkedList<PayFavorableModel> defaultList; //支付选择
    /**
     * Plain ints, unlike money, which is a string; the constructor stores them without range
     * checks.
     */
    private int allowNoDeposit;
    private RideCardInfoModel model;
    private int isDeposit;

    /**
     * Leaves defaultList and model null, so callers that read them before the setters run must
     * handle null.
     */
    public ModelMyWallet(String id, String money, int allowNoDeposit, int isDeposit) {
        this.id = id;
        this.money = money;
        this.allowNoDeposit = allowNoDeposit;
        this.isDeposit = isDeposit;
    }

    public LinkedList<PayFavorableModel> getDefaultList() {
        return defaultList;
    }

    public void setDefaultList(LinkedList<PayFavorableModel> defaultList) {
        this.defaultList = defaultList;
    }

    public RideCardInfoModel getModel() {
        return model;
    }

    public void setModel(RideCardInfoModel model) {
        this.model = model;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getAllowNoDeposit() {
        return allowNoDeposit;
    }

    public void setAllowNoDeposit(int allowNoDeposit) {
        this.allowNoDeposit = allowNoDeposit;
    }

    public int getIsDeposit() {
        return isDeposit;
    }

    public void setIsDeposit(int isDeposit) {
        this.isDeposit = isDeposit;
    }
}
