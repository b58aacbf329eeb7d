/*
 * Shows one trip on a Baidu map, together with its fare, bike number, date and duration. The trip
 * comes either from a "model" extra in the launching intent or, when the intent has no extras,
 * from a network request whose reply comes back through a weakly held Handler as message 116 or
 * -116. setMyTravelData fills the text, draws the route as a polyline with start and end markers,
 * then moves the location dot to the first point. The map view's lifecycle calls and the location
 * client's stop are forwarded from the activity's own lifecycle methods.
 */
package com.welteza.qihuan.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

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
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.welteza.qihuan.MyApplication;
import com.welteza.qihuan.R;
import com.welteza.qihuan.dialog.SimpleDialog;
import com.welteza.qihuan.model.ModelLatLng;
import com.welteza.qihuan.model.ModelMyTravel;
import com.welteza.qihuan.okhttp.HttpParameterUtil;
import com.welteza.qihuan.utils.LogUtil;
import com.welteza.qihuan.utils.StatusBarCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TravelDetailActivity extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.map)
    MapView mMapView;
    // 定位相关
    private LocationClient mLocClient;
    private boolean isFirstLoc = true;// 是否首次定位
    /**
     * Registered with the location client in initBaiduMap; its callback does nothing with the
     * fixes it receives.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    private BaiduMap mBaiduMap;
    @Bind(R.id.tv_travel_money)
    TextView tvMoney;
    @Bind(R.id.tv_bike_number)
    TextView tvBikeBumber;
    @Bind(R.id.tv_date)
    TextView tvDate;
    @Bind(R.id.tv_travel_time)
    TextView tvTravelTime;
    /**
     * Holds the last drawn route so setTravelRoute can remove it before drawing a new one.
     */
    private Polyline mTravelPolyline;

    private ModelMyTravel mModelMyTravel;

    /**
     * Created at field initialisation, so the no-argument Handler binds to the looper of the
     * thread building the activity.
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
        // 重新激活地图
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // 暂停地图
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // 释放资源，销毁地图
        mMapView.onDestroy();
        // initBaiduMap runs in onCreate, so mLocClient and mBaiduMap are set here. mMapView is
        // nulled afterwards, which makes the guard in setLocation skip any later call.
        mLocClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView = null;
        super.onDestroy();
    }

    @OnClick({R.id.iv_back})
    public void myOnClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void initView() {
        setContentView(R.layout.activity_travel_detail);
        ButterKnife.bind(this);
        MyApplication.instance.addActivity(this);
        StatusBarCompat.compat(this);
    }

    @SuppressLint("SetTextI18n")
    private void initData() {
        tvTitle.setText(R.string.text_travel_detail);
        initBaiduMap();
        // A non-null extras bundle is assumed to hold a ModelMyTravel under "model". Only a null
        // bundle leads to the network request.
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            ModelMyTravel model = (ModelMyTravel) extras.get("model");
            this.setMyTravelData(model);
        } else {
            SimpleDialog.showLoadingHintDialog(this, 4);
            // 116 and -116 are the message codes the reply is posted with, and disposeData
            // branches on exactly these two values.
            HttpParameterUtil.getInstance().requestMyTravel(1, mHandler, 116, -116);
        }
    }

    // 百度地图
    private void initBaiduMap(){
        mBaiduMap = mMapView.getMap();
        // 打开定位图层
        mBaiduMap.setMyLocationEnabled(true);
        /************** 定位相关 **************/
        // 定位初始化
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // The client repeats its location request at this interval after start().
        option.setScanSpan(100000);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    @SuppressLint("SetTextI18n")
    private void setMyTravelData(ModelMyTravel model){
        String money = model.getMoney();
        String number = model.getNumber();
        tvMoney.setText("￥" + money);
        tvBikeBumber.setText(number);
        tvDate.setText(this.getString(R.string.route_date) + model.getRouteDate());

        // Splits the seconds count into hours, minutes and seconds, zero-padded. For example, 3725
        // gives h = 1, m = (3725 - 3600) / 60 = 2 and s = 3725 % 60 = 5, which produces "01", "02"
        // and "05", each followed by its unit string. Zero parts are left out, so an unparsable
        // value, which leaves mS at 0, shows the label and ": " with nothing after it.
        String time = "";
        int mS = 0;
        try {
            mS = Integer.parseInt(model.getRouteTime());
        } catch (NumberFormatException e) {
        }
        int h = mS / 3600;
        int m = (mS - h * 3600) / 60;
        int s = (mS) % 60;
        if (h > 0) {
            String hour = h < 10 ? "0" + h : h + "";
            time += (hour + this.getString(R.string.time_h));
        }
        if (m > 0) {
            String min = m < 10 ? "0" + m : m + "";
            time += (min + this.getString(R.string.time_min));
        }
        if (s > 0) {
            String sTemp = s < 10 ? "0" + s : s + "";
            time += sTemp + this.getString(R.string.time_s);
        }
        tvTravelTime.setText(this.getString(R.string.text_travel_time) + ": " + time);
        // 路线
        this.setTravelRoute(model.getmLatLngList());

        // 飘到起始点
        if (model.getmLatLngList() != null && model.getmLatLngList().size() > 0) {
            LatLng latLng = new LatLng(model.getmLatLngList().getFirst().getLatitude(),
                    model.getmLatLngList().getFirst().getLongitude());
            this.setLocation(latLng.latitude, latLng.longitude);
        }
    }

    // 移动地图
    private void setLocation(double lat, double lon) {
        // Places the my-location dot at the given point with a fixed accuracy and direction, then
        // animates to zoom 19 there. Map errors are caught and printed rather than thrown.
        try {
            if (mMapView != null) {
                mBaiduMap.setMyLocationEnabled(true);
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(100f)
                                // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(90).latitude(lat)
                        .longitude(lon).build();
                mBaiduMap.setMyLocationData(locData);
                mBaiduMap.setMyLocationEnabled(true);
                LatLng ll = new LatLng(lat, lon);
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll,
                        19.0f);
                mBaiduMap.animateMapStatus(u);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 设置行驶路线
    private void setTravelRoute(LinkedList<ModelLatLng> mList){
        // A null list draws nothing and also leaves any earlier polyline in place. Every point is
        // logged as it is converted.
        if(mList != null){
            List<LatLng> latLngList = new ArrayList<>();
            for(ModelLatLng latLng : mList){
                LogUtil.e("----", latLng.getLatitude() +
                        "-----" + latLng.getLongitude());
                latLngList.add(new LatLng(latLng.getLatitude(), latLng.getLongitude()));
            }

            // 添加路线之前，先清除以前的路线
            if (mTravelPolyline != null)
                mTravelPolyline.remove();

            // 添加路线
            if(latLngList.size() >= 2){
                OverlayOptions ooPolyline = new PolylineOptions().width(6)
                        .color(0xFF0000FF).points(latLngList);
                mTravelPolyline = (Polyline) mBaiduMap.addOverlay(ooPolyline);

                // 开始点icon
                this.setBikeMarker(latLngList.get(0),
                        BitmapDescriptorFactory.fromResource(R.drawable.icon_st));

                // 结束点icon
                LatLng enLatlng = new LatLng(latLngList.get(latLngList.size() - 1).latitude +
                        0.000001, latLngList.get(latLngList.size() - 1).longitude +
                        0.000001);
                this.setBikeMarker(enLatlng, BitmapDescriptorFactory.fromResource(R.drawable.icon_en));

            }else if(latLngList.size() == 1){
                // 开始点icon
                this.setBikeMarker(latLngList.get(0),
                        BitmapDescriptorFactory.fromResource(R.drawable.icon_st));

                // 结束点icon
                LatLng enLatlng = new LatLng(latLngList.get(0).latitude +
                        0.000001, latLngList.get(0).longitude +
                        0.000001);
                this.setBikeMarker(enLatlng, BitmapDescriptorFactory.fromResource(R.drawable.icon_en));
            }
        }
    }

    // 标志点Marker
    private void setBikeMarker(LatLng latLng, BitmapDescriptor bitmap){
        // A null icon skips the marker. zIndex 5 draws it above overlays with a lower z-index.
        if(bitmap != null){
            MarkerOptions markerOptions = new MarkerOptions().position(latLng)
                    .icon(bitmap).zIndex(5);
            markerOptions.animateType(MarkerOptions.MarkerAnimateType.grow);
            mBaiduMap.addOverlay(markerOptions);
        }
    }

    /**
     * Runs on the handler's thread. For 116, msg.obj must be a LinkedList of ModelMyTravel, and
     * only its first entry is shown; an empty list just closes the dialog. For -116, the loading
     * dialog is closed and nothing else happens.
     */
    private void disposeData(Message msg){
        switch (msg.what){
            case 116:
                SimpleDialog.cancelLoadingHintDialog();
                LinkedList<ModelMyTravel> mList = (LinkedList<ModelMyTravel>) msg.obj;
                if(mList.size() > 0){
                    mModelMyTravel = mList.getFirst();
                    this.setMyTravelData(mModelMyTravel);
                }
                break;

            case -116:
                SimpleDialog.cancelLoadingHintDialog();
                break;
        }
    }

    /**
     * The WeakReference lets a destroyed activity be collected even while messages are queued. A
     * message that arrives after collection is dropped.
     */
    private static class MyHandler extends Handler{
        private WeakReference<TravelDetailActivity> mActivity;
        public MyHandler(TravelDetailActivity mActivity){
            super();
            this.mActivity = new WeakReference<>(mActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (this.mActivity.get() != null)
                this.mActivity.get().disposeData(msg);
        }
    }

    /**
     * 百度地图定位监听
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null && mMapView == null) {
            }
        }

        @Override
        public void onConnectHotSpotMessage(String arg0, int arg1) {

        }

    }
}
