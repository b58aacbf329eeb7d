package com.welteza.qihuan.alipay;

import java.util.Map;

/**
 * Result of an Alipay payment: the map PayTask.payV2 returns, with the keys resultStatus
 * ("9000" is paid), result and memo.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) return;
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
