/*
 * Runs the in-ride billing screen. A background thread counts seconds and posts ticks to a
 * handler, and Baidu location fixes are appended to a route list. On every twentieth tick the
 * handler adds the new route segments to the ridden distance, reports it and redraws the route.
 * Server replies come back through the same handler, and a status other than "1" ends billing,
 * either by opening the Bluetooth lock wait screen or by sending a lock request whose reply opens
 * the payment screen. A restored order seeds time, distance and route, and the back key is
 * swallowed.
 */
package com.welteza.qihuan.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welteza.qihuan.MyApplication;
import com.welteza.qihuan.R;
import com.welteza.qihuan.dialog.DialogCustomLockWaitingActivity;
import com.welteza.qihuan.dialog.SimpleDialog;
import com.welteza.qihuan.fresco.ViewFactory;
import com.welteza.qihuan.model.ModelBillingOrder;
import com.welteza.qihuan.model.ModelLatLng;
import com.welteza.qihuan.model.ModelLockInfo;
import com.welteza.qihuan.model.ModelUnlock;
import com.welteza.qihuan.model.SystemConfigModel;
import com.welteza.qihuan.okhttp.HttpParameterUtil;
import com.welteza.qihuan.utils.BaiduMapUtil;
import com.welteza.qihuan.utils.DateUtil;
import com.welteza.qihuan.utils.LogUtil;
import com.welteza.qihuan.utils.PreferenceUtil;
import com.welteza.qihuan.utils.StatusBarCompat;
import com.welteza.qihuan.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * The bound views must stay package-visible because the generated binder assigns them directly.
 */
