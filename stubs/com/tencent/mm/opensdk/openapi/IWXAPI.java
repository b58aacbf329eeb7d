// Stand-in for the chat app's open SDK: the API object the app talks to.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    /** True when the request was handed to the chat app. */
    boolean sendReq(PayReq req);
}
