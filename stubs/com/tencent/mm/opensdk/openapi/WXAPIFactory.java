// Stand-in for the chat app's open SDK: billing, so every pay answers unpaid unless a test sets paid.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.welteza.qihuan.MyApplication;

public class WXAPIFactory {

    /** Test-only switch: when true, a well-formed PayReq is paid. Main code never sets it. */
    public static volatile boolean paid = false;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Api(context, appId);
    }

    private static class Api implements IWXAPI {
        private final Context mContext;
        private String mAppId;

        Api(Context context, String appId) {
            mContext = context;
            mAppId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            mAppId = appId;
            return true;
        }

        /**
         * Unpaid: the chat app can't be reached, so the request is not sent (false); the app's
         * receivers have no failure action to report to. Paid: the pay result comes back as the
         * broadcast of the pay action the app stored (MyApplication.getmActionPay), which is what
         * its receivers listen for as success.
         */
        @Override
        public boolean sendReq(PayReq req) {
            if (!paid || mAppId == null || req == null || !req.checkArgs()) return false;
            final String action = MyApplication.instance.getmActionPay();
            if (action.isEmpty()) return false;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mContext.sendBroadcast(new Intent(action));
                }
            });
            return true;
        }
    }
}
