/*
 * Runs a payment screen. The user enters an amount or receives a preset one, picks a pay method
 * from a list, and the screen requests payment parameters and hands them to the WeChat or Alipay
 * SDK. Every asynchronous result arrives as a Message on one MyHandler, and disposeData routes it
 * by what: network replies, a pay-type choice posted under WHAT_HANDLER_PAY_TYPE, and the Alipay
 * result posted back from a worker thread. The pay-type list is built from the system config
 * cached in MyApplication, and that config is requested first when absent. payType, presented,
 * cardId and business must be set before requestPayParams sends them, and checkData gates both the
 * choice and the request.
 */
package com.welteza.qihuan.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.welteza.qihuan.MyApplication;
import com.welteza.qihuan.R;
import com.welteza.qihuan.activity.BaseActivity;
import com.welteza.qihuan.activity.RideCardDetailActivity;
import com.welteza.qihuan.adapter.PayTypeAdapter;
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

public class DialogPayActivity extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.et_money)
    EditText etMoney;
    @Bind(R.id.rl_progressbar)
    RelativeLayout rlProgressbar;
    @Bind(R.id.listview)
    ListView mListView;
    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI msgApi;

    /**
     * Rebuilt in setPayTypeData from the configured pay types and handed to mAdapter; its order
     * defines the list positions.
     */
    private LinkedList<ModelPayType> mList;
    private PayTypeAdapter mAdapter;

    /**
     * Set from the chosen item's id and stays null until an item with id 0, 1 or 2 is chosen.
     */
    private String payType;
    private String presented = "";
    private String cardId = "";
    /**
     * Becomes card when a cardId extra is present, otherwise exchange; it is sent with the pay
     * request.
     */
    private String business;

    /**
     * Every what handled by disposeData must be distinct. This one marks the Alipay result, while
     * 140, 126, -140 and WHAT_HANDLER_PAY_TYPE (16) mark the other cases.
     */
    private static final int SDK_PAY_FLAG = 0x0001;

    private SystemConfigModel mSystemConfigModel;
    public final int WHAT_HANDLER_PAY_TYPE = 0x0010;

    /**
     * Created while the activity is constructed, so it is bound to the main looper. Every handled
     * message, including the one posted from the Alipay thread, therefore runs on the UI thread.
     */
    private MyHandler mHandler = new MyHandler(this);

    private static class MyHandler extends Handler {

        /**
         * Only a weak reference is held, so queued or delayed messages do not keep a finished
         * activity alive. Messages that arrive after it is collected are dropped at the null
         * check.
         */
        private WeakReference<DialogPayActivity> mActivity;

        public MyHandler(DialogPayActivity mActivity) {
            this.mActivity = new WeakReference<DialogPayActivity>(mActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mActivity.get() != null)
                mActivity.get().disposeData(msg);
        }
    }

    /**
     * 数据处理
     */
    private void disposeData(Message msg) {
        switch (msg.what) {
            case 140:// 支付参数获取成功
                if (msg.arg1 == 1) {
                    ModelWXPay modelWXPay = (ModelWXPay) msg.obj;

                    // Closes the screen two seconds after the hand-off to WeChat, whatever the
                    // payment outcome turns out to be.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 2000);

                    MyApplication.instance.setmActionPay("action_wxpay_default");

                    //调起微信支付
                    PayReq request = new PayReq();
                    request.appId = modelWXPay.getAppid();// APP_ID
                    request.partnerId = modelWXPay.getPartnerid();// 商户号
                    request.prepayId = modelWXPay.getPrepayid();// 预支付订单
                    request.packageValue = modelWXPay.getPackage1();// package
                    request.nonceStr = modelWXPay.getNoncestr();// 随机字符串
                    request.timeStamp = modelWXPay.getTimestamp();// 时间戳
                    request.sign = modelWXPay.getSign();//签名


                    msgApi.sendReq(request);
                } else {
                    // Any arg1 other than 1 takes the Alipay path, with msg.obj as the order
                    // string passed unchanged to payV2.
                    final String urlParameter = (String) msg.obj;

                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // 构造PayTask 对象
                            PayTask alipay = new PayTask(DialogPayActivity.this);
                            LogUtil.e("urlParameter", urlParameter.toString());
                            // 调用支付接口，获取支付结果
                            Map<String, String> result = alipay.payV2(urlParameter, true);
                            LogUtil.e("msp", result.toString());

                            // The result map is posted back under SDK_PAY_FLAG, so that reading it
                            // and touching views happen on the main thread.
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };

                    // 在子线程中调用
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }

                break;
            case SDK_PAY_FLAG:
                // Only the status string 9000 counts as success. Any other status shows the
                // failure toast and leaves the screen open.
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                @SuppressWarnings("unused")
                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    ToastUtil.showMsg(getString(R.string.payment_success));
                    // Sets the static success flag on RideCardDetailActivity before this screen
                    // closes.
                    RideCardDetailActivity.mBuySuccess = true;
                    finish();
                } else {
                    ToastUtil.showMsg(getString(R.string.payment_fail));
                }
                break;
            case 126:// 系统配置获取成功
                // Caching the config in MyApplication makes the next setPayTypeData call build the
                // list instead of requesting the config again.
                mSystemConfigModel = (SystemConfigModel) msg.obj;
                MyApplication.instance.setmSystemConfigModel(mSystemConfigModel);
                setPayTypeData();
                break;
            case -140:// 请求失败
                ToastUtil.showMsg((String) msg.obj);
                rlProgressbar.setVisibility(View.GONE);
                break;
            // A pay-type choice. The amount is validated first, so an empty or too-small amount
            // neither changes the selection nor sends a request.
            case WHAT_HANDLER_PAY_TYPE:
                String money = etMoney.getText().toString();
                if (checkData(money)) {
                    final ModelPayType model = (ModelPayType) msg.obj;
                    // An id without a case leaves payType at its previous value.
                    switch (model.getId()) {
                        case "0"://微信
                            payType = "WeChat";
                            break;
                        case "1"://支付宝
                            payType = "Alipay";
                            break;
                        case "2"://中国工商银行
                            payType = "ICBC";
                            break;
                    }

                    // Clears every item before marking the chosen one, so exactly one stays
                    // selected. model.getPosition() must index into mAdapter.mList.
                    for (int i = 0; i < mAdapter.getCount(); i++) {
                        mAdapter.mList.get(i).setSelectStatus(false);
                    }

                    mAdapter.mList.get(model.getPosition()).setSelectStatus(true);
                    mAdapter.notifyDataSetChanged();

                    // requestPayParams runs checkData again on the same amount before it sends.
                    requestPayParams();
                }


                break;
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
    }

    @Override
    public void finish() {
        super.finish();
        // Applied on every finish, including the delayed one after a WeChat hand-off.
        overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
    }

    private void initView() {
        // The layout must be set before ButterKnife.bind, which looks up the annotated views in
        // it; initData then relies on those fields.
        setContentView(R.layout.dialog_pay);
        ButterKnife.bind(this);
        MyApplication.instance.addActivity(this);
    }

    private void initData() {
        business = "exchange";
        String activityMoney = getIntent().getStringExtra("money");
        presented = getIntent().getStringExtra("presented");
        cardId = getIntent().getStringExtra("cardId");

        // A preset amount is shown and made non-focusable so it can't be edited. Without one, the
        // field stays editable.
        if (!TextUtils.isEmpty(activityMoney)) {
            etMoney.setText(activityMoney);
            etMoney.setFocusable(false);
            etMoney.requestFocus();
        }

        if (cardId != null && !TextUtils.isEmpty(cardId))
            business = "card";

        // Starts hidden. requestPayParams shows it, and either a -140 reply or a 5 s timer hides
        // it.
        rlProgressbar.setVisibility(View.INVISIBLE);
        msgApi = WXAPIFactory.createWXAPI(this, null);
        // 将应用的appId注册到微信
        msgApi.registerApp("YOUR_WECHAT_APP_ID");

        // Sets the app-wide pay action to the same value the WeChat branch sets before sending its
        // request.
        MyApplication.instance.setmActionPay("action_wxpay_default");

        etMoney.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable edt) {
                String temp = edt.toString();

                // 小数点后最多保留两位
                int posDot = temp.indexOf(".");
                // Skips text with no dot (index -1) and text that starts with a dot (index 0);
                // checkData refuses the latter later.
                if (posDot <= 0) {
                    return;
                }
                // Counts the digits after the dot. For example, with 12.345, posDot is 2 and 6 - 2
                // - 1 = 3 > 2, so delete(5, 6) removes the third decimal and leaves 12.34.
                if (temp.length() - posDot - 1 > 2) {
                    edt.delete(posDot + 3, posDot + 4);
                }
            }
        });

        setPayTypeData();
    }

    private void setPayTypeData() {

        // Without a cached config, the list is built later, when the 126 reply calls this method
        // again.
        mSystemConfigModel = MyApplication.instance.getmSystemConfigModel();

        if (mSystemConfigModel == null) {
            HttpParameterUtil.getInstance().requestSystemConfig(mHandler);
        } else {
            mList = new LinkedList<>();
            // Comma-separated ids from the config. Only 0 and 1 add an entry and other ids are
            // skipped, so the list follows the config's order.
            String[] payTypes = mSystemConfigModel.getPayTypes().split(",");

            for (String payType : payTypes) {
                switch (payType) {
                    case "0"://微信
                        mList.add(new ModelPayType("0", getString(R.string.weixin_pay), "res://2131099797/2130837732", false, 0));
                        break;
                    case "1"://支付宝
                        mList.add(new ModelPayType("1", getString(R.string.zhifubao_pay), "res://2131099797/2130837729", false, 0));
                        break;
                }
            }


            // The adapter receives mHandler and WHAT_HANDLER_PAY_TYPE, the code disposeData
            // handles as a pay-type choice.
            mAdapter = new PayTypeAdapter(this, mHandler, mList, WHAT_HANDLER_PAY_TYPE);
            mListView.setAdapter(mAdapter);

        }
    }


    /**
     * 获取支付参数
     */
    private void requestPayParams() {
        String money = etMoney.getText().toString();
        if (checkData(money)) {
            rlProgressbar.setVisibility(View.VISIBLE);
            // The progress overlay is hidden after 5 s even if no reply has arrived; a -140
            // message hides it sooner.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rlProgressbar.setVisibility(View.GONE);
                }
            }, 5000);
            // Sends the amount text as typed, together with presented, cardId, the last chosen
            // payType and business.
            HttpParameterUtil.getInstance().requestPayParams(money, presented, cardId, payType, business, mHandler);
        }
    }

    /**
     * 验证支付金额
     */
    private boolean checkData(String money) {
        // Returns true only for a non-empty amount that does not start with a dot and is either
        // tied to a card or presented value or is at least 10. For example, without a card or
        // presented value, 9.5 is refused and 10 passes. Each refusal shows its own toast.
        boolean valid = false;
        if (money.length() == 0) {
            ToastUtil.showMsg(getString(R.string.please_input_pay_money));
        } else if (money.substring(0, 1).equals(".")) {
            ToastUtil.showMsg(getString(R.string.input_correct_pay_money));
        } else {
            // && binds tighter than ||, so either a non-empty cardId or a non-empty presented
            // skips the minimum check.
            if (cardId != null && !TextUtils.isEmpty(cardId) || !TextUtils.isEmpty(presented)) {
                valid = true;
            } else if (Float.parseFloat(money) < 10) {
                ToastUtil.showMsg(getString(R.string.pay_minimum_requirement));
            } else {
                valid = true;
            }
        }
        return valid;
    }

}
