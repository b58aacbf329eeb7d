// Stand-in for the social share SDK: hands a share to the platform's app with ACTION_SEND.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * Builds an ACTION_SEND intent aimed at the platform's app and starts it. It reports onStart
 * first, then onError if no activity resolves, or else onResult as soon as the activity starts.
 * Unlike the SDK, it never waits for the platform's answer and never calls onCancel.
 */
public class ShareAction {

    private final Activity mActivity;
    private String mText;
    private UMWeb mWeb;
    private SHARE_MEDIA mPlatform;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        mWeb = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    /** Reports onStart, then onResult when the platform's app took the intent, else onError. */
    public void share() {
        if (mListener != null) mListener.onStart(mPlatform);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(mPlatform.getAppPackage());
        intent.putExtra(Intent.EXTRA_TEXT, shareText());
        if (mWeb != null && mWeb.getTitle() != null) intent.putExtra(Intent.EXTRA_SUBJECT, mWeb.getTitle());
        if (mWeb != null && mWeb.getThumbImage() != null) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, mWeb.getThumbImage().asUri());
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
        }
        try {
            if (intent.resolveActivity(mActivity.getPackageManager()) == null) {
                throw new ActivityNotFoundException("no app handles " + mPlatform + " shares ("
                        + mPlatform.getAppPackage() + ")");
            }
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if (mListener != null) mListener.onError(mPlatform, e);
            return;
        }
        if (mListener != null) mListener.onResult(mPlatform);
    }

    /** Title, description and url of the link, one a line; the plain text when no link is set. */
    private String shareText() {
        if (mWeb == null) return mText;
        StringBuilder sb = new StringBuilder();
        if (mWeb.getTitle() != null) sb.append(mWeb.getTitle()).append('\n');
        sb.append(mWeb.getDescription() != null ? mWeb.getDescription() : mText == null ? "" : mText);
        sb.append('\n').append(mWeb.toUrl());
        return sb.toString();
    }
}
