/*
 * Shows the invite-friends screen and shares an app download link through the social sharing SDK.
 * onCreate inflates and binds the layout, then fills in the title, voucher hint, invite code and
 * four platform icons; after that, myOnClick handles taps. Each platform's icon and row map to one
 * SHARE_MEDIA value passed to share. share builds a web link card and reports the outcome through
 * shareListener as a toast. The regulation link opens ShareRegulationActivity.
 */
package com.welteza.qihuan.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.welteza.qihuan.MyApplication;
import com.welteza.qihuan.R;
import com.welteza.qihuan.fresco.ViewFactory;
import com.welteza.qihuan.utils.StatusBarCompat;

/**
 * 邀请好友
 */

public class InviteFriendsActivity extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.sdv_ad)
    SimpleDraweeView sdvAd;
    @Bind(R.id.tv_voucher_hint)
    TextView tvVoucherHint;
    @Bind(R.id.tv_invite_code)
    TextView tvInviteCode;
    @Bind(R.id.sdv_wechat)
    SimpleDraweeView sdvWechat;
    @Bind(R.id.sdv_wechat_friends)
    SimpleDraweeView sdvWechatFriends;
    @Bind(R.id.sdv_qq)
    SimpleDraweeView sdvQQ;
    @Bind(R.id.sdv_qq_zone)
    SimpleDraweeView sdvQQZone;
    @Bind(R.id.tv_look_regulation)
    TextView tvLookRegulation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        // The layout is set before ButterKnife.bind, and the title and hint are written after it,
        // because the fields are null until binding.
        setContentView(R.layout.activity_invite_friends);
        ButterKnife.bind(this);
        MyApplication.instance.addActivity(this);
        StatusBarCompat.compat(this);

        tvTitle.setText(R.string.text_invite_friends);
        tvVoucherHint.setText(R.string.text_free_voucher_5);
    }

    private void initData() {
        tvInviteCode.setText(getString(R.string.text_your_invitecode) + ": 12300000000");
        // The underline makes the regulation text look like a tappable link; myOnClick handles the
        // tap itself.
        tvLookRegulation.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        ViewFactory.bind(sdvWechat, "res://2131099797/2130837842");
        ViewFactory.bind(sdvWechatFriends, "res://2131099797/2130837843");
        ViewFactory.bind(sdvQQ, "res://2131099797/2130837744");
        ViewFactory.bind(sdvQQZone, "res://2131099797/2130837745");
    }

    @OnClick({R.id.iv_back, R.id.ll_wechat, R.id.ll_wechat_friends, R.id.sdv_wechat,
            R.id.sdv_wechat_friends, R.id.sdv_qq, R.id.ll_qq, R.id.ll_qq_zone, R.id.sdv_qq_zone,
            R.id.tv_look_regulation})
    public void myOnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Row and icon ids share a case, so tapping either part of a platform entry starts the
            // same share.
            case R.id.ll_wechat:
            case R.id.sdv_wechat:
                share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.ll_wechat_friends:
            case R.id.sdv_wechat_friends:
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.ll_qq:
            case R.id.sdv_qq:
                share(SHARE_MEDIA.QQ);
                break;
            case R.id.ll_qq_zone:
            case R.id.sdv_qq_zone:
                share(SHARE_MEDIA.QZONE);
                break;
            case R.id.tv_look_regulation:
                startActivity(new Intent(this, ShareRegulationActivity.class));
                break;
            default:
                break;
        }
    }

    /** Shares the download link to the platform, as the share panel (SharePW) does. */
    private void share(SHARE_MEDIA platform) {
        // Every platform receives the same link, title, thumbnail and description; only the target
        // platform differs between calls.
        UMWeb web = new UMWeb("http://203.0.113.10/app.php/download");
        web.setTitle(getString(R.string.share_subject));
        web.setThumb(new UMImage(this, R.drawable.logo_right_angle));
        web.setDescription(getString(R.string.share_text));
        // The outcome is not returned here; it arrives later through shareListener.
        new ShareAction(this).withText(getString(R.string.share_text)).withMedia(web)
                .setPlatform(platform).setCallback(shareListener).share();
    }

    /**
     * Initialized with the activity instance, so it is ready before any share call. A cancelled
     * share shows the same failure toast as an error, and onStart shows nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(InviteFriendsActivity.this, R.string.invitation_successfully, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(InviteFriendsActivity.this, R.string.invitation_failed, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(InviteFriendsActivity.this, R.string.invitation_failed, Toast.LENGTH_LONG).show();
        }
    };
}
