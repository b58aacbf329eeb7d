// Stand-in for the social share SDK: the screen the chat app returns to after a share; it finishes
// at once, as ShareCallbackActivity does.
package com.umeng.weixin.callback;

import com.umeng.socialize.media.ShareCallbackActivity;

public class WXCallbackActivity extends ShareCallbackActivity {
}
