/*
 * Shows one step of a three-step verification flow, chosen by the "status" intent extra: 1
 * collects a deposit, 2 checks a name and ID card number, 3 offers to go on to MainActivity.
 * Clicks start requests whose results arrive as Messages on mHandler, and disposeData dispatches
 * them by their what code. Alipay results also come back through mHandler, from a worker thread,
 * so they too are handled on the main thread. A WeChat payment is completed instead by a broadcast
 * whose action is registered in initData. payType and mSystemConfigModel are shared by the
 * pay-type list, the deposit button and the config reply, with the config also cached on
 * MyApplication.
 */
package com.welteza.qihuan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.welteza.qihuan.MyApplication;
import com.welteza.qihuan.R;
import com.welteza.qihuan.adapter.PayTypeAdapter;
import com.welteza.qihuan.alipay.PayResult;
import com.welteza.qihuan.dialog.SimpleDialog;
import com.welteza.qihuan.model.ModelPayType;
import com.welteza.qihuan.model.ModelWXPay;
import com.welteza.qihuan.model.SystemConfigModel;
import com.welteza.qihuan.okhttp.HttpParameterUtil;
import com.welteza.qihuan.utils.IDCardVerifyUtil;
import com.welteza.qihuan.utils.LogUtil;
import com.welteza.qihuan.utils.PreferenceUtil;
import com.welteza.qihuan.utils.StatusBarCompat;
import com.welteza.qihuan.utils.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.LinkedList;
import java.util.Map;

/**
 * 认证页面
 */

