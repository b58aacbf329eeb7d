/*
 * Shows the bill for a finished ride, taken from the "model" extra, and lets the rider pay it from
 * the wallet balance. onCreate lays out and fills the screen, registers a receiver for the
 * "action_wxpay_pay" broadcast and records that action on the application object; onResume asks
 * for the wallet each time the screen comes back. Network replies and the broadcast arrive as
 * messages on one handler and meet in disposeData. There the result is an error toast, the payment
 * dialog screen, or a single move on to the trip details. The back key is swallowed and the back
 * icon hidden, so paying is the way off this screen.
 */
package com.welteza.qihuan.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welteza.qihuan.MyApplication;
import com.welteza.qihuan.R;
import com.welteza.qihuan.dialog.DialogOrderPayActivity;
import com.welteza.qihuan.dialog.SimpleDialog;
import com.welteza.qihuan.model.ModelLockInfo;
import com.welteza.qihuan.okhttp.HttpParameterUtil;
import com.welteza.qihuan.utils.CommonUtils;
import com.welteza.qihuan.utils.LogUtil;
import com.welteza.qihuan.utils.StatusBarCompat;
import com.welteza.qihuan.utils.ToastUtil;

import java.lang.ref.WeakReference;

public class OrderPayActivity extends BaseActivity {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_pay_money)
    TextView tvPayMoney; // 支付钱数
    @Bind(R.id.tv_standand_money)
    TextView tvStandandMoney; // 标准收费
    @Bind(R.id.tv_standand_describle)
    TextView tvStandandDescrible; // 计费规则
    @Bind(R.id.tv_favorable_money)
    TextView tvFavorableMoney; // 优惠金额
    @Bind(R.id.tv_favorable_describle_1)
    TextView tvFavorableDescrible1; // 优惠描述1
    @Bind(R.id.tv_favorable_describle_2)
    TextView tvFavorableDescrible2; // 优惠描述2
    @Bind(R.id.tv_red_packet_present)//红包赠送
            TextView tvRedPacketPresent;
    @Bind(R.id.tv_favorable)
    TextView tvFavorable;
    @Bind(R.id.tv_favorable_other)
    TextView tvFavorableOther;
    @Bind(R.id.tv_min)
    TextView tvMin;
    @Bind(R.id.tv_min_unit)
    TextView tvMinUnit;
    @Bind(R.id.ll_ride_card)//骑行卡信息显示
            LinearLayout llRideCard;
    @Bind(R.id.tv_card_type)//骑行卡类型
            TextView tvCardType;
    @Bind(R.id.tv_card_money)//骑行卡优惠金额
            TextView tvCardMoney;


    /**
     * Created with the activity and passed to every request, so replies come back as messages that
     * end up in disposeData.
     */
    private MyHandler mHandler = new MyHandler(this);
    private WXReceiver mWXReceiver;
    private ModelLockInfo mModelLockInfo;
    /**
     * Set on the first success message. Codes 115 and 123 can both arrive for one payment, and the
     * flag keeps the second one from opening the trip details again.
     */
    private boolean mFinishStatus = false; // 防止重复finish activity

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        // Registered here and unregistered in onDestroy, so a pay broadcast is heard for the whole
        // life of the activity, even while another screen is on top of it.
        mWXReceiver = new WXReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_wxpay_pay");
        registerReceiver(mWXReceiver, filter);
        MyApplication.instance.setmActionPay("action_wxpay_pay");
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including after DialogOrderPayActivity closes; the
        // reply goes through mHandler, where disposeData acts only on codes -115, 115, 123 and
        // -123.
        HttpParameterUtil.getInstance().requestMyWallet(mHandler);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mWXReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the rider cannot leave with back before paying.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /*
     *  init view
     */
    private void initView() {
        setContentView(R.layout.activity_order_pay);
        StatusBarCompat.compat(this);
        // Binding has to follow setContentView because the views are looked up in the layout that
        // was just set, and initData relies on the bound fields.
        ButterKnife.bind(this);
        MyApplication.instance.addActivity(this);
    }

    /*
     *  init data
     */
    @SuppressLint("SetTextI18n")
    private void initData() {
        tvTitle.setText(R.string.text_order_pay);
        ivBack.setVisibility(View.GONE);

        tvMinUnit.setText(getString(R.string.text_min) + "*");
        mModelLockInfo = (ModelLockInfo) getIntent().getExtras().get("model");

        if (mModelLockInfo != null) {
            // Route time is rounded up to whole minutes: for 125, 125 / 60 = 2 and 2 * 60 = 120 <
            // 125, so min becomes 3, while an exact 120 stays 2.
            int min = CommonUtils.getInt(mModelLockInfo.getRouteTime()) / 60;
            if (min * 60 < CommonUtils.getInt(mModelLockInfo.getRouteTime())) {
                min++;
            }
            tvMin.setText(min + "");

            // 支付钱数
            String pay = mModelLockInfo.getConsume();
            // Amounts are cut to two decimals without rounding: "3.5" becomes "3.500" then "3.50",
            // "3" becomes "3.00", and "3.456" becomes "3.45600" then "3.45". The same steps repeat
            // below for the discount, the standard fee and the red envelope.
            if (pay.contains(".")) {
                pay = pay + "00";
            } else {
                pay = pay + ".00";
            }
            pay = pay.substring(0, pay.indexOf(".") + 3);
            tvPayMoney.setText(pay);

            // 优惠钱数
            String favorable = mModelLockInfo.getPrivilege();
            if (favorable.contains(".")) {
                favorable = favorable + "00";
            } else {
                favorable = favorable + ".00";
            }
            favorable = favorable.substring(0, favorable.indexOf(".") + 3);
            tvFavorableMoney.setText("-" + favorable + getString(R.string.text_monetary_unit));
            tvFavorable.setText(getString(R.string.have_discount) + favorable + getString(R.string.text_monetary_unit));

            // 标准收费
            String standand = mModelLockInfo.getStandardBilling();
            if (standand.contains(".")) {
                standand = standand + "00";
            } else {
                standand = standand + ".00";
            }
            standand = standand.substring(0, standand.indexOf(".") + 3);
            tvStandandMoney.setText(standand + getString(R.string.text_monetary_unit));

            // 计费规则
            tvStandandDescrible.setText(mModelLockInfo.getBillingRule());

            // 优惠描述
            tvFavorableDescrible1.setText(getString(R.string.text_free_riding_activity_start));
            tvFavorableDescrible2.setText(getString(R.string.text_free_riding_activity_end));

            // 判断是否有优惠
            if (mModelLockInfo.getPrivilege().equals("0") || mModelLockInfo.getPrivilege().equals("0.0") || mModelLockInfo.getPrivilege().equals("0.00")) {
                tvFavorableMoney.setVisibility(View.GONE);
                tvFavorableDescrible1.setVisibility(View.GONE);
                tvFavorableDescrible2.setVisibility(View.GONE);
            }
            if (mModelLockInfo.getIsFirstTime().equals("0")) {
                tvFavorableDescrible1.setVisibility(View.GONE);
            }
            if (mModelLockInfo.getIsFree().equals("0")) {
                tvFavorableDescrible2.setVisibility(View.GONE);
            }
            // The other-discount text is shown only for "1"; any other value leaves the visibility
            // the layout gives it.
            if (mModelLockInfo.getOthers().equals("1")) {
                tvFavorableOther.setVisibility(View.VISIBLE);
            }
            //骑行卡优惠活动显示
            if (mModelLockInfo.getIscard().equals("1")) {
                llRideCard.setVisibility(View.VISIBLE);
                tvCardType.setText(mModelLockInfo.getCardtitle());
                tvCardMoney.setText(mModelLockInfo.getCardprivilege());
            } else {
                llRideCard.setVisibility(View.GONE);
            }

            //红包赠送
            float money = 0f;
            // A missing or non-numeric value leaves money at 0, so the red envelope text keeps
            // whatever the layout gives it.
            try {
                money = Float.parseFloat(mModelLockInfo.getRedEnvelope());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (money != 0) {
                // A float such as 2.5 prints as "2.5", which the same two-decimal cut turns into
                // "2.50".
                String redEnvelope = money + "";
                if (redEnvelope.contains(".")) {
                    redEnvelope = redEnvelope + "00";
                } else {
                    redEnvelope = redEnvelope + ".00";
                }
                redEnvelope = redEnvelope.substring(0, redEnvelope.indexOf(".") + 3);
                tvRedPacketPresent.setText(getString(R.string.red_envelope_presented_start) + redEnvelope + getString(R.string.red_envelope_presented_end));
            }
        }
    }

    /**
     * 按钮点击事件
     */
    @OnClick({R.id.iv_back, R.id.btn_pay})
    public void myOnClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_pay:
                // The loading dialog stays up until disposeData receives a reply code that cancels
                // it. The request sends the raw consume string and the card id, not the formatted
                // amount shown on screen.
                SimpleDialog.showLoadingHintDialog(this, 4);
                HttpParameterUtil.getInstance().requestBalancePayMent(mModelLockInfo.getConsume(),mModelLockInfo.getCardid(), mHandler);
                break;
        }
    }

    /**
     * 处理网络接口返回的数据
     *
     * @param msg : 数据处理信息
     */
    private void disposeData(Message msg) {
        switch (msg.what) {
            // Failure case: msg.obj holds the text shown to the rider, and the screen stays open
            // for another try.
            case -115:
                SimpleDialog.cancelLoadingHintDialog();
                ToastUtil.showMsg((String) msg.obj);
                break;
            // 115 comes from WXReceiver and 123 from the balance payment reply; both are treated
            // as a completed payment.
            case 115:
            case 123:
                if (!mFinishStatus) {
                    mFinishStatus = true;
                    SimpleDialog.cancelLoadingHintDialog();
                    ToastUtil.showMsg(getString(R.string.text_pay_success));
                    Intent mIntent = new Intent(OrderPayActivity.this, TravelDetailActivity.class);
                    startActivity(mIntent);
                    finish();
                }
                break;
            // Opens DialogOrderPayActivity with the same amount and card id used for the balance
            // request; this screen stays open underneath it.
            case -123:
                SimpleDialog.cancelLoadingHintDialog();
                Intent mIntent = new Intent(OrderPayActivity.this, DialogOrderPayActivity.class);
                mIntent.putExtra("money", mModelLockInfo.getConsume());
                mIntent.putExtra("cardId",mModelLockInfo.getCardid());
                startActivity(mIntent);
                break;
        }
    }



    /**
     * 广播接收者
     */
    private class WXReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent mIntent) {
            LogUtil.e("--WXReceiver--", "------" + mIntent.getAction());
            // Turns the broadcast into message 115, so it takes the same path through disposeData
            // as a successful balance payment.
            if (mIntent.getAction().equals("action_wxpay_pay")) {
                mHandler.sendEmptyMessage(115);
            }
        }
    }


    /**
     * 注册Handler
     * <p/>
     * 使用内部类的Handler会造成内存泄露
     * 改成静态内部类加弱引用的方式可以防止内存泄露
     */
    private static class MyHandler extends Handler {

        private WeakReference<OrderPayActivity> mActivity;

        public MyHandler(OrderPayActivity activity) {
            this.mActivity = new WeakReference<OrderPayActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A message that arrives after the activity has been collected is dropped instead of
            // touching its views.
            if (mActivity.get() != null) {
                mActivity.get().disposeData(msg);
            }
        }
    }

}
