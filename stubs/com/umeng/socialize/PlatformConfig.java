// Stand-in for the social share SDK: where the app registers its platform keys; the shares here
// need none, so they are not kept.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setAlipay(String appId) {
    }
}
