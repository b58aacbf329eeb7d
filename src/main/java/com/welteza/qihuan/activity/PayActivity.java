/*
 * Runs a top-up screen with a balance fixed at "0.00", three selectable amount tiles (left,
 * center, right) and a choice between two payment methods. onCreate calls initView to inflate and
 * bind the layout, then initData selects the WeChat method by default. Every click lands in
 * myOnClick, which switches on the view id. Tile clicks call setPayViewColor to highlight one
 * tile. Method clicks set payType and swap the selected and unselected backgrounds of the two
 * icons. Back finishes the activity, and submit shows a toast.
 */
package com.welteza.qihuan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welteza.qihuan.MyApplication;
import com.welteza.qihuan.R;
import com.welteza.qihuan.utils.StatusBarCompat;
import com.welteza.qihuan.utils.ToastUtil;

/**
 *
 * 充值
 */

public class PayActivity extends BaseActivity {

    /**
     * Each tile is a LinearLayout holding a top and a bottom TextView, and a click on any of the
     * three views selects that tile.
     */
    @Bind(R.id.ll_left)
    LinearLayout llLeft;
    @Bind(R.id.tv_left_top)
    TextView tvLeftTop;
    @Bind(R.id.tv_left_bottom)
    TextView tvLeftBottom;
    @Bind(R.id.ll_center)
    LinearLayout llCenter;
    @Bind(R.id.tv_center_top)
    TextView tvCenterTop;
    @Bind(R.id.tv_center_bottom)
    TextView tvCenterBottom;
    @Bind(R.id.ll_right)
    LinearLayout llRight;
    @Bind(R.id.tv_right_top)
    TextView tvRightTop;
    @Bind(R.id.tv_right_bottom)
    TextView tvRightBottom;

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_wechat)
    ImageView ivWechat;
    @Bind(R.id.iv_alpay)
    ImageView ivAlpay;
    @Bind(R.id.tv_balance)
    TextView tvBalance;

    /**
     * Written by initData and by the payment-method cases of myOnClick.
     */
    private int payType;//1支付宝 2微信

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must come first: initData touches ivAlpay and ivWechat, which are null until
        // ButterKnife.bind runs.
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
        // The layout has to be set before bind, because binding finds the annotated ids in the
        // inflated view tree.
        setContentView(R.layout.activity_pay);
        ButterKnife.bind(this);
        StatusBarCompat.compat(this);
        MyApplication.instance.addActivity(this);
        tvTitle.setText(R.string.text_pay);
        tvBalance.setText("0.00");

    }

    private void initData() {
        // The default matches the rl_wechat case exactly, so the screen opens as if the WeChat row
        // had been tapped.
        payType = 2;
        ivAlpay.setBackgroundResource(R.drawable.circle_bg_wihte_stroke_black);
        ivWechat.setBackgroundResource(R.drawable.nike);
    }

    @OnClick({R.id.btn_submit, R.id.ll_left, R.id.tv_left_bottom, R.id.tv_left_top, R.id.ll_right
            , R.id.tv_right_bottom, R.id.tv_right_top, R.id.ll_center, R.id.tv_center_bottom
            , R.id.tv_center_top, R.id.iv_back, R.id.rl_alpay, R.id.rl_wechat,R.id.iv_alpay,R.id.iv_wechat})
    public void myOnClick(View view) {
        // The tiles' inner TextViews are listed alongside their containers, so a tap on the text
        // selects the tile just as a tap on its border does.
        switch (view.getId()) {
            case R.id.btn_submit://充值

                ToastUtil.showMsg("跳转到微信/支付宝充值");

                break;
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.ll_left://左边按钮点击事件
            case R.id.tv_left_top://上半部分文字
            case R.id.tv_left_bottom://底部文字
                // The tile index passed here is 1 for left, 2 for center and 3 for right.
                setPayViewColor(1);

                break;

            case R.id.ll_center://中间按钮点击事件
            case R.id.tv_center_top://上半部分文字
            case R.id.tv_center_bottom://底部文字
                setPayViewColor(2);

                break;

            case R.id.ll_right://右边按钮点击事件
            case R.id.tv_right_top://上半部分文字
            case R.id.tv_right_bottom://底部文字
                setPayViewColor(3);

                break;
            case R.id.rl_wechat://选择微信支付
            // Tapping either the row or the icon gives the same result, and the two icons always
            // end up with opposite backgrounds.
            case R.id.iv_wechat:
                payType = 2;
                ivAlpay.setBackgroundResource(R.drawable.circle_bg_wihte_stroke_black);
                ivWechat.setBackgroundResource(R.drawable.nike);

                break;
            case R.id.rl_alpay://选择支付宝支付
            case R.id.iv_alpay://选择支付宝支付
                payType = 1;
                ivAlpay.setBackgroundResource(R.drawable.nike);
                ivWechat.setBackgroundResource(R.drawable.circle_bg_wihte_stroke_black);

                break;
            default:
                break;
        }
    }

    /**
     * All three tiles are first reset to the plain stroke, so at most one ends up highlighted. For
     * example, with status 2 the left and right tiles stay plain, the center tile turns yellow,
     * and only the center texts are bold.
     */
    private void setPayViewColor(int status) {

        llLeft.setBackgroundResource(R.drawable.btn_bg_wihte_stroke_color_t3);
        llCenter.setBackgroundResource(R.drawable.btn_bg_wihte_stroke_color_t3);
        llRight.setBackgroundResource(R.drawable.btn_bg_wihte_stroke_color_t3);

        switch (status) {
            case 1://点击左边按钮
                llLeft.setBackgroundResource(R.drawable.btn_bg_wihte_stroke_yello);

                tvLeftTop.getPaint().setFakeBoldText(true);
                tvLeftBottom.getPaint().setFakeBoldText(true);

                tvCenterTop.getPaint().setFakeBoldText(false);
                tvCenterBottom.getPaint().setFakeBoldText(false);

                tvRightTop.getPaint().setFakeBoldText(false);
                tvRightBottom.getPaint().setFakeBoldText(false);
                break;
            case 2://点击中间按钮
                llCenter.setBackgroundResource(R.drawable.btn_bg_wihte_stroke_yello);

                tvCenterTop.getPaint().setFakeBoldText(true);
                tvCenterBottom.getPaint().setFakeBoldText(true);

                tvLeftTop.getPaint().setFakeBoldText(false);
                tvLeftBottom.getPaint().setFakeBoldText(false);

                tvRightTop.getPaint().setFakeBoldText(false);
                tvRightBottom.getPaint().setFakeBoldText(false);
                break;
            case 3://点击右边按钮
                llRight.setBackgroundResource(R.drawable.btn_bg_wihte_stroke_yello);

                tvRightTop.getPaint().setFakeBoldText(true);
                tvRightBottom.getPaint().setFakeBoldText(true);

                tvLeftTop.getPaint().setFakeBoldText(false);
                tvLeftBottom.getPaint().setFakeBoldText(false);

                tvCenterTop.getPaint().setFakeBoldText(false);
                tvCenterBottom.getPaint().setFakeBoldText(false);
                break;
            // Any other status leaves all three tiles plain and does not change any text's bold
            // state.
            default:
                break;
        }

    }


}
