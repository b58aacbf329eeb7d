/*
 * Empty subclass of the Umeng share callback activity that inherits all of its behaviour.
 */
package com.welteza.qihuan.apshare;

import com.umeng.socialize.media.ShareCallbackActivity;

public class ShareEntryActivity extends ShareCallbackActivity {

}
