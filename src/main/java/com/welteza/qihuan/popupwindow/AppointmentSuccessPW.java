/*
 * A popup that confirms a booked bike. It shows the bike number, the address and a 15-minute
 * countdown, and lets the user cancel. initData starts a background thread that ticks once a
 * second and posts to the weakly held MyHandler, which formats the remaining time on that
 * handler's thread. The same handler receives the cancel reply. On cancel success, the bike info
 * goes to the caller's handler with arg1 set to the cancel button id, followed by the arg1 -1
 * message from dismiss.
 */
package com.welteza.qihuan.popupwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welteza.qihuan.R;
import com.welteza.qihuan.model.ModelBikeInfo;
import com.welteza.qihuan.okhttp.HttpParameterUtil;
import com.welteza.qihuan.utils.LogUtil;
import com.welteza.qihuan.utils.ToastUtil;

import java.lang.ref.WeakReference;

public class AppointmentSuccessPW extends PopupWindow {
    @Bind(R.id.tv_bike_number)
    TextView tvBikeNumber;
    @Bind(R.id.tv_address)
    TextView tvAddress;
    @Bind(R.id.tv_count_down)
    TextView tvCountDown;
    @Bind(R.id.tv_status)
    TextView tvStatus;
    private ModelBikeInfo mModelBikeInfo;
    private String mBikeAddress;
    private Handler mHandler;
    /**
     * The countdown tick code, 1, which the same handler tells apart from the cancel reply codes
     * 137 and -137.
     */
    private final int WHAT_HANDLER_COUNTDOWN = 1;
    private int mWhat;
    private MyHandler mTimeHandler = new MyHandler(this);
    /**
     * Cleared by dismiss to stop the countdown loop.
     */
    private boolean mRunFlag = true;
    /**
     * Remaining seconds: 15 * 60 = 900. The countdown thread decrements it, and disposeData reads
     * it when formatting.
     */
    private int mCountDown = 15 * 60; //预约剩余时间

    public AppointmentSuccessPW(Context context, Handler handler, int what, String address, ModelBikeInfo modelBikeInfo) {
        super(context);
        mHandler = handler;
        mWhat = what;
        mBikeAddress = address;
        mModelBikeInfo = modelBikeInfo;
        initView(context);
    }

    @SuppressLint("InflateParams")
    private void initView(Context context) {
        View mView = LayoutInflater.from(context).inflate(R.layout.pw_appointment_success, null);
        this.setContentView(mView);
        ButterKnife.bind(this, mView);
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setTouchable(true);
        initData();
    }

    @SuppressLint("SetTextI18n")
    private void initData() {
        tvBikeNumber.setText("NO." + mModelBikeInfo.getNumber());
        tvAddress.setText(mBikeAddress);
        tvCountDown.setText("15:00min");
        tvStatus.setText(R.string.appointmenting);
        // The flag and counter are reset before the thread starts, so the loop begins from 900
        // seconds.
        mRunFlag = true;
        mCountDown = 15 * 60;
        new Thread(mRunnable).start();
    }

    /**
     * Decrements after sleeping, so the first tick, one second later, shows 14:59. The flag is
     * checked once per pass, so one more tick may be posted after dismiss.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // When mCountDown reaches 0 the loop ends with the popup still open, after posting a
            // final tick that shows 00:00min.
            while (mRunFlag && (mCountDown > 0)) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mCountDown--;
                Message msg = mTimeHandler.obtainMessage();
                msg.what = WHAT_HANDLER_COUNTDOWN;
                mTimeHandler.sendMessage(msg);
            }
        }
    };

    @OnClick(value = {R.id.btn_cancel})
    public void myOnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel: //取消预约
                // The reply comes to mTimeHandler, which reports it to the caller.
                HttpParameterUtil.getInstance().requestCancelAppointmentBike(mModelBikeInfo.getId(), mTimeHandler);
                break;
            default:
                break;
        }
    }

    @Override
    public void dismiss() {
        // Clearing the flag ends the countdown thread within about a second. The caller is told
        // with arg1 -1, once: a popup already closed does nothing.
        if (!isShowing()) return;
        super.dismiss();
        mRunFlag = false;
        Message msg = mHandler.obtainMessage();
        msg.what = mWhat;
        msg.arg1 = -1;
        mHandler.sendMessage(msg);
    }


    private static class MyHandler extends Handler {
        private WeakReference<AppointmentSuccessPW> mPW;

        public MyHandler(AppointmentSuccessPW popupWindow) {
            mPW = new WeakReference<>(popupWindow);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mPW.get() != null) {
                mPW.get().disposeData(msg);
            }
        }
    }

    private void disposeData(Message msg) {
        switch (msg.what) {
            // The cancel request's reply codes are 137 and -137. On failure, obj is cast to String
            // for the toast.
            case 137: //取消预约成功
                Message message = mHandler.obtainMessage();
                message.what = mWhat;
                message.arg1 = R.id.btn_cancel;
                message.obj = mModelBikeInfo;
                mHandler.sendMessage(message);
                dismiss();
                break;
            case -137: //取消预约失败
                dismiss();
                ToastUtil.showMsg((String) msg.obj);
                break;
            case WHAT_HANDLER_COUNTDOWN:
                LogUtil.e("mCountDown", mCountDown + "");
                // Example: 899 seconds gives 14 and 59, shown as 14:59min, and 65 gives 01:05min.
                // Each part is padded to two digits.
                int min = mCountDown / 60;
                int second = mCountDown % 60;
                String strCountDown = (min < 10 ? "0" + min : "" + min);
                strCountDown += ":";
                strCountDown += (second < 10 ? ("0" + second) : ("" + second)) + "min";
                tvCountDown.setText(strCountDown);
                break;
            default:
                break;
        }
    }
}
