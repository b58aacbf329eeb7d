/*
 * Screen that first confirms the user's current phone with an SMS code and, once the server
 * accepts, switches to binding a new number. Taps arrive in myOnClick: send asks for a code and
 * starts a countdown thread, while submit sends the number, code and mStatus. Both the countdown
 * thread and the network replies post to the same MyHandler, and disposeData then runs on the main
 * thread. Network replies use what 120 for success and -120 for failure. timeCount is shared
 * between the UI and the countdown thread: it stays positive while counting, and -1 stops the
 * countdown and resets the send label. The first success moves mStatus from 1 to 0; the second
 * stores the new number and closes the screen.
 */
package com.welteza.qihuan.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welteza.qihuan.MyApplication;
import com.welteza.qihuan.R;
import com.welteza.qihuan.dialog.SimpleDialog;
import com.welteza.qihuan.okhttp.HttpParameterUtil;
import com.welteza.qihuan.utils.CommonUtils;
import com.welteza.qihuan.utils.PreferenceUtil;
import com.welteza.qihuan.utils.StatusBarCompat;
import com.welteza.qihuan.utils.ToastUtil;

import java.lang.ref.WeakReference;

/**
 * Description：更换手机/验证手机
 */
public class VerificationPhoneActivity extends BaseActivity {
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.et_auth_code)
    EditText etAuthCode;
    @Bind(R.id.btn_submit)
    Button btnSubmit;
    @Bind(R.id.btn_send)
    Button btnSend;
    private int mStatus;//记录当前的状态，1：验证原手机；0：换绑新手机
    /**
     * The handler keeps only a weak reference to the activity, so ticks and replies that arrive
     * after the activity is gone are dropped.
     */
    private MyHandler mHandler = new MyHandler(this);
    /**
     * Above 0 while a countdown runs. Each send sets 61 because the loop decrements before it
     * sleeps, so the first tick shows "60s" and the last shows "0s".
     */
    private int timeCount = 0;
    /**
     * The thread of the latest countdown; an earlier one ends at its next check.
     */
    private volatile Thread mCodeThread;
    /**
     * Code for countdown ticks; it must differ from the 120 and -120 reply codes that share this
     * handler.
     */
    private final int WHAT_HANDLER_AUTHCODE = 1;
    private String mNewPhone;//记录输入的新手机号码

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
        // With -1, the loop's timeCount-- > 0 test fails at its next check, ending the countdown
        // thread.
        timeCount = -1;
    }

    /**
     * Shared click entry point; the ViewBinder attaches it to exactly these three ids.
     */
    @OnClick({R.id.iv_back, R.id.btn_send, R.id.btn_submit})
    public void myOnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_send:
                // A number that fails the mobile check, or a tap while the countdown runs, is
                // ignored here with no message, unlike submit, which shows a toast.
                mNewPhone = etPhone.getText().toString();
                if (CommonUtils.isMobile(mNewPhone) && timeCount <= 0) {
                    HttpParameterUtil.getInstance().requestValidationCode(mNewPhone, mHandler);
                    timeCount = 61;
                    // The thread is published in mCodeThread before it starts, so its own identity
                    // check passes and any older countdown thread exits at its next check.
                    mCodeThread = new Thread(vCodeRunnable);
                    mCodeThread.start();
                }
                break;
            case R.id.btn_submit:
                mNewPhone = etPhone.getText().toString();
                String authcode = etAuthCode.getText().toString();
                // checkData already showed the reason in a toast when it returns false.
                if (checkData(mNewPhone, authcode)) {
                    // The loading dialog is closed again in disposeData on either a 120 or a -120
                    // reply.
                    SimpleDialog.showLoadingHintDialog(this, 4);
                    // mStatus goes out as "1" while the original phone is being verified and "0"
                    // when binding the new one.
                    HttpParameterUtil.getInstance().requestVerifyAndChangePhone(mNewPhone, authcode, mStatus + "", mHandler);
                }
                break;
        }
    }

    private void initView() {
        // The content view must be set before ButterKnife.bind, which looks up the bound ids in
        // this layout.
        setContentView(R.layout.activity_verification_phone);
        ButterKnife.bind(this);
        MyApplication.instance.addActivity(this);
        StatusBarCompat.compat(this);
    }

    private void initData() {
        // Starts in verify-original mode, prefilled with the number passed in the "phone" extra.
        mStatus = 1;
        String phone = getIntent().getStringExtra("phone");
        etPhone.setText(phone);
        tvTitle.setText(R.string.text_verification_phone);
        tvTitle.setVisibility(View.VISIBLE);
    }

    private Runnable vCodeRunnable = new Runnable() {
        @Override
        public void run() {
            // Post-decrement trace from 61: the test sees 61 and leaves 60, so the first tick
            // shows "60s". The test that sees 1 leaves 0, so the last tick shows "0s". The next
            // test sees 0 and fails, leaving -1 with no further tick.
            while (Thread.currentThread() == mCodeThread && timeCount-- > 0) {// while循环方式
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // The tick is sent after the sleep, so the label changes once a second and always
                // on the main thread.
                mHandler.sendEmptyMessage(WHAT_HANDLER_AUTHCODE);
            }
        }
    };

    /**
     * 检查数据
     *
     * @return 数据是否有效
     */
    private boolean checkData(String phone, String authcode) {
        // The checks run in order: empty number, bad format, then empty code. Only the first
        // failure gets a toast.
        if (phone.isEmpty()) {
            ToastUtil.showMsg(getString(R.string.input_new_phone));
        } else if (!CommonUtils.isMobile(phone)) {
            ToastUtil.showMsg(getString(R.string.phone_error));
        } else if (authcode.isEmpty()) {
            ToastUtil.showMsg(getString(R.string.text_input_auth_code));
        } else {
            return true;
        }
        return false;
    }

    /**
     * 处理网络返回的数据
     *
     * @param msg 网络返回的数据
     */
    @SuppressLint("SetTextI18n")
    private void disposeData(Message msg) {
        switch (msg.what) {
            case WHAT_HANDLER_AUTHCODE:
                // -1 is the stop signal, so a tick that lands after a reset restores the send
                // label instead of showing a count.
                if (timeCount == -1) {
                    btnSend.setText(getString(R.string.tv_get_validation_code));
                    return;
                }
                // Values below -1 come from the loop's extra decrement after a stop, and they
                // leave the label unchanged.
                if (timeCount >= 0) {
                    btnSend.setText(timeCount + "s");
                }
                break;
            case 120://验证手机号码
                SimpleDialog.cancelLoadingHintDialog();
                // First success: switch to new-number mode, clear both inputs, make the phone
                // field editable and focused, and stop any countdown.
                if (mStatus == 1) {
                    mStatus = 0;
                    tvTitle.setText(R.string.change_phone);
                    etPhone.setText("");
                    etPhone.setHint(getString(R.string.input_new_phone));
                    etPhone.setFocusable(true);
                    etPhone.setFocusableInTouchMode(true);
                    etPhone.requestFocus();
                    etAuthCode.setText("");
                    timeCount = -1;
                    btnSend.setText(getString(R.string.text_get_auth_code));
                    btnSubmit.setText(getString(R.string.change_phone));
                    // A tick already in its 1000 ms sleep can still land after the reset and write
                    // tv_get_validation_code; this 1100 ms delay runs after it and puts
                    // text_get_auth_code back.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            btnSend.setText(getString(R.string.text_get_auth_code));
                        }
                    }, 1100);
                } else {
                    // Second success: the new number is saved under "key_app_phone" and the screen
                    // closes.
                    PreferenceUtil.commitString("key_app_phone", mNewPhone);
                    finish();
                }
                break;
            case -120://处理网络请求失败
                SimpleDialog.cancelLoadingHintDialog();
                // The failure reply is expected to carry a String message in obj; any other type
                // makes the cast throw.
                ToastUtil.showMsg((String) msg.obj);
                break;
        }
    }

    /**
     * Static, so queued or delayed messages reference only this handler and not the activity
     * itself.
     */
    private static class MyHandler extends Handler {
        private WeakReference<VerificationPhoneActivity> mActivity;

        public MyHandler(VerificationPhoneActivity activity) {
            mActivity = new WeakReference<VerificationPhoneActivity>(activity);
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
