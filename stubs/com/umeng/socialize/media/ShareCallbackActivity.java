// Stand-in for the social share SDK: the screen a platform's app returns to after a share.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

/**
 * ShareAction reports the result as soon as the platform's app takes the share, so nothing waits
 * for the intent this screen receives: it finishes at once.
 */
public class ShareCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
