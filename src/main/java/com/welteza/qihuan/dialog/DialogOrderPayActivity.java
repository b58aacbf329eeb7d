/*
 * Lets the user pick a payment method for an amount and card passed in the intent, then starts a
 * WeChat or Alipay payment. Every asynchronous result reaches disposeData through MyHandler on the
 * main thread. A system config message (126) fills the pay-type list, and a pay-type selection
 * (WHAT_HANDLER_PAY_TYPE) requests pay parameters. Those parameters (140) either go to the WeChat
 * API as a PayReq or feed Alipay's PayTask on a worker thread, whose result returns as
 * SDK_PAY_FLAG. A successful Alipay payment opens TravelDetailActivity and closes the order-pay
 * screens.
 */
package com.welteza.qihuan.dialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.welteza.qihuan.MyApplication;
import com.welteza.qihuan.R;
import com.welteza.qihuan.activity.BaseActivity;
import com.welteza.qihuan.activity.TravelDetailActivity;
import com.welteza.qihuan.adapter.PayTypeAdapter;
import com.welteza.qihuan.alipay.AuthResult;
import com.welteza.qihuan.alipay.PayResult;
import com.welteza.qihuan.model.ModelPayType;
import com.welteza.qihuan.model.ModelWXPay;
import com.welteza.qihuan.model.SystemConfigModel;
import com.welteza.qihuan.okhttp.HttpParameterUtil;
import com.welteza.qihuan.utils.LogUtil;
import com.welteza.qihuan.utils.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Map;

public class DialogOrderPayActivity extends BaseActivity {

    @Bind(R.id.listview)
    ListView mListView;
    @Bind(R.id.rl_progressbar)
    RelativeLayout rlProgressbar;

    /**
     * Pay-type rows built by setPayTypeData and handed to PayTypeAdapter.
     */
    private LinkedList<ModelPayType> mList;
    private PayTypeAdapter mAdapter;
    //调用微信支付需要使用
    private IWXAPI msgApi;
    private SystemConfigModel mSystemConfigModel;
    /**
     * money and cardId are read from intent extras in initData and sent unchanged with every
     * pay-params request. cardId becomes null if its extra is missing, replacing the empty
     * default.
     */
    private String money;
    private String cardId = "";
    /**
     * Set from the selected model's id. An id other than 0, 1 or 2 keeps the previous value, which
     * is null before any selection.
     */
    private String payType;

    /**
     * The receiver is registered in initData and unregistered in onDestroy, so initData must run
     * before the activity is destroyed.
     */
    WXReceiver mWXReceiver;


    /**
     * This code is passed with mHandler to PayTypeAdapter, and disposeData reads messages carrying
     * it as a ModelPayType selection.
     */
    public final int WHAT_HANDLER_PAY_TYPE = 16;

    /**
     * 支付宝SDK_PAY_FLAG
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * These what codes mark Alipay pay and auth results and stay distinct from 16, 126, 140 and
     * -140.
     */
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * The handler is created during construction on the main thread, so its messages run there,
     * including those posted from the Alipay thread.
     */
    private MyHandler mHandler = new MyHandler(this);

