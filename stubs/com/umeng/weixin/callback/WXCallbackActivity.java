// Stand-in for the social share SDK: the screen the chat app returns to after a share.
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

/**
 * ShareAction reports the result as soon as the platform's app takes the share, so nothing waits
 * for the intent this screen receives: it finishes at once.
 */
public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
