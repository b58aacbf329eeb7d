package com.welteza.qihuan.model;

/**
 * System settings from common/systemconfig. payTypes is a comma-separated list of pay type ids
 * (0 WeChat, 1 Alipay); logStatus 0 turns the route log off.
 */
public class SystemConfigModel {
    private String payTypes;
    private String deposit;            //押金金额
    private String allowNoDepositToRechange;
    private String hotline;            //客服电话
    private int logStatus;

    public SystemConfigModel(String payTypes, String deposit, String allowNoDepositToRechange, String hotline, int logStatus) {
        this.payTypes = payTypes;
        this.deposit = deposit;
        this.allowNoDepositToRechange = allowNoDepositToRechange;
        this.hotline = hotline;
        this.logStatus = logStatus;
    }

    public String getPayTypes() {
        return payTypes;
    }

    public String getDeposit() {
        return deposit;
    }

    public String getAllowNoDepositToRechange() {
        return allowNoDepositToRechange;
    }

    public String getHotline() {
        return hotline;
    }

    public int getLogStatus() {
        return logStatus;
    }
}
