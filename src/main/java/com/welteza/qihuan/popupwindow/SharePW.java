/*
 * Shows a full-screen share popup with WeChat, WeChat Moments, Weibo and Alipay targets, plus a
 * link to a rules screen. The constructor inflates the layout, binds views through ButterKnife,
 * loads the platform icons and builds one UMWeb link. myOnClick then turns a tap into a Umeng
 * ShareAction for the chosen platform. Each share reports back through shareListener, which shows
 * a progress dialog on start and closes it with a toast on result, error or cancel.
 */
package com.welteza.qihuan.popupwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welteza.qihuan.R;
import com.welteza.qihuan.activity.ShareRegulationActivity;
import com.welteza.qihuan.fresco.ViewFactory;
import com.welteza.qihuan.utils.LogUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.SocializeUtils;

public class SharePW extends PopupWindow{
    /**
     * Held as an Activity because ShareAction and startActivity both need one.
     */
    private Activity mContext;
    private int mWhat;
    private Handler mHandler;
    /**
     * Shared by all share calls: it is opened in onStart and closed in every other listener
     * callback.
     */
    private ProgressDialog dialog;
    /**
     * Built once in initData and reused as the media for every platform.
     */
    private UMWeb mUmWeb;

    @Bind(R.id.sdv_wechat)
    SimpleDraweeView sdvWechat;
    @Bind(R.id.sdv_wechat_friends)
    SimpleDraweeView sdvWechatFriends;
    @Bind(R.id.sdv_weibo)
    SimpleDraweeView sdvWeibo;
    @Bind(R.id.sdv_alipay)
    SimpleDraweeView sdvAlipay;



    /**
     * Fields are assigned before initView because initData reads mContext for the dialog, the
     * strings and the thumbnail.
     */
    public SharePW(Activity context, Handler handler, int what){
        super(context);
        mContext = context;
        mHandler = handler;
        mWhat = what;
        initView(context);

    }

    @SuppressLint("InflateParams")
    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.pw_share, null);
        setContentView(view);
        // Binding has to come before initData, which loads images into the bound icon fields;
        // those fields are still null until this call.
        ButterKnife.bind(this,view);
        // The popup fills the whole screen, and dismissing by tap is handled through rl_click in
        // myOnClick.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // A non-null background drawable together with setFocusable(true) is the usual way to let
        // a PopupWindow close on back press and outside touch.
        setBackgroundDrawable(new BitmapDrawable());
        setTouchable(true);
        initData();
    }

    @SuppressLint("SetTextI18n")
    private void initData() {
        ViewFactory.bind(sdvWechat,"res://2131099797/2130837842");
        ViewFactory.bind(sdvWechatFriends,"res://2131099797/2130837843");
        ViewFactory.bind(sdvWeibo,"res://2131099797/2130837844");
        ViewFactory.bind(sdvAlipay,"res://2131099797/2130837591");

        dialog = new ProgressDialog(mContext);
        mUmWeb = new UMWeb("http://203.0.113.10/app.php/download");
        mUmWeb.setTitle(mContext.getString(R.string.share_subject));
        mUmWeb.setThumb(new UMImage(mContext, R.drawable.logo_right_angle));
        mUmWeb.setDescription(mContext.getString(R.string.share_text));

    }
    @OnClick({R.id.ll_wechat, R.id.ll_wechat_friends, R.id.ll_weibo, R.id.ll_alipay, R.id.tv_look_regulation,R.id.rl_click,R.id.ll_click})
    public void myOnClick(View view){
        // Dispatches on the tapped view's id. ll_click matches no case, so a tap on it does
        // nothing, and only rl_click dismisses.
        switch (view.getId()) {
            case R.id.ll_wechat:
                // The four share cases differ only in SHARE_MEDIA. Each one sends the same text
                // plus mUmWeb and reports to shareListener.
                new ShareAction(mContext).withText(mContext.getString(R.string.share_text))
                        .withMedia(mUmWeb)
                        .setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).share();
                break;
            case R.id.ll_wechat_friends:
                new ShareAction(mContext).withText(mContext.getString(R.string.share_text))
                        .withMedia(mUmWeb)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).share();
                break;
            case R.id.ll_weibo:
                new ShareAction(mContext).withText(mContext.getString(R.string.share_text))
                        .withMedia(mUmWeb)
                        .setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener).share();
                break;
            case R.id.ll_alipay:
                new ShareAction(mContext).withText(mContext.getString(R.string.share_text))
                        .withMedia(mUmWeb)
                        .setPlatform(SHARE_MEDIA.ALIPAY).setCallback(shareListener).share();
                break;
            case R.id.tv_look_regulation:
                // Opens the rules screen without dismissing the popup.
                Intent intent = new Intent(mContext, ShareRegulationActivity.class);
                mContext.startActivity(intent);
                break;
            case R.id.rl_click:
                dismiss();
                break;
        }
    }

    private UMShareListener shareListener = new UMShareListener(){


        @Override
        public void onStart(SHARE_MEDIA share_media) {
            SocializeUtils.safeShowDialog(dialog);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // onResult is treated as success for every platform, with no check of which one it
            // was.
            Toast.makeText(mContext, R.string.invitation_successfully, Toast.LENGTH_LONG).show();
            SocializeUtils.safeCloseDialog(dialog);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            SocializeUtils.safeCloseDialog(dialog);
            // The throwable's message is only logged; the user sees the generic failure string.
            LogUtil.e("---onError--",mContext.getString(R.string.invitation_failed)+t.getMessage());
            Toast.makeText(mContext,  mContext.getString(R.string.invitation_failed), Toast.LENGTH_LONG).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            SocializeUtils.safeCloseDialog(dialog);
            // A cancelled share shows the same failure toast as an error.
            Toast.makeText(mContext,  mContext.getString(R.string.invitation_failed), Toast.LENGTH_LONG).show();

        }
    };
    @Override
    public void dismiss() {
        super.dismiss();
    }
}
