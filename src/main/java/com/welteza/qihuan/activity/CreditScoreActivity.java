/*
 * Shows the user's credit score. The starting score comes from the launching intent's "score"
 * extra, and each onResume asks the server for the current score; the reply reaches disposeData
 * through MyHandler. Taps open the rules, negative-record and score-detail screens, or request
 * deposit-free bike use when the intent score is at least 500. Replies arrive as messages: 127
 * carries a ModelUserCreditScore, 128 marks deposit-free success, and -128 carries an error text.
 * Both 128 and -128 close the loading dialog.
 */
package com.welteza.qihuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welteza.qihuan.MyApplication;
import com.welteza.qihuan.R;
import com.welteza.qihuan.dialog.SimpleDialog;
import com.welteza.qihuan.fresco.ViewFactory;
import com.welteza.qihuan.model.ModelUserCreditScore;
import com.welteza.qihuan.okhttp.HttpParameterUtil;
import com.welteza.qihuan.utils.DateUtil;
import com.welteza.qihuan.utils.StatusBarCompat;
import com.welteza.qihuan.utils.ToastUtil;

import java.lang.ref.WeakReference;

/**
 * 我的信用分 界面
 *
 */
public class CreditScoreActivity extends BaseActivity {

    /**
     * Parsed once from the intent. The server reply handled in disposeData updates the text views
     * but not this value, so the 500 check uses the intent score.
     */
    private int mCreditScore;

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_score_count)
    TextView tvScoreCount;
    @Bind(R.id.tv_date)
    TextView tvDate;
    @Bind(R.id.tv_score_change)
    TextView tvScoreChange;
    @Bind(R.id.sdv_rules)
    SimpleDraweeView sdvRules;
    @Bind(R.id.sdv_negative)
    SimpleDraweeView sdvNegative;
    @Bind(R.id.sdv_score_bg)
    SimpleDraweeView sdvScoreBg;

    /**
     * Created while the activity is constructed on the main thread, so its messages are handled
     * there and disposeData can touch views.
     */
    private MyHandler mHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the rules, negative-record or detail screens
        // fetches the score again.
        HttpParameterUtil.getInstance().requestUserCreditScore(mHandler);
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
        setContentView(R.layout.activity_credit_score);
        ButterKnife.bind(this);
        StatusBarCompat.compat(this);
        MyApplication.instance.addActivity(this);
    }

    private void initData() {
        String score = getIntent().getStringExtra("score");
        // A missing extra (null) or non-numeric text throws NumberFormatException and leaves the
        // score at 0, which fails the 500 check.
        try {
            mCreditScore = Integer.parseInt(score);
        } catch (NumberFormatException e) {
            mCreditScore = 0;
        }

        tvTitle.setText(R.string.text_my_credit_score);
        // The label is followed by yesterday's date as formatted by DateUtil.
        tvDate.setText(getString(R.string.evaluate_time) + DateUtil.getStringYesterdayDateShort());

        //bg
        ViewFactory.bind(sdvScoreBg, "res://2131099797/2130837789");
        ViewFactory.bind(sdvRules, "res://2131099797/2130837785");
        ViewFactory.bind(sdvNegative, "res://2131099797/2130837723");
    }

    @OnClick({R.id.tv_look_credit, R.id.iv_back, R.id.btn_free_deposit_use_bike, R.id.sdv_rules, R.id.sdv_negative})
    public void myOnClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.sdv_rules:
                //信用分规则
                intent = new Intent(this, RulesInterpretationActivity.class);
                startActivity(intent);
                break;
            case R.id.sdv_negative:
                //负面记录
                intent = new Intent(this, NegativeRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_look_credit:
                //信用分详情
                intent = new Intent(this, MyCreditScoreRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_free_deposit_use_bike:
                //免押金用车
                if (mCreditScore < 500) {
                    ToastUtil.showMsg(getString(R.string.credit_score_require_more_than_500));
                    return;
                }

                // The loading dialog stays up until disposeData receives message 128 or -128.
                SimpleDialog.showLoadingHintDialog(this, 4);
                HttpParameterUtil.getInstance().requestFreeDepositUseBike(mHandler);
                break;
        }
    }

    /**
     * Static, so it holds no implicit reference to the activity. The activity is reached only
     * through the weak reference, and a message arriving after the activity is collected is
     * dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<CreditScoreActivity> mActivity;

        public MyHandler(CreditScoreActivity activity) {
            mActivity = new WeakReference<CreditScoreActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mActivity.get() != null) {
                mActivity.get().disposeData(msg);
            }
        }
    }

    private void disposeData(Message msg) {
        ModelUserCreditScore model;
        String s;
        switch (msg.what) {
            case 127:
                //我的信用分
                model = (ModelUserCreditScore) msg.obj;
                tvScoreCount.setText("" + model.getCreditPoint());

                // Signed change since the previous score. A score of 620 against 600 gives "+20",
                // 580 against 600 gives "-20", and equal scores give "+0".
                int change = model.getCreditPoint() - model.getLastCreditPoint();
                if (change >= 0) {
                    s = "+" + change;
                } else {
                    s = "" + change;
                }
                tvScoreChange.setText(s);
                break;
            case 128:
                //免押金用车
                SimpleDialog.cancelLoadingHintDialog();
                ToastUtil.showMsg(getString(R.string.free_deposit_use_bike_privilege));
                break;
            // Error reply: closes the loading dialog and shows the String carried in obj as a
            // toast.
            case -128:
                SimpleDialog.cancelLoadingHintDialog();
                s = (String) msg.obj;
                ToastUtil.showMsg(s);
                break;
        }
    }

}