public class VerificationInfoActivity extends BaseActivity {
    @Bind(R.id.view_1)
    View view1;
    @Bind(R.id.view_2)
    View view2;
    @Bind(R.id.view_3)
    View view3;
    @Bind(R.id.view_4)
    View view4;
    @Bind(R.id.view_5)
    View view5;
    @Bind(R.id.view_6)
    View view6;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_phone)
    ImageView ivPhone;
    @Bind(R.id.iv_pay_deposit)
    ImageView ivPayDeposit;
    @Bind(R.id.iv_real_name)
    ImageView ivRealName;
    @Bind(R.id.iv_immediately)
    ImageView ivImmediatelyUse;
    @Bind(R.id.tv_deposit)
    TextView tvDeposit;
    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.et_idcard)
    EditText etIdCard;
    @Bind(R.id.ll_pay_deposit)
    LinearLayout llPayDeposit;
    @Bind(R.id.ll_realname)
    LinearLayout llRealname;
    @Bind(R.id.ll_immediate_use)
    LinearLayout llImmediateUse;
    @Bind(R.id.listview)
    ListView mListView;


    /**
     * Pay-type rows built from the config; disposeData later changes their selection flags through
     * mAdapter.mList.
     */
    private LinkedList<ModelPayType> mList;
    private PayTypeAdapter mAdapter;

    private WXReceiver mWXReceiver;

    /**
     * 1, 2 or 3 from the intent, defaulting to 1; any other value leaves all three step panels
     * hidden.
     */
    private int currentStatus;

    /**
     * This and WHAT_HANDLER_PAY_TYPE are what codes for disposeData; they must differ from the
     * reply codes 118, -118, -140, 140 and 126 that share mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    public final int WHAT_HANDLER_PAY_TYPE = 16;

    private IWXAPI msgApi;
    /**
     * Channel name passed to requestPayParams: "WeChat", "Alipay" or "ICBC", set from the selected
     * row.
     */
    private String payType;

    private SystemConfigModel mSystemConfigModel;
    private String fromActivity;

    /**
     * Created during field initialisation on the main thread, so its messages and posted runnables
     * run there.
     */
    private MyHandler mHandler = new MyHandler(this);

    /**
     * Holds the activity only weakly; a message arriving after the activity has been collected is
     * dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<VerificationInfoActivity> mActivity;

        public MyHandler(VerificationInfoActivity activity) {
            mActivity = new WeakReference<VerificationInfoActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            VerificationInfoActivity activity = mActivity.get();
            if (null != activity) {
                activity.disposeData(msg);
            }
        }
    }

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
        // Pairs with registerReceiver in initData, which is the only place the receiver is
        // created.
        unregisterReceiver(mWXReceiver);
    }

    /**
     * 初始化view
     */
    private void initView() {
        setContentView(R.layout.activity_verification_info);
        // Must follow setContentView so the ids are found, and precede initData, which uses the
        // bound fields.
        ButterKnife.bind(this);
        MyApplication.instance.addActivity(this);
        StatusBarCompat.compat(this);

        // All three step panels start hidden; initData shows the one matching the status.
        llPayDeposit.setVisibility(View.GONE);
        llRealname.setVisibility(View.GONE);
        llImmediateUse.setVisibility(View.GONE);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Gives the deposit button a channel before any row is selected; setPayTypeData and row
        // selection overwrite it.
        payType = "WeChat";
        mSystemConfigModel = MyApplication.instance.getmSystemConfigModel();
        // With no cached config, it is fetched and applied later by the 126 reply.
        if (mSystemConfigModel == null) {
            HttpParameterUtil.getInstance().requestSystemConfig(mHandler);
        } else {
            tvDeposit.setText(mSystemConfigModel.getDeposit());
        }

        // The 140 reply sends WeChat payment requests through this object.
        msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");

        fromActivity = getIntent().getStringExtra("activity");
        currentStatus = getIntent().getIntExtra("status", 1);
        setViews(currentStatus);

        switch (currentStatus) {
            case 1:
                tvTitle.setText(R.string.text_pay_deposit);
                llPayDeposit.setVisibility(View.VISIBLE);
                break;
            case 2:
                tvTitle.setText(R.string.text_real_name);
                llRealname.setVisibility(View.VISIBLE);
                break;
            case 3:
                tvTitle.setText(R.string.text_immediate_use);
                llImmediateUse.setVisibility(View.VISIBLE);
                break;
        }

        //注册广播接收器
        mWXReceiver = new WXReceiver();
        IntentFilter filter = new IntentFilter();
        // The same action string is stored on MyApplication here and again before each WeChat
        // request; WXReceiver acts only on this action.
        filter.addAction("action_wxpay_deposit");
        registerReceiver(mWXReceiver, filter);
        MyApplication.instance.setmActionPay("action_wxpay_deposit");

        setPayTypeData();
    }


    /**
     * Rebuilds the rows from the comma-separated payTypes config, for example "1,0" gives Alipay
     * then WeChat, and unknown codes are skipped. The 126 reply calls it again right after filling
     * the cache it reads.
     */
    private void setPayTypeData() {
        mSystemConfigModel = MyApplication.instance.getmSystemConfigModel();
        if (mSystemConfigModel == null) {
            HttpParameterUtil.getInstance().requestSystemConfig(mHandler);
        } else {
            mList = new LinkedList<ModelPayType>();
            String[] payTypes = mSystemConfigModel.getPayTypes().split(",");
            for (String paytype :
                    payTypes) {
                switch (paytype) {
                    case "0":
                        // After the loop payType holds the last listed type, "WeChat" for "1,0",
                        // until the message sent below replaces it with the first row's type,
                        // "Alipay".
                        payType = "WeChat";
                        String type = getString(R.string.weixin_pay);
                        String image = "res://2131099797/2130837732";
                        mList.add(new ModelPayType("0", type, image, false, 0));
                        break;
                    case "1":
                        payType = "Alipay";

                        type = getString(R.string.zhifubao_pay);
                        image = "res://2131099797/2130837729";
                        mList.add(new ModelPayType("1", type, image, false, 0));
                        break;
                }
            }
            // Needs at least one recognised code, since getFirst throws NoSuchElementException on
            // an empty list.
            mList.getFirst().setSelectStatus(true);
            mAdapter = new PayTypeAdapter(this, mHandler, mList, WHAT_HANDLER_PAY_TYPE);
            mListView.setAdapter(mAdapter);

            // disposeData selects by getPosition, so the first row must carry position 0.
            mList.getFirst().setPosition(0);
            // Going through the handler reuses the row-tap path, so payType changes on a later
            // main-loop pass, not here.
            Message msg = mHandler.obtainMessage();
            msg.what = WHAT_HANDLER_PAY_TYPE;
            msg.obj = mList.getFirst();
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 设置页面
     */
    private void setViews(int status) {
        // All six bars start green, then those past the current step turn gray. Status 1 keeps
        // view1 and view2 green, 2 keeps view1 to view4, 3 keeps all six. Any other value leaves
        // them all green and the icons unchanged.
        view1.setBackgroundResource(R.color.view_bg_green);
        view2.setBackgroundResource(R.color.view_bg_green);
        view3.setBackgroundResource(R.color.view_bg_green);
        view4.setBackgroundResource(R.color.view_bg_green);
        view5.setBackgroundResource(R.color.view_bg_green);
        view6.setBackgroundResource(R.color.view_bg_green);

        switch (status) {
            case 1:
                // Steps before the current one get the pass icon, the current one iv_current_true,
                // and later ones iv_current_false.
                ivPhone.setBackgroundResource(R.drawable.iv_pass_true);
                ivPayDeposit.setBackgroundResource(R.drawable.iv_current_true);
                ivRealName.setBackgroundResource(R.drawable.iv_current_false);
                ivImmediatelyUse.setBackgroundResource(R.drawable.iv_current_false);
                view3.setBackgroundResource(R.color.view_bg_gray);
                view4.setBackgroundResource(R.color.view_bg_gray);
                view5.setBackgroundResource(R.color.view_bg_gray);
                view6.setBackgroundResource(R.color.view_bg_gray);
                break;
            case 2:
                ivPhone.setBackgroundResource(R.drawable.iv_pass_true);
                ivPayDeposit.setBackgroundResource(R.drawable.iv_pass_true);
                ivRealName.setBackgroundResource(R.drawable.iv_current_true);
                ivImmediatelyUse.setBackgroundResource(R.drawable.iv_current_false);
                view5.setBackgroundResource(R.color.view_bg_gray);
                view6.setBackgroundResource(R.color.view_bg_gray);
                break;
            case 3:
                ivPhone.setBackgroundResource(R.drawable.iv_pass_true);
                ivPayDeposit.setBackgroundResource(R.drawable.iv_pass_true);
                ivRealName.setBackgroundResource(R.drawable.iv_pass_true);
                ivImmediatelyUse.setBackgroundResource(R.drawable.iv_current_true);
                break;
        }
    }


    @OnClick({R.id.iv_back, R.id.btn_submit_auth, R.id.btn_submit_deposit, R.id.btn_submit_immediate_use})
    public void myOnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_submit_auth:
                String name = etName.getText().toString();
                String idCard = etIdCard.getText().toString();

                // Checks run in order: empty name, then empty ID, then ID format; only then is the
                // request sent, answered by 118 or -118.
                if (name.isEmpty()) {
                    ToastUtil.showMsg(getString(R.string.text_input_name));
                } else if (idCard.isEmpty()) {
                    ToastUtil.showMsg(getString(R.string.text_input_idcard));
                } else {
                    try {
                        // The validator returns a text, and only one containing the phrase for a
                        // valid ID card passes; a ParseException counts as invalid.
                        if (IDCardVerifyUtil.IDCardValidate(idCard).contains("该身份证有效")){
                            HttpParameterUtil.getInstance().requestRealnameAuthentication(name, idCard, mHandler);
                        } else {
                            ToastUtil.showMsg(getString(R.string.identity_card_error));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                        ToastUtil.showMsg(getString(R.string.identity_card_error));
                    }
                }
                break;
            case R.id.btn_submit_deposit:
                if (!payType.isEmpty()) {
                    // Without config the tap only fetches it, and the user must tap again after
                    // the 126 reply to pay.
                    if (mSystemConfigModel == null) {
                        HttpParameterUtil.getInstance().requestSystemConfig(mHandler);
                    } else {
                        // The runnable closes the loading dialog after 4000 ms whether or not the
                        // 140 reply has arrived; -140 and payDepositSuccess also close it.
                        SimpleDialog.showLoadingHintDialog(this, 4);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SimpleDialog.cancelLoadingHintDialog();
                            }
                        }, 4000);
                        // The amount is the config deposit, with "deposit" as the purpose; the
                        // reply arrives as 140 or -140.
                        HttpParameterUtil.getInstance().requestPayParams(mSystemConfigModel.getDeposit(), "", "", payType, "deposit", mHandler);
                    }
                }
                break;
            case R.id.btn_submit_immediate_use:
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void disposeData(Message msg) {
        switch (msg.what) {
            case 118:
                //请求成功
                SimpleDialog.cancelLoadingHintDialog();
                // Coming from MyInfoActivity only closes this screen. Otherwise the name is marked
                // verified and this activity relaunches at step 3.
                if (fromActivity != null && fromActivity.equals("MyInfoActivity")) {
                    finish();
                } else {
                    PreferenceUtil.commitInt("key_app_truename", 1);
                    Intent intent = new Intent(this, VerificationInfoActivity.class);
                    PreferenceUtil.commitInt("flag_verification_status", 3);
                    // Read back right after commitInt, so the extra is 3.
                    intent.putExtra("status", PreferenceUtil.getInt("flag_verification_status", 3));
                    startActivity(intent);
                    finish();
                }
                break;

            case -118:
                SimpleDialog.cancelLoadingHintDialog();
                ToastUtil.showMsg((String) msg.obj);
                break;

            case -140:
                ToastUtil.showMsg((String) msg.obj);
                SimpleDialog.cancelLoadingHintDialog();
                break;

            case WHAT_HANDLER_PAY_TYPE:
                ModelPayType model = (ModelPayType) msg.obj;
                // An unknown id keeps the previous payType but still moves the selection.
                switch (model.getId()) {
                    case "0":
                        payType = "WeChat";
                        break;
                    case "1":
                        payType = "Alipay";
                        break;
                    case "2":
                        payType = "ICBC";
                        break;
                }
                // Clearing every row before flagging model.getPosition() leaves exactly one row
                // selected; that position must lie within the adapter's list.
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    mAdapter.mList.get(i).setSelectStatus(false);
                }
                mAdapter.mList.get(model.getPosition()).setSelectStatus(true);
                mAdapter.notifyDataSetChanged();
                break;

            case SDK_PAY_FLAG: {
                // Posted by the Alipay worker thread below, with the map returned by payV2.
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    ToastUtil.showMsg(getString(R.string.payment_success));
                    payDepositSuccess();
                } else {
                    // 判断resultStatus 为非"9000"则代表可能支付失败
                    ToastUtil.showMsg(getString(R.string.payment_fail));
                }
                break;
            }

            case 140:
                // arg1 == 1 means obj holds WeChat request fields; any other value means obj is an
                // Alipay order string.
                if (msg.arg1 == 1) {
                    ModelWXPay modelWXPay = (ModelWXPay) msg.obj;
                    if (msgApi == null) {
                        msgApi = WXAPIFactory.createWXAPI(this, null);
                        msgApi.registerApp("YOUR_WECHAT_APP_ID");
                    } else {
                        // Success for this request comes later through WXReceiver, not through
                        // this handler.
                        MyApplication.instance.setmActionPay("action_wxpay_deposit");
                        PayReq request = new PayReq();
                        request.appId = modelWXPay.getAppid();
                        request.partnerId = modelWXPay.getPartnerid();
                        request.prepayId = modelWXPay.getPrepayid();
                        request.packageValue = modelWXPay.getPackage1();
                        request.nonceStr = modelWXPay.getNoncestr();
                        request.timeStamp = modelWXPay.getTimestamp();
                        request.sign = modelWXPay.getSign();
                        msgApi.sendReq(request);
                    }
                } else {
                    final String urlParameter = (String) msg.obj;
                    // payV2 blocks until Alipay finishes, so it runs on a new thread, and its
                    // result is posted back as SDK_PAY_FLAG for main-thread handling.
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(VerificationInfoActivity.this);
                            LogUtil.e("urlParameter", urlParameter);
                            //调用支付接口，获取支付结果
                            Map<String, String> result = alipay.payV2(urlParameter, true);
                            LogUtil.e("msp", result.toString());
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };

                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
                break;

            case 126:
                // The config is cached app-wide before setPayTypeData reads it back, so the rows
                // are built this time.
                mSystemConfigModel = (SystemConfigModel) msg.obj;
                MyApplication.instance.setmSystemConfigModel(mSystemConfigModel);
                tvDeposit.setText(mSystemConfigModel.getDeposit());
                setPayTypeData();
                break;

        }
    }

    /**
     * Finishes at once when MyWalletActivity.mActivity is set. Otherwise it relaunches at status 3
     * if key_app_truename is 1, or at status 2 if not, and then finishes.
     */
    private void payDepositSuccess() {
        SimpleDialog.cancelLoadingHintDialog();
        if (MyWalletActivity.mActivity != null) {
            LogUtil.e("-payDepositSuccess-", "--payDepositSuccess--finish--" + fromActivity);
            finish();
        } else {
            LogUtil.e("-payDepositSuccess-", "--222222222222222222--finish--" + fromActivity);
            if (PreferenceUtil.getInt("key_app_truename", 0) == 1) {
                Intent intent = new Intent(this, VerificationInfoActivity.class);
                PreferenceUtil.commitInt("flag_verification_status", 3);
                intent.putExtra("status", PreferenceUtil.getInt("flag_verification_status", 3));
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, VerificationInfoActivity.class);
                PreferenceUtil.commitInt("flag_verification_status", 2);
                intent.putExtra("status", PreferenceUtil.getInt("flag_verification_status", 2));
                startActivity(intent);
            }
            finish();
        }
    }

    /**
     * Calls payDepositSuccess 200 ms after a matching broadcast, through mHandler on the main
     * thread.
     */
    private class WXReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.e("--onReceive--", intent.getAction() + "---------action_wxpay_deposit");
            if (intent.getAction().equals("action_wxpay_deposit")) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        payDepositSuccess();
                    }
                }, 200);
            }
        }
    }
}
