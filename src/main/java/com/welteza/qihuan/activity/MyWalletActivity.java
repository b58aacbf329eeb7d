/*
 * Shows the user's wallet balance, deposit state, ride-card details and recharge plans, and from
 * them starts recharge, deposit refund or deposit payment. Requests are fired through
 * HttpParameterUtil with mHandler, and each reply comes back as a Message to disposeData.
 * disposeData fills the views and can fire the next request: each onResume asks for the wallet,
 * the wallet reply asks for activity offers, and the offers reply builds or updates the plan grid.
 * The system config is read from MyApplication or requested when missing. mModelMyWallet and
 * mSystemConfigModel may still be null when a button is pressed, so the click handlers check the
 * ones they use.
 */
package com.welteza.qihuan.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welteza.qihuan.MyApplication;
import com.welteza.qihuan.R;
import com.welteza.qihuan.adapter.PayFavorableAdapter;
import com.welteza.qihuan.dialog.DialogPayActivity;
import com.welteza.qihuan.dialog.SimpleDialog;
import com.welteza.qihuan.fresco.ViewFactory;
import com.welteza.qihuan.model.ModelActivityInfo;
import com.welteza.qihuan.model.ModelMyWallet;
import com.welteza.qihuan.model.PayFavorableModel;
import com.welteza.qihuan.model.RideCardInfoModel;
import com.welteza.qihuan.model.SystemConfigModel;
import com.welteza.qihuan.okhttp.HttpParameterUtil;
import com.welteza.qihuan.utils.CommonUtils;
import com.welteza.qihuan.utils.StatusBarCompat;
import com.welteza.qihuan.utils.StringUtil;
import com.welteza.qihuan.utils.ToastUtil;
import com.welteza.qihuan.widget.ExpandGridView;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class MyWalletActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_money)
    TextView tvMoney;
    @Bind(R.id.tv_deposit)
    TextView tvDeposit;
    @Bind(R.id.tv_valid_time)
    TextView tvValidTime;
    @Bind(R.id.gv_pay)
    ExpandGridView gvPay;
    /*周卡信息*/
    @Bind(R.id.tv_card_money)
    TextView tvCardMoney;
    @Bind(R.id.tv_card_type)
    TextView tvCardType;
    @Bind(R.id.tv_ride_count)
    TextView tvRideCount;
    @Bind(R.id.tv_ride_valid_time)
    TextView tvRideValideTime;
    @Bind(R.id.tv_card_remaining_times)
    TextView tvCardRemainingTimes;
    @Bind(R.id.tv_card_remaining_times_hint)
    TextView tvCardRemainingTimesHint;
    @Bind(R.id.tv_expiration_date)
    TextView tvExpirationDate;
    @Bind(R.id.ll_ride_card)
    LinearLayout llRideCard;
    @Bind(R.id.rl_pay_activity)
    RelativeLayout rlPayActivity;
    @Bind(R.id.sdv_ride_card)
    SimpleDraweeView sdvRideCard;
    @Bind(R.id.tv_pay_agreement)
    TextView tvPayAgreement;

    /*活动信息*/
    private ModelActivityInfo mModelActivityInfo;
    private PayFavorableAdapter mFavorableAdapter;//充值赠送适配器
    /**
     * Codes for replies from the refund dialog and the plan adapter. They share one handler with
     * the network reply codes, so they must differ from every code disposeData switches on.
     */
    private final int WHAT_HANDLER_DIALOG = 1;
    private final int WHAT_HANDLER_ADAPTER = 2;

    /**
     * Created during the activity's construction, so it uses that thread's Looper, and disposeData
     * runs there.
     */
    private MyHandler mHandler = new MyHandler(this);

    private ModelMyWallet mModelMyWallet;
    private SystemConfigModel mSystemConfigModel;
    /**
     * Public and static, set to the screen name in onCreate and set back to null in onDestroy.
     */
    public static String mActivity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first because it binds the views that the else branch writes to.
        initView();
        mActivity = "MyWalletActivity";
        mSystemConfigModel = MyApplication.instance.getmSystemConfigModel();
        if (mSystemConfigModel == null) {
            // The reply arrives as code 126, which caches the config and fills the deposit amount.
            HttpParameterUtil.getInstance().requestSystemConfig(mHandler);
        } else {
            tvDeposit.setText(mSystemConfigModel.getDeposit());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the prompt repeats each time the screen becomes visible while
        // either permission is missing.
        requestCodePhoneStatePermissions();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because the request is made in onResume, the balance reloads after returning from the
        // pay, refund or verification screens. Its reply, 131, drives the rest of the chain.
        HttpParameterUtil.getInstance().requestMyWallet(mHandler);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mActivity = null;
    }

    private void initView() {
        setContentView(R.layout.activity_wallet);
        ButterKnife.bind(this);
        StatusBarCompat.compat(this);//沉浸状态栏
        tvTitle.setText(R.string.text_my_wallet);
        rlPayActivity.setVisibility(View.INVISIBLE);//默认没有充值优惠
        String sStr = getString(R.string.pay_agreement_text_hint);
        String eStr = getString(R.string.pay_agreement);
        String mStr = sStr + " " + eStr;
        //部分文本变色
        SpannableString sp = CommonUtils.getSpannableString("#E12727", mStr, sStr.length() + 1, mStr.length());
        tvPayAgreement.setText(sp);

    }

    @SuppressLint("SetTextI18n")
    private void setData(ModelMyWallet model) {
        /*设置周卡信息*/
        RideCardInfoModel info = model.getModel();
        // The card is hidden only when both id and frequency are empty. A card with an id but no
        // frequency still shows, with its count shown as unlimited.
        if (TextUtils.isEmpty(info.getId()) && TextUtils.isEmpty(info.getFrequency())) {
            //空周卡隐藏周卡布局
            llRideCard.setVisibility(View.GONE);
        } else {
            llRideCard.setVisibility(View.VISIBLE);
            ViewFactory.bind(sdvRideCard, info.getImgurl());
            tvCardMoney.setText(info.getMoney());
            tvCardType.setText(info.getName());
            // This text is replaced further down when the frequency is empty, so this line must
            // stay before that check.
            tvRideCount.setText(getString(R.string.riding_times)
                    + info.getFrequency() + getString(R.string.times));
            tvRideValideTime.setText(getString(R.string.effective_time) +
                    info.getDay() + getString(R.string.days));
            tvCardRemainingTimes.setText(info.getUserfrequency() + getString(R.string.times));
            tvExpirationDate.setText(info.getEndtime());
            // Hidden for an unlimited card, shown again for a card with a count.
            if (TextUtils.isEmpty(info.getUserfrequency())) {
                tvCardRemainingTimes.setVisibility(View.INVISIBLE);
                tvCardRemainingTimesHint.setVisibility(View.INVISIBLE);
            } else {
                tvCardRemainingTimes.setVisibility(View.VISIBLE);
                tvCardRemainingTimesHint.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(info.getFrequency())) {
                tvRideCount.setText(StringUtil.getString(R.string.riding_times) + getString(R.string.unlimited));
            }
        }

    }

    /**
     * 设置充值优惠活动信息
     */
    private void setPayActivityInfo() {
        // The list is used only if the adapter is rebuilt below. It starts empty, so with neither
        // an offer nor a wallet the grid gets no plans.
        LinkedList<PayFavorableModel> mTmpList = new LinkedList<>();
        // Whether the grid shows an offer's plans so far: the banner shows with them.
        boolean offerShown = rlPayActivity.getVisibility() == View.VISIBLE;
        if (mModelActivityInfo == null) {
            rlPayActivity.setVisibility(View.INVISIBLE);
            if (mModelMyWallet != null) {
                mTmpList = mModelMyWallet.getDefaultList();
            }
        } else {//获取优惠信息
            rlPayActivity.setVisibility(View.VISIBLE);
            tvValidTime.setText(mModelActivityInfo.getStartTime()
                    + getString(R.string.to) + mModelActivityInfo.getEndTime());
            mTmpList = mModelActivityInfo.getmList();
        }
        // The first call builds the adapter, and so does a call whose plans come from elsewhere
        // (an offer appeared after the default plans were shown). Other calls change the banner's
        // dates but keep the plan list the grid already shows, and the chosen plan.
        if (mFavorableAdapter == null || offerShown != (mModelActivityInfo != null)) {
            mFavorableAdapter = new PayFavorableAdapter(this, mHandler, mTmpList, WHAT_HANDLER_ADAPTER);
            gvPay.setAdapter(mFavorableAdapter);
            // A new adapter starts with no plan chosen, and marking the first gives btn_pay a
            // default amount. With an empty list nothing is marked, and btn_pay sends empty
            // strings.
            if (mFavorableAdapter.getCount() > 0)
                mFavorableAdapter.mList.getFirst().setFlag(true);
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_detail, R.id.rl_deposit
            , R.id.btn_pay, R.id.tv_deposit, R.id.tv_pay_agreement})
    public void myOnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_pay:
                String money = "";
                String presented = "";
                // Without the adapter or the wallet the tap does nothing. Without the config it
                // only requests it, and the user must tap again after the reply.
                if (mFavorableAdapter != null && mModelMyWallet != null) {
                    if (mSystemConfigModel == null)//没有系统配置时重新请求
                        HttpParameterUtil.getInstance().requestSystemConfig(mHandler);
                    else {
                        // Recharge is blocked only when all three hold: the config value is "0",
                        // no deposit has been paid and the wallet is not exempt. For example, a
                        // config value of "1" lets a user with no deposit recharge.
                        if (mSystemConfigModel.getAllowNoDepositToRechange().equals("0") && mModelMyWallet.getIsDeposit() == 0
                                && mModelMyWallet.getAllowNoDeposit() == 0) {
                            ToastUtil.showMsg(getString(R.string.your_didnt_pay_deposit));//请先缴纳押金
                        } else {
                            // Takes the first flagged plan. The WHAT_HANDLER_ADAPTER case leaves
                            // exactly one plan flagged when plan ids are unique.
                            for (PayFavorableModel model : mFavorableAdapter.mList) {
                                if (model.isFlag()) {
                                    money = model.getMoney();
                                    presented = model.getPresented();
                                    break;
                                }
                            }
                            // The chosen amount and its bonus travel to DialogPayActivity as
                            // string extras.
                            Intent intent = new Intent(this, DialogPayActivity.class);
                            intent.putExtra("money", money);
                            intent.putExtra("presented", presented);
                            startActivity(intent);
                        }
                    }
                }
                break;
            case R.id.tv_detail://余额明细
                Intent intent = new Intent(this, BalanceDetailActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_deposit:
            case R.id.tv_deposit:
                // With no wallet loaded yet, the tap only re-requests it, and nothing opens until
                // the user taps again.
                if (mModelMyWallet == null) {
                    HttpParameterUtil.getInstance().requestMyWallet(mHandler);
                    return;
                }
                // An exempt wallet (1) gets no action. Otherwise a paid deposit leads to the
                // refund confirmation, and an unpaid one opens VerificationInfoActivity with
                // status 1.
                if (mModelMyWallet.getAllowNoDeposit() != 1) {
                    if (mModelMyWallet.getIsDeposit() == 1) {
                        String content = getString(R.string.deposit_refund_dialog_hint);
                        String confirm = getString(R.string.continue_to_refund);
                        // The dialog reports back as WHAT_HANDLER_DIALOG. That case in disposeData
                        // starts the refund only when arg1 is 1.
                        SimpleDialog.showBaseDialog(content, "", confirm, mHandler, WHAT_HANDLER_DIALOG, this);
                    } else {
                        Intent intent1 = new Intent(this, VerificationInfoActivity.class);
                        intent1.putExtra("activity", "MyWalletActivity");
                        intent1.putExtra("status", 1);
                        startActivity(intent1);
                    }
                }
                break;
            case R.id.tv_pay_agreement://查看支付须知
                Intent intentAgree = new Intent(this, PayAgreementActivity.class);
                startActivity(intentAgree);
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    private void disposeData(Message msg) {
        switch (msg.what) {
            // Both codes close the loading dialog, and -132 also shows the string carried in obj.
            case -132:
                SimpleDialog.cancelLoadingHintDialog();
                ToastUtil.showMsg((String) msg.obj);
                break;
            case -131:
                SimpleDialog.cancelLoadingHintDialog();
                break;
            case WHAT_HANDLER_DIALOG://确定退押金
                if (msg.arg1 == 1) {
                    //显示加载提示
                    SimpleDialog.showLoadingHintDialog(this, 4);
                    HttpParameterUtil.getInstance().requestDepositRefund(mHandler);
                }
                break;
            case WHAT_HANDLER_ADAPTER://选择充值方案
                PayFavorableModel model = (PayFavorableModel) msg.obj;
                // Flags the plan whose id equals the chosen one and clears every other. After a
                // tap on plan B, plan A loses its mark, and notifyDataSetChanged redraws the grid.
                for (int i = 0; i < mFavorableAdapter.getCount(); i++) {
                    if (mFavorableAdapter.mList.get(i).getId().equals(model.getId()))
                        mFavorableAdapter.mList.get(i).setFlag(true);
                    else
                        mFavorableAdapter.mList.get(i).setFlag(false);
                }
                mFavorableAdapter.notifyDataSetChanged();
                break;
            case 113://获取充值优惠活动
                // Keeps the first entry of type 2. If there is none, mModelActivityInfo keeps
                // whatever an earlier reply set, because it is never reset to null here.
                LinkedList<ModelActivityInfo> mTmpList = (LinkedList) msg.obj;
                for (ModelActivityInfo info : mTmpList) {
                    if (info.getActivityType() == 2) {
                        mModelActivityInfo = info;
                        break;
                    }
                }
                setPayActivityInfo();
                break;
            case 126://系统配置
                // Cached so later screens can skip the request. The amount is shown unless the
                // wallet has already said there is no deposit or it is exempt.
                mSystemConfigModel = (SystemConfigModel) msg.obj;
                MyApplication.instance.setmSystemConfigModel(mSystemConfigModel);
                // && binds tighter than ||, so with no wallet yet the amount is always shown. With
                // a wallet it is shown only when isDeposit is 1 and allowNoDeposit is not 1.
                if (mModelMyWallet == null || mModelMyWallet.getIsDeposit() == 1 && mModelMyWallet.getAllowNoDeposit() != 1) {
                    tvDeposit.setText(mSystemConfigModel.getDeposit());
                }
                break;
            case 131://我的钱包
                SimpleDialog.cancelLoadingHintDialog();
                mModelMyWallet = (ModelMyWallet) msg.obj;
                tvMoney.setText(mModelMyWallet.getMoney());
                // A paid deposit shows the config amount, fetching the config first if needed.
                // Otherwise the text is "0.00".
                if (mModelMyWallet.getIsDeposit() == 1) {
                    if (mSystemConfigModel == null) {
                        HttpParameterUtil.getInstance().requestSystemConfig(mHandler);
                    } else {
                        tvDeposit.setText(mSystemConfigModel.getDeposit());
                    }
                } else {
                    tvDeposit.setText("0.00");
                }
                // This comes after the deposit branch, so an exempt wallet shows the exempt text
                // whatever isDeposit says. If the config is still being fetched, the 126 reply
                // skips the overwrite because allowNoDeposit is 1.
                if (mModelMyWallet.getAllowNoDeposit() == 1) {
                    tvDeposit.setText(R.string.free_deposit);
                }
                /*周卡详细信息*/
                setData(mModelMyWallet);
                // Every wallet reply asks for offers again. The 113 reply then calls
                // setPayActivityInfo, whose adapter check keeps the user's chosen plan across
                // these refreshes.
                HttpParameterUtil.getInstance().requestActivityInfo("1", mHandler);
                break;
            case 132://申请退款
                SimpleDialog.cancelLoadingHintDialog();
                // Opens the refund screen once the refund request reports back. The loading dialog
                // shown at the confirm step is closed first.
                Intent intent = new Intent(this, DepositRefundActivity.class);
                startActivity(intent);
                break;
        }
    }

    /*申请权限回调*/
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied. Both are empty, so neither outcome changes this screen.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /*申请权限回调*/
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /*申请权限回调*/
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    /**
     * Checked as a set: if either permission is missing, both are requested.
     */
    String[] perms = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /*申请权限*/
    private void requestCodePhoneStatePermissions() {
        if (!EasyPermissions.hasPermissions(this, perms)) {
            int REQUEST_CODE_PHONE_STATE_PERMISSIONS = 1;
            EasyPermissions.requestPermissions(this, getString(R.string.ask_for_phone_storage), REQUEST_CODE_PHONE_STATE_PERMISSIONS, perms);
        }
    }


    /**
     * Holds the activity weakly so that queued replies do not keep a finished screen in memory.
     * Once the activity is collected, messages that arrive are dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<MyWalletActivity> mActivity;

        public MyHandler(MyWalletActivity mActivity) {
            this.mActivity = new WeakReference<>(mActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mActivity.get() != null) {
                mActivity.get().disposeData(msg);
            }
        }
    }

}
