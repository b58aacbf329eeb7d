/*
 * A popup that shows one bike's fare, distance and reverse-geocoded address, and lets the user
 * book that bike. Construction inflates the layout, binds the views and starts an asynchronous
 * Baidu reverse geocode whose callback fills the address label. A booking click sends a request
 * whose reply goes to the weakly held MyHandler, which calls disposeData. On success, the bike
 * info, including the looked-up address, is sent to the caller's handler with arg1 set to the
 * booking button id. dismiss then sends arg1 -1 under the same what.
 */
package com.welteza.qihuan.popupwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.welteza.qihuan.R;
import com.welteza.qihuan.activity.RedEnvelopeRaidersActivity;
import com.welteza.qihuan.model.ModelBikeInfo;
import com.welteza.qihuan.okhttp.HttpParameterUtil;
import com.welteza.qihuan.utils.LogUtil;
import com.welteza.qihuan.utils.ToastUtil;

import java.lang.ref.WeakReference;

public class AppointmentBikePW extends PopupWindow implements OnGetGeoCoderResultListener {
    @Bind(R.id.ll_click_bike)
    LinearLayout llClickBike;
    @Bind(R.id.tv_billing_money)
    TextView tvBillingMoney;
    @Bind(R.id.tv_billing_min)
    TextView tvBillingMin;
    @Bind(R.id.tv_distance)
    TextView tvDistance;
    @Bind(R.id.tv_distance_unit)
    TextView tvDistanceUnit;
    @Bind(R.id.btn_appointment)
    Button btnAppointment;
    @Bind(R.id.rl_red_packet)
    RelativeLayout rlRedPacket;

    @Bind(R.id.tv_current_location)
    TextView tvLocation;

    /**
     * mHandler and mWhat belong to the caller. Every message this popup sends back uses mWhat and
     * is told apart by arg1.
     */
    private Handler mHandler;
    private Context mContext;
    /**
     * Created in initData and destroyed in dismiss.
     */
    private GeoCoder mSearch = null; // 搜索模块
    /**
     * Stays empty until reverse geocoding succeeds. If booking succeeds before that reply arrives,
     * the bike info gets an empty address.
     */
    private String mBikeAddress;
    private ModelBikeInfo mModelBikeInfo;
    private int mWhat;
    /**
     * Distance in metres, which initData formats as metres or kilometres.
     */
    private int mDistance;
    /**
     * Receives the booking reply. It holds this popup only weakly, so a pending reply does not
     * keep a discarded popup alive.
     */
    private MyHandler mTempHandler = new MyHandler(this);

    public AppointmentBikePW(Context context, Handler handler, int what, int distance, ModelBikeInfo modelBikeInfo) {
        super(context);
        mContext = context;
        mHandler = handler;
        mWhat = what;
        mDistance = distance;
        mModelBikeInfo = modelBikeInfo;
        // The fields are assigned first because initView, through initData, reads mModelBikeInfo
        // and mDistance.
        initView(context);
    }

    @SuppressLint("InflateParams")
    private void initView(Context context) {
        View mView = LayoutInflater.from(context).inflate(R.layout.pw_appointment_bike, null);
        this.setContentView(mView);
        // Binding has to happen before initData, which writes to the bound views.
        ButterKnife.bind(this, mView);
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // With a background set and focus enabled, touches outside the popup and the back key
        // close it, and that goes through the dismiss override below.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setTouchable(true);
        initData();
    }

