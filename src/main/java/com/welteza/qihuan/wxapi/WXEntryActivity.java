/*
 * An activity that adds no code of its own, so all its behaviour comes unchanged from
 * WXCallbackActivity.
 */
package com.welteza.qihuan.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