public class BillingActivity extends BaseActivity implements BaiduMap.OnMapClickListener {
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.map)
    MapView mMapView;
    @Bind(R.id.tv_distance)
    TextView tvDistance;
    @Bind(R.id.tv_distance_unit)
    TextView tvDistanceUnit;
    @Bind(R.id.tv_h)
    TextView tvH;
    @Bind(R.id.tv_h_unit)
    TextView tvHUnit;
    @Bind(R.id.tv_min)
    TextView tvMin;
    @Bind(R.id.tv_s)
    TextView tvS;
    @Bind(R.id.tv_bike_number)
    TextView tvBikeNumber;
    @Bind(R.id.sdv_guide)
    SimpleDraweeView sdvGuide;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_gprs_hint)
    TextView tvGprsHint;
    private BaiduMap mBaiduMap;
    private Marker mBikeMarker;
    boolean isFirstLoc = true; // 是否首次定位
    private LocationClient mLocClient;
    public MyLocationListenner myListener = new MyLocationListenner();

    /**
     * Elapsed billed seconds. It is volatile because the timer thread increments it while the main
     * thread resets or restores it.
     */
    private volatile int mTimer;//计费时间
    /**
     * Ridden distance in metres, summed from DistanceUtil segment lengths and truncated to an int
     * after each segment.
     */
    private int mDistance;//骑行距离
    private int mDistanceIndex;//已计入距离的最后一个路线点
    private String mBikeId;//单车ID
    private String mBikeNo;//车辆编号下方显示
    private boolean mNoteLockFlag;
    private BitmapDescriptor bdStart;
    /**
     * Internal message codes. The numeric cases in disposeData arrive from requests that were
     * handed mHandler.
     */
    private final int WHAT_HANDLER_TIMER = 1;
    private final int WHAT_HANDLER_SUBMIT_LOCATION = 2;
    private final int WHAT_HANDLER_END_BILLING = 3;
    private ModelBillingOrder mModelBillingOrder;
    private LinkedList<LatLng> mLatLngList;//路线点集合
    private LatLng mStartLatLng;
    private MyReceiver mMyReceiver;//广播接收者
    /**
     * Set once the payment screen is opened or the Bluetooth lock broadcast arrives. It stops a
     * second lock reply from opening payment twice and makes later status replies be ignored.
     */
    private boolean mFinishStatus = false;//关闭的状态
    private ModelUnlock mModelUnlock;
    private Polyline mTravelPolyline;
    private SystemConfigModel mSystemConfigModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound before initData, which writes to them and reads the map view.
        initView();
        initData();
        //广播接收者
        mMyReceiver = new MyReceiver();
        // Both actions reach MyReceiver until onDestroy unregisters it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_refresh_map");
        filter.addAction("action_bluetooth_custom_lock");
        registerReceiver(mMyReceiver, filter);

        //请求所需联系电话
        HttpParameterUtil.getInstance().requestSystemConfig(mHandler);
    }

    @Override
    protected void onResume() {
        // The refresh broadcast also calls this method directly to resume the map view again.
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // 退出时销毁定位
        mMapView.onDestroy();
        // Stopping the client ends the ten-second fix stream. mMapView is then nulled so that a
        // late fix still reaching the listener returns early.
        mLocClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView = null;
        // Ends the timer thread's loop at its next check, at most about one second later.
        mStopTimerFlag = true;
        if (mMyReceiver != null) {
            unregisterReceiver(mMyReceiver);
        }
        super.onDestroy();
    }

    //禁掉后退键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for the back key, so it is consumed and the ride screen cannot be left that
        // way. Other keys get the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }


    /**
     * Holds the activity weakly so that queued timer and server messages do not keep a destroyed
     * activity alive. Messages arriving after it is collected are dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<BillingActivity> mActivity;

        public MyHandler(BillingActivity mActivity) {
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

    private MyHandler mHandler = new MyHandler(this);
    private volatile boolean mStopTimerFlag = false;//是否停止计时

    //定义一个Runnable内部类:一秒获取一次
    private Runnable mTimerRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on its own thread, started in initData, and touches the UI only through handler
            // messages.
            while (!mStopTimerFlag) {
                try {
                    Thread.sleep(1000);//设置一秒钟刷新一次
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Rechecked after the sleep so that no tick is posted once onDestroy has set the
                // flag during the sleep.
                if (mStopTimerFlag) {
                    break;
                }
                // Tests the count before this tick's increment, so a location update is posted
                // when it is 1, 21, 41 and so on, which is every twenty seconds.
                if (mTimer % 20 == 1) {//计费时间使用time进行控制刷新进度
                    mHandler.sendEmptyMessage(WHAT_HANDLER_SUBMIT_LOCATION);//发送提交位置的消息
                }
                // Increments first and sends the new total, so the first tick of a new ride shows
                // 00:01.
                Message msg = mHandler.obtainMessage();
                msg.what = WHAT_HANDLER_TIMER;//表示计时
                msg.arg1 = ++mTimer;//为时间赋值
                mHandler.sendMessage(msg);
            }
        }
    };

    /**
     * The map click callbacks are required by the listener interface but do nothing here.
     * Returning false leaves a POI click unhandled.
     */
    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }

    @OnClick({R.id.sdv_service, R.id.iv_back})
    public void myOnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.sdv_service://拨打客服电话
                // If the hotline has not loaded yet, the tap only re-requests it. The user must
                // tap again after the 126 reply stores it.
                if (mSystemConfigModel == null) {
                    HttpParameterUtil.getInstance().requestSystemConfig(mHandler);
                    return;
                }
                // The dial action only opens the dialer with the number filled in; it does not
                // place the call.
                Intent intent = new Intent("android.intent.action.DIAL");
                Uri data = Uri.parse("tel:" + mSystemConfigModel.getHotline());
                intent.setData(data);
                startActivity(intent);
                break;
        }
    }

    private void initView() {
        setContentView(R.layout.activity_billing);
        // Binding must follow setContentView so the views exist. The back arrow is hidden because
        // leaving mid-ride is blocked.
        ButterKnife.bind(this);
        MyApplication.instance.addActivity(this);
        StatusBarCompat.compat(this);
        ivBack.setVisibility(View.INVISIBLE);
    }

    @SuppressLint("SetTextI18n")
    private void initData() {
        checkBluetooth();
        tvTitle.setText(R.string.text_travel_billing);
        mTimer = 0;
        mDistance = 0;
        // A missing bikeId extra leaves mBikeId null, and disposeData then skips every distance
        // update.
        mBikeId = getIntent().getStringExtra("bikeId");
        mBikeNo = getIntent().getStringExtra("bikeNo");
        mNoteLockFlag = getIntent().getBooleanExtra("noteLockFlag", false);
        // getExtras() is dereferenced, so the intent must carry extras. A non-null "model"
        // restores an order's time, distance and route below.
        mModelBillingOrder = (ModelBillingOrder) getIntent().getExtras().get("model");
        mModelUnlock = (ModelUnlock) getIntent().getExtras().get("modelUnlock");
        ViewFactory.bind(sdvGuide, "res://2131099797/2130837694");
        LogUtil.e("----", "-bikeID-" + mBikeId + "--bikeNo--" + mBikeNo);
        // Hours stay blank until the first tick at or past one hour.
        tvH.setText("");
        tvHUnit.setText("");
        tvMin.setText("00");
        tvS.setText("00");
        tvDistance.setText("0");
        tvDistanceUnit.setText("m");
        tvBikeNumber.setText("No." + mBikeNo + getString(R.string.text_in_the_billing));
        bdStart = BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
        mLatLngList = new LinkedList<>();
        initBaiduMap();
        // The thread sleeps a second before its first read of mTimer, and the restore block below
        // replaces the value right after the start.
        mTimer = 0;
        new Thread(mTimerRunnable).start();
        if (mModelBillingOrder != null) {
            // Restored time and distance replace the zeros, and the order's points are copied as
            // Baidu LatLng objects.
            mTimer = mModelBillingOrder.getTime();
            mDistance = mModelBillingOrder.getDistance();
            for (ModelLatLng latLng : mModelBillingOrder.getLatLngs()) {
                mLatLngList.add(new LatLng(latLng.getLatitude(), latLng.getLongitude()));
            }
            if (mLatLngList.size() > 0) {
                // The restored distance already covers the restored points.
                mDistanceIndex = mLatLngList.size() - 1;
                mStartLatLng = mLatLngList.getFirst();
                // The first restored point gets the start icon, which keeps the first live fix
                // from placing another one.
                setBikeMarker(mStartLatLng, bdStart, false);
            }
            // Sends an immediate update and tick so the restored distance and time show at once.
            // The tick adds one second, like a normal tick.
            mHandler.sendEmptyMessage(WHAT_HANDLER_SUBMIT_LOCATION);
            Message msg = mHandler.obtainMessage();
            msg.what = WHAT_HANDLER_TIMER;//表示计时
            msg.arg1 = ++mTimer;//为时间赋值
            mHandler.sendMessage(msg);
        } else {
            // A new ride saves its start time. The lock request reads it back and falls back to
            // the stop time when it is absent.
            PreferenceUtil.commitString("key_app_bike_start_time", DateUtil.getStringDate());
        }
        // Reports the starting distance at once, before any route segment is counted.
        HttpParameterUtil.getInstance().requestSubmitLocation(mBikeId, "" + mDistance, mHandler);

        if (mModelUnlock != null) {
            sdvGuide.setVisibility(View.GONE);
            tvGprsHint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化百度地图
     */
    private void initBaiduMap() {
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        // 定位初始化
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        // Fixes use GPS with bd09ll coordinates and arrive every 10000 ms, so about two route
        // points accrue between the twenty-second distance updates.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(10000);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    /**
     * 判断蓝牙是否打开
     */
    private boolean checkBluetooth() {
        // Returns the state read before any enable call, so it is false whenever Bluetooth had to
        // be switched on. A device without an adapter only gets a toast.
        boolean isOpen = false;
        //判断设备是否支持蓝牙功能
        //判断是否打开蓝牙
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, "本机没有找到蓝牙硬件或驱动！", Toast.LENGTH_SHORT).show();
        } else {
            isOpen = mBluetoothAdapter.isEnabled();
            if (!isOpen) {
                ToastUtil.showMsg(getString(R.string.open_phone_bluetooth));
                mBluetoothAdapter.enable();//这个是不提示用户打开蓝牙，直接打开，
            }
        }
        return isOpen;
    }

    /**
     * 设置路线图
     */
    private void setTravelRoute(LinkedList<LatLng> mList) {
        // Rebuilds the whole line from the full point list each time. The previous polyline is
        // removed first, and nothing is drawn while fewer than two points exist.
        if (mList != null) {
            List<LatLng> points = new ArrayList<LatLng>();
            for (int i = 0, size = mList.size(); i < size; i++) {
                points.add(mList.get(i));
            }
            if (mTravelPolyline != null) {
                mTravelPolyline.remove();
            }
            if (points.size() >= 2) {
                OverlayOptions ooPolyline = new PolylineOptions().width(6)
                        .color(Color.BLUE).points(points);
                mTravelPolyline = (Polyline) mBaiduMap.addOverlay(ooPolyline);
            }
        }
    }

    /**
     * 设置自行车位置
     *
     * @param latLng 自行车位置
     */
    private void setBikeMarker(LatLng latLng, BitmapDescriptor bd, boolean markerFlag) {
        // Markers sit at z-index 5 with a grow animation. Only with markerFlag true is the overlay
        // kept in mBikeMarker, where the location listener can move it.
        MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(bd).zIndex(5);
        markerOptions.animateType(MarkerOptions.MarkerAnimateType.grow);
        if (markerFlag) {
            mBikeMarker = (Marker) mBaiduMap.addOverlay(markerOptions);
        } else {
            mBaiduMap.addOverlay(markerOptions);
        }
    }

    @SuppressLint("SetTextI18n")
    private void disposeData(Message msg) {
        switch (msg.what) {
            case WHAT_HANDLER_SUBMIT_LOCATION://提交位置
                // Adds every segment since the last update whose two ends are valid fixes, so at
                // least two fixes are required.
                if (mLatLngList != null && mBikeId != null && mLatLngList.size() >= 2) {
                    double lg1 = mLatLngList.get(mLatLngList.size() - 2).longitude;
                    double lg2 = mLatLngList.get(mLatLngList.size() - 1).longitude;
                    // The update goes ahead when either of the two newest fixes is valid. The loop
                    // below still checks both ends of each segment.
                    if (BaiduMapUtil.isEffectiveLocation(lg1) || BaiduMapUtil.isEffectiveLocation(lg2)) {
                        // Walks segments from the last counted point to the end and leaves
                        // mDistanceIndex on the last point. With five points and index 1 it adds
                        // segments 1-2, 2-3 and 3-4 and stops at 4.
                        for (; mDistanceIndex < mLatLngList.size() - 1; mDistanceIndex++) {
                            LatLng from = mLatLngList.get(mDistanceIndex);
                            LatLng to = mLatLngList.get(mDistanceIndex + 1);
                            if (BaiduMapUtil.isEffectiveLocation(from.longitude) && BaiduMapUtil.isEffectiveLocation(to.longitude)) {
                                mDistance = (int) (mDistance + DistanceUtil.getDistance(from, to));
                            }
                        }
                        HttpParameterUtil.getInstance().requestSubmitLocation(mBikeId, "" + mDistance, mHandler);
                        // 850 m stays "850" under the "m" set in initData. 1234 gives 1 and 234,
                        // which is joined as "1.234" and cut two digits after the point to "1.23"
                        // km. 1005 pads to "005" and shows "1.00".
                        int distance1 = mDistance / 1000;
                        int distance2 = mDistance % 1000;
                        String distanceShow = distance2 + "";
                        if (distance1 > 0) {//大于等于1km的时候
                            distanceShow = String.format(Locale.US, "%03d", distance2);
                            distanceShow = distance1 + "." + distanceShow;
                            int length = distanceShow.indexOf(".");
                            distanceShow = distanceShow.substring(0, length + 3);
                            tvDistanceUnit.setText("km");
                        }
                        tvDistance.setText(distanceShow);
                        LogUtil.e("--tvDistance--", distanceShow + "------mDistance---" + mDistance + "---" + mLatLngList.get(mLatLngList.size() - 2).longitude);
                        setTravelRoute(mLatLngList);
                    }
                }
                break;
            case WHAT_HANDLER_TIMER:
                int timer = msg.arg1;
                // Splits the seconds into fields. For 3725 this gives 1 h, (3725 - 3600) / 60 = 2
                // min and 3725 % 60 = 5 s, shown as "01", "02" and "05".
                int timerH = timer / 3600;
                int timerMin = (timer - (timerH * 3600)) / 60;//分钟
                int timerS = (timer) % 60;
                String s;
                if (timerS < 10) {
                    s = "0" + timerS;
                } else {
                    s = timerS + "";
                }
                tvS.setText(s);
                String min;
                if (timerMin < 10) {
                    min = "0" + timerMin;
                } else {
                    min = timerMin + "";
                }
                tvMin.setText(min);
                // Hours appear only from 3600 s on. Below that, tvH and its unit stay blank.
                if (timerH > 0) {
                    String h;
                    if (timerH < 10) {
                        h = "0" + timerH;
                    } else {
                        h = timerH + "";
                    }
                    tvH.setText(h);
                    tvHUnit.setText("h");
                }
                break;
            case WHAT_HANDLER_END_BILLING://结束计费
                // getUseBluetooth() is dereferenced without a null check, so the unlock data must
                // carry it. A Bluetooth lock hands the lock number, bike and distance to the wait
                // screen; otherwise a loading dialog shows while the lock request runs.
                if (mModelUnlock != null && mModelUnlock.getUseBluetooth().equals("1")) {//使用蓝牙锁
                    Intent intent = new Intent(this, DialogCustomLockWaitingActivity.class);
                    intent.putExtra("lockNumber", mModelUnlock.getLockNumber());//接收的自定义锁号码
                    intent.putExtra("bikeId", mBikeId);
                    intent.putExtra("distance", mDistance + "");
                    startActivity(intent);
                } else {
                    // If no start time was saved, the start falls back to now, making start and
                    // stop equal in the request.
                    String startTime = PreferenceUtil.getString("key_app_bike_start_time", DateUtil.getStringDate());
                    String stopTime = DateUtil.getStringDate();
                    SimpleDialog.showLoadingHintDialog(BillingActivity.this, 4);
                    HttpParameterUtil.getInstance().requestBikeLock(mBikeId, mDistance + "", startTime, stopTime, mHandler);
                }
                break;
            case 114://锁车返回的信息
                // The reply carries a ModelLockInfo for the payment screen, and mFinishStatus lets
                // only the first such reply through.
                ModelLockInfo lockInfo = (ModelLockInfo) msg.obj;
                Bundle bundle = new Bundle();
                bundle.putSerializable("model", lockInfo);
                if (!mFinishStatus) {
                    mFinishStatus = true;
                    SimpleDialog.cancelLoadingHintDialog();
                    Intent intent = new Intent(this, OrderPayActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // After 200 ms, this screen and any scan or unlock screens in the app's
                    // activity list are finished. Those screens are matched by their toString
                    // text.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            for (Activity activity : MyApplication.instance.getActivitys()) {
                                if (activity.toString().contains("ScanUnlockActivity") || activity.toString().contains("BikeUnlockActivity")) {
                                    activity.finish();
                                }
                            }
                            finish();
                        }
                    }, 200);
                }
                break;
            case 119://自动结束计费
                if (mFinishStatus) {//当前页面关闭后,不再接收信息
                    return;
                }
                // msg.obj must be a non-null String, because the equals call below dereferences
                // it.
                String status = (String) msg.obj;
                // Any status other than "1" ends the billing (a lock request, or the Bluetooth lock screen).
                if (!status.equals("1")) {
                    mHandler.sendEmptyMessage(WHAT_HANDLER_END_BILLING);
                }
                break;
            case 126://客服电话
                // Stores the config whose hotline the service button dials.
                mSystemConfigModel = (SystemConfigModel) msg.obj;
                break;
            case -114://失败
                // A failed lock closes the loading dialog and leaves the timer and this screen
                // running.
                SimpleDialog.cancelLoadingHintDialog();
                ToastUtil.showMsg(BillingActivity.this.getString(R.string.text_lock_fail));
                break;
        }
    }


    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Once onDestroy has nulled the map view, late fixes are ignored.
            if (location == null || mMapView == null) {
                return;
            }
            MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            LatLng ll = new LatLng(location.getLatitude(),
                    location.getLongitude());
            //存储当前经纬度
            PreferenceUtil.commitString("key_app_latitude", "" + location.getLatitude());
            PreferenceUtil.commitString("key_app_longitude", "" + location.getLongitude());
            // Every fix, valid or not, is appended here. disposeData filters the invalid ones when
            // it sums segments.
            mLatLngList.add(ll);
            mBaiduMap.setMyLocationData(locData);
            // Only the first fix moves the camera, to zoom 18. It also places the start icon
            // unless a restored route already supplied a start.
            if (isFirstLoc) {
                isFirstLoc = false;
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(18.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                if (mModelBillingOrder == null || mStartLatLng == null) {
                    mStartLatLng = ll;
                    setBikeMarker(ll, bdStart, false);
                }
            }
            // mBikeMarker is assigned only through setBikeMarker with markerFlag true.
            if (mBikeMarker != null) {
                mBikeMarker.setPosition(ll);
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {
        }

    }


    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "action_refresh_map":
                    // Calls the activity's onResume directly, which resumes the map view and runs
                    // the base lifecycle step.
                    BillingActivity.this.onResume();
                    break;
                case "action_bluetooth_custom_lock":
                    // Marking the screen finished first makes status replies that are still queued
                    // be ignored once it closes.
                    mFinishStatus = true;
                    finish();
                    break;
            }
        }
    }
}
