// Stand-in for the social share SDK: an image to share, here a drawable resource of the app.
package com.umeng.socialize.media;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

public class UMImage {

    private final Uri mUri;

    public UMImage(Context context, int resId) {
        mUri = new Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(context.getPackageName()).appendPath(String.valueOf(resId)).build();
    }

    /** An android.resource:// address the receiving app can open through its ContentResolver. */
    public Uri asUri() {
        return mUri;
    }
}
