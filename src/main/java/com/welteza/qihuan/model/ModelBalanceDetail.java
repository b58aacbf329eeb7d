/*
 * Read-only record of one wallet entry, holding its type label in both Chinese and English. money
 * stays a string, keeping its sign and decimals exactly as sent.
 */
package com.welteza.qihuan.model;

/**
 * One wallet log entry (user/walletLog); money is signed, e.g. "-1.50".
 */
public class ModelBalanceDetail {
    private String dateTime;
    private String type_zh;
    private String type_en;
    private String money;

    /**
     * Argument order matters: two adjacent Strings swapped still compile.
     */
    public ModelBalanceDetail(String dateTime, String type_zh, String type_en, String money) {
        this.dateTime = dateTime;
        this.type_zh = type_zh;
        this.type_en = type_en;
        this.money = money;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getType_zh() {
        return type_zh;
    }

    public String getType_en() {
        return type_en;
    }

    public String getMoney() {
        return money;
    }
}