    @SuppressLint("SetTextI18n")
    private void initData() {
        mBikeAddress = "";
        //1.创建GeoCoder实例对象
        mSearch = GeoCoder.newInstance();
        //2.发起反编码请求
        mSearch.setOnGetGeoCodeResultListener(this);
        LatLng sLatLng = new LatLng(mModelBikeInfo.getLatitude(), mModelBikeInfo.getLongitude());
        // The lookup is asynchronous, and its result arrives in onGetReverseGeoCodeResult.
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(sLatLng));
        // A bike without GPRS gets the grey button. The row visibility set here is decided again
        // by the next branch, which hides the row unless the bike has a red envelope.
        if (mModelBikeInfo.getHasGPRS().equals("0")) {
            rlRedPacket.setVisibility(View.VISIBLE);
            btnAppointment.setBackgroundResource(R.drawable.btn_bg_gray_submit);
        }
        //红包还存在
        if (mModelBikeInfo.getIsRedEnvelope().equals("1")) {
            // A red-envelope bike gets the grey button plus the red-packet button text.
            rlRedPacket.setVisibility(View.VISIBLE);
            btnAppointment.setBackgroundResource(R.drawable.btn_bg_gray_submit);
            btnAppointment.setText(R.string.click_red_packet_bike_button_text);
        } else {
            rlRedPacket.setVisibility(View.GONE);
        }
        tvBillingMoney.setText(mModelBikeInfo.getBillingMoney());
        tvBillingMin.setText(mModelBikeInfo.getBillingTime());
        int decimalPoint = 2;
        LogUtil.e("--mDistance---", mDistance + "");
        String distance = mDistance + "m";
        // Splits the metres into whole kilometres and a remainder. For example, 1999 gives 1 and
        // 999 and shows as 1.99: the third digit is dropped, not rounded.
        int intDistance = mDistance / 1000;
        int decimalDistance = mDistance % 1000;
        if (intDistance > 0) {
            // 补齐为三位，使 1050 米显示为 1.05
            String decimalStr = String.valueOf(decimalDistance + 1000).substring(1);
            String decimal = decimalStr.substring(0, decimalPoint);
            distance = intDistance + "." + decimal;
        } else {
            // Below 1000 the metre count is shown unchanged, for example 850.
            distance = decimalDistance + "";
        }
        // This uses the same 1000 threshold as intDistance > 0, so for non-negative distances the
        // number and its unit agree.
        if (mDistance >= 1000) {
            tvDistanceUnit.setText("km");
        } else {
            tvDistanceUnit.setText("m");
        }
        tvDistance.setText(distance);
    }


    @OnClick(value = {R.id.rl_click, R.id.rl_red_packet, R.id.btn_appointment})
    public void myOnClick(View v) {
        //有红包或者没有GPRS的共享自行车不能预约
        if (!mModelBikeInfo.getIsRedEnvelope().equals("1") && !mModelBikeInfo.getHasGPRS().equals("0")
                || v.getId() != R.id.btn_appointment) {
            // Because && binds tighter than ||, the rows always open the red-envelope screen. The
            // booking button sends a request only when the bike has no red envelope and does have
            // GPRS; otherwise the click does nothing.
            switch (v.getId()) {
                case R.id.rl_click:
                case R.id.rl_red_packet: //跳转红包界面
                    Intent intent = new Intent(mContext, RedEnvelopeRaidersActivity.class);
                    mContext.startActivity(intent);
                    break;
                case R.id.btn_appointment: //预约
                    // The reply reaches mTempHandler, which passes it to disposeData.
                    HttpParameterUtil.getInstance().requestAppointmentBike(mModelBikeInfo.getId(), mTempHandler);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Frees the geocoder and sends arg1 -1, once: a popup already closed does nothing. After a
     * successful booking, the success message is queued first, so the caller sees it before this one.
     */
    @Override
    public void dismiss() {
        if (!isShowing()) return;
        super.dismiss();
        mSearch.destroy();
        Message msg = mHandler.obtainMessage();
        msg.what = mWhat;
        msg.arg1 = -1;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult geoCodeResult) {
        // A null or failed result leaves mBikeAddress empty and the label as it was.
        if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
        } else {
            mBikeAddress = geoCodeResult.getAddress();
            if (tvLocation != null) {
                tvLocation.setText(mBikeAddress);
            }
        }
    }

    /**
     * A static class with a weak reference, so queued messages do not hold the popup. The
     * no-argument Handler constructor ties it to the looper of the thread that constructs the
     * popup.
     */
    private static class MyHandler extends Handler {
        private WeakReference<AppointmentBikePW> mPW;

        public MyHandler(AppointmentBikePW popupWindow) {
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

    /**
     * 136 and -136 are the booking request's reply codes. On failure, the reply's obj is cast to
     * String for the toast, so the request must put the message text there.
     */
    private void disposeData(Message msg) {
        switch (msg.what) {
            case 136: //预约成功
                mModelBikeInfo.setBikeAddress(mBikeAddress);
                Message message = mHandler.obtainMessage();
                message.what = mWhat;
                message.obj = mModelBikeInfo;
                message.arg1 = R.id.btn_appointment;
                mHandler.sendMessage(message);
                dismiss();
                break;
            case -136: //预约失败
                dismiss();
                ToastUtil.showMsg((String) msg.obj);
                break;
            default:
                break;
        }
    }
}