    /**
     * Holds the activity weakly so queued or delayed messages don't keep a finished activity
     * alive; messages that arrive after it is collected are dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<DialogOrderPayActivity> mActivity;

        public MyHandler(DialogOrderPayActivity activity) {
            mActivity = new WeakReference<DialogOrderPayActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mActivity.get() != null) {
                mActivity.get().disposeData(msg);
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
        unregisterReceiver(mWXReceiver);
    }

    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
    }

    private void disposeData(Message msg) {

        switch (msg.what) {
            // -140 carries an error string: it is shown as a toast and the progress overlay is
            // hidden.
            case -140:
                ToastUtil.showMsg((String) msg.obj);
                rlProgressbar.setVisibility(View.GONE);
                break;
            case WHAT_HANDLER_PAY_TYPE:
                // Maps the chosen row's id to the payType string sent to the server.
                ModelPayType model = (ModelPayType) msg.obj;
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
                    default:
                        break;
                }

                // Clears every row and then selects the chosen position, so one row ends up
                // selected; for example, tapping position 1 of two rows leaves row 0 false and row
                // 1 true.
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    mAdapter.mList.get(i).setSelectStatus(false);
                }

                mAdapter.mList.get(model.getPosition()).setSelectStatus(true);
                mAdapter.notifyDataSetChanged();
                // Each selection sends a new pay-params request of type "order", and its answer
                // comes back as what 140.
                HttpParameterUtil.getInstance().requestPayParams(money, "", cardId, payType, "order", mHandler);
                break;
            case 126:
                // The config is cached on MyApplication so that setPayTypeData, called next,
                // builds the list instead of requesting it again.
                mSystemConfigModel = (SystemConfigModel) msg.obj;
                MyApplication.instance.setmSystemConfigModel(mSystemConfigModel);
                setPayTypeData();
                break;
            case 140:
                // arg1 == 1 marks WeChat prepay data; any other value is treated as an Alipay
                // order string.
                if (msg.arg1 == 1) {// 微信支付预下单
                    final ModelWXPay modelWXPay = (ModelWXPay) msg.obj;
                    // Finishes this dialog 2000 ms later, after the request below has been handed
                    // to WeChat.
                    mHandler.postDelayed(new Runnable() {
                        public void run() {
                            finish();
                        }
                    }, 2000);
                    MyApplication.instance.setmActionPay("action_wxpay_pay");

                    // Copies each field of the server's prepay response into the PayReq that
                    // sendReq passes to WeChat.
                    PayReq request = new PayReq();
                    request.appId = modelWXPay.getAppid();
                    request.partnerId = modelWXPay.getPartnerid();
                    request.prepayId = modelWXPay.getPrepayid();
                    request.packageValue = modelWXPay.getPackage1();
                    request.nonceStr = modelWXPay.getNoncestr();
                    request.timeStamp = modelWXPay.getTimestamp();
                    request.sign = modelWXPay.getSign();
                    msgApi.sendReq(request);
                } else {// 支付宝支付预下单
                    final String urlParameter = (String) msg.obj;
                    // payV2 blocks while Alipay's flow runs, so it runs off the main thread and
                    // posts its result map back to mHandler as SDK_PAY_FLAG.
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(DialogOrderPayActivity.this);
                            LogUtil.e("urlParameter", urlParameter);
                            Map<String, String> result = alipay.payV2(urlParameter, true);
                            LogUtil.e("msp", result.toString());

                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };

                    // 在子线程中调用支付
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }

                break;
            case SDK_PAY_FLAG: {
                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                /**
                 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                // Any status other than 9000 shows the failure toast and leaves this dialog open.
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    ToastUtil.showMsg(getString(R.string.payment_success));
                    toTravelDetailActivity();
                } else {
                    ToastUtil.showMsg(getString(R.string.payment_fail));
                }
                break;
            }
            case SDK_AUTH_FLAG: {
                @SuppressWarnings("unchecked")
                AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                String resultStatus = authResult.getResultStatus();

                // 判断resultStatus 为“9000”且result_code
                // 为“200”则代表授权成功
                if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                    ToastUtil.showMsg(getString(R.string.authorization_success));
                    finish();
                } else {
                    // 其他状态值则为授权失败
                    ToastUtil.showMsg(getString(R.string.authorization_fail));
                }
                break;
            }
        }
    }

    private void initView() {
        setContentView(R.layout.dialog_order_pay);
        ButterKnife.bind(this);
        MyApplication.instance.addActivity(this);
    }

    private void initData() {
        // The overlay starts invisible, and only the -140 error path later sets it to GONE.
        rlProgressbar.setVisibility(View.INVISIBLE);
        money = getIntent().getStringExtra("money");
        cardId = getIntent().getStringExtra("cardId");
        // 在使用SDK各接口之前将appId注册到微信
        msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");

        mWXReceiver = new WXReceiver();
        IntentFilter intFilter = new IntentFilter();
        intFilter.addAction("action_wxpay_pay");
        registerReceiver(mWXReceiver, intFilter);

        MyApplication.instance.setmActionPay("action_wxpay_pay");
        setPayTypeData();
    }

    /**
     * 设置支付方式数据
     */
    private void setPayTypeData() {

        // With no cached config, this requests one and returns; the handler's 126 case caches the
        // config and calls this method again to build the list.
        mSystemConfigModel = MyApplication.instance.getmSystemConfigModel();
        if (mSystemConfigModel == null) {
            //获得支付方式
            HttpParameterUtil.getInstance().requestSystemConfig(mHandler);
        } else {
            mList = new LinkedList<>();
            String payTypes = mSystemConfigModel.getPayTypes();
            // payTypes is a comma-separated list of ids that must be non-null. Only 0 and 1
            // produce rows, and other ids are skipped; for example, "1,0" gives an Alipay row
            // followed by a WeChat row.
            String[] payType_list = payTypes.split(",");
            for (String type : payType_list) {
                switch (type) {
                    case "0":
                        mList.add(new ModelPayType("0", getString(R.string.weixin_pay), "res://2131099797/2130837732", false, 0));
                        break;
                    case "1":
                        mList.add(new ModelPayType("1", getString(R.string.zhifubao_pay), "res://2131099797/2130837729", false, 0));
                        break;
                }
            }
            // A new adapter replaces any earlier one, so previous selection marks are lost.
            mAdapter = new PayTypeAdapter(this, mHandler, mList, WHAT_HANDLER_PAY_TYPE);
            mListView.setAdapter(mAdapter);
        }
    }

    /**
     * Opens TravelDetailActivity and finishes this dialog. 500 ms later it finishes every
     * registered activity whose toString contains OrderPayActivity, which also matches this
     * class's own name.
     */
    private void toTravelDetailActivity() {
        Intent intent = new Intent(DialogOrderPayActivity.this, TravelDetailActivity.class);
        startActivity(intent);
        finish();
        //关闭订单支付页面
        mHandler.postDelayed(new Runnable() {
            public void run() {
                for (Activity activity : MyApplication.instance.getActivitys()) {
                    String strActivity = activity.toString();
                    if (strActivity.contains("OrderPayActivity")) {
                        activity.finish();
                    }
                }

            }
        }, 500);
    }

    private class WXReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
        }

    }
}
