// Stand-in for the payment SDK: billing, so every pay answers cancelled (6001) unless a test sets paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** Test-only switch: when true, a non-empty order is paid (9000). Main code never sets it. */
    public static volatile boolean paid = false;

    public PayTask(Activity activity) {
    }

    /** The result map the app's PayResult reads: resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        if (paid && orderInfo != null && !orderInfo.isEmpty()) {
            result.put("resultStatus", "9000");
            result.put("result", orderInfo);
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "payment cancelled");
        }
        return result;
    }
}
