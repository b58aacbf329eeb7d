/*
 * Runs the main map screen. It centres a Baidu map on the device's location, loads nearby bikes
 * through MainPresenter and draws their markers, shows a tapped bike's details and walking route,
 * and handles reserving and cancelling with a 15-minute countdown. Presenter results return
 * through the MainView callbacks, while HttpParameterUtil replies, delayed tasks and countdown
 * ticks arrive as messages on mHandler and are dispatched in disposeData by msg.what. The
 * visibility of rlAppointmentBike and rlAppointmentSuccess acts as the screen mode. initView must
 * run before initData, which uses the bound views and builds the marker icons.
 */
package com.welteza.qihuan.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welteza.qihuan.MyApplication;
import com.welteza.qihuan.R;
import com.welteza.qihuan.adapter.ExamplePagerAdapter;
import com.welteza.qihuan.appupdate.AppInnerDownLoder;
import com.welteza.qihuan.dialog.DialogFavorableActivity;
import com.welteza.qihuan.dialog.DialogForceUpdateActivity;
import com.welteza.qihuan.dialog.DialogNoviceGuideActivity;
import com.welteza.qihuan.dialog.DialogScanBleActivity;
import com.welteza.qihuan.dialog.DialogVersionUpdateActivity;
import com.welteza.qihuan.fresco.ViewFactory;
import com.welteza.qihuan.model.ModelActivityInfo;
import com.welteza.qihuan.model.ModelBikeInfo;
import com.welteza.qihuan.model.ModelBikeType;
import com.welteza.qihuan.model.ModelBillingOrder;
import com.welteza.qihuan.model.ModelLockInfo;
import com.welteza.qihuan.model.ModelUnlock;
import com.welteza.qihuan.model.ModelUserInfo;
import com.welteza.qihuan.model.ModelVersionUpdate;
import com.welteza.qihuan.model.SystemConfigModel;
import com.welteza.qihuan.okhttp.HttpParameterUtil;
import com.welteza.qihuan.popupwindow.SharePW;
import com.welteza.qihuan.presenter.MainPresenter;
import com.welteza.qihuan.presenter.MainPresenterImpl;
import com.welteza.qihuan.utils.BitmapUtil;
import com.welteza.qihuan.utils.ColorUtil;
import com.welteza.qihuan.utils.CommonUtils;
import com.welteza.qihuan.utils.FileUtil;
import com.welteza.qihuan.utils.LogUtil;
import com.welteza.qihuan.utils.PreferenceUtil;
import com.welteza.qihuan.utils.StatusBarCompat;
import com.welteza.qihuan.utils.SystemUtil;
import com.welteza.qihuan.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The activity is itself the listener for map status changes, permission results, route-plan
 * results and reverse-geocode results, so each of those objects is pointed at this instance when
 * it is created.
 */
public class MainActivity extends AppCompatActivity implements MainView, BaiduMap.OnMapStatusChangeListener,
        EasyPermissions.PermissionCallbacks, OnGetRoutePlanResultListener, OnGetGeoCoderResultListener {

    /**
     * The fields up to tvStatus are assigned by ButterKnife.bind in initView and set to null by
     * the binder's unbind. They stay package-private because the binder writes them directly.
     */
    @Bind(R.id.sdv_title)
    SimpleDraweeView sdvTitle;
    @Bind(R.id.sdv_refresh)
    SimpleDraweeView sdvRefresh;
    @Bind(R.id.sdv_current_location)
    SimpleDraweeView sdvCurrentLocation;
    @Bind(R.id.sdv_guide)
    SimpleDraweeView sdvGuide;
    @Bind(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @Bind(R.id.sdv_top_img)
    SimpleDraweeView sdvTopImg;
    @Bind(R.id.view_pager)
    ViewPager mViewPager;
    @Bind(R.id.rl_not_deposit)
    RelativeLayout rlNotDeposit;
    @Bind(R.id.tv_top_text)
    TextView tvTopText;
    @Bind(R.id.ll_bike_type)
    LinearLayout llBikeType;

    @Bind(R.id.rl_appointment_bike)
    RelativeLayout rlAppointmentBike;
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
    @Bind(R.id.tv_appointment_bike_number)
    TextView tvAppointmentBikeNumber;
    @Bind(R.id.rl_appointment_success)
    RelativeLayout rlAppointmentSuccess;
    @Bind(R.id.tv_bike_number)
    TextView tvBikeNumber;
    @Bind(R.id.tv_address)
    TextView tvAddress;
    @Bind(R.id.tv_count_down)
    TextView tvCountDown;
    @Bind(R.id.tv_status)
    TextView tvStatus;

    /**
     * Created in initData before initLocation and initUserInfo, both of which may call it. Its
     * results come back through the MainView methods of this class.
     */
    private MainPresenter mMainPresenter;
    private BaiduMap mBaiduMap;
    private MapView mMapView;
    /**
     * Started in initLocation and again in every onResume, and stopped only in onDestroy. Location
     * results therefore keep arriving while the screen is paused.
     */
    LocationClient mLocClient;
    boolean isFirstLoc = true;// 是否首次定位
    public MyLocationListenner myListener = new MyLocationListenner();
    private NavigationView mNavigationView;
    /**
     * Shared with MyApplication. initIndicatorBike places an entry with an empty id at index 0,
     * and the entries from index 1 on carry the marker icon for their type.
     */
    private LinkedList<ModelBikeType> mBikeTypeList;
    private LinkedList<ModelBikeInfo> mBikeList;
    /**
     * Type filter sent with every bike-list request. It starts as the empty string, the same id as
     * the all-bikes entry at index 0, and otherwise changes only when a type title is clicked.
     */
    private String mBikeTypeId;
    /**
     * Latest position from the location listener. It is null until the first location result, and
     * the distance, route, refresh and recentre steps all skip their work while it is null.
     */
    LatLng mCurrentLatLng;
    /**
     * Built in getNetBikeBitmap. Every one except bdBikeMoney comes from the same base bitmap, so
     * the per-type icons look alike; bdBikeMoney uses the red bitmap and marks red-envelope bikes.
     */
    BitmapDescriptor bdBikeBase, bdBikeL, bdBikeM, bdBikeM2,
            bdBikeD, bdBikeClick, bdBikeMoney;
    /**
     * Message code for opening, closing or resetting the bike panels; arg1 names the button.
     */
    private final int WHAT_APPOINTMENT_BIKE = 1;
    /**
     * Posted by mCountDownRunnable about once a second; disposeData turns mCountDown into mm:ss
     * text.
     */
    private final int WHAT_HANDLER_COUNTDOWN = 2;
    private LinkedList<ModelActivityInfo> mActivityList;
    /**
     * Both start at -1 in initData. While a flag is -1, the matching success callback opens its
     * screen once and sets the flag to 0; a billing failure sets toBillingStatus to 1, and a
     * failed unpaid-order query sets toOrderPayStatus to 1. toUnlockActivity re-runs the billing
     * query while both are still -1.
     */
    private int toBillingStatus, toOrderPayStatus;
    /**
     * Arguments for toUnlockActivity: SCAN opens ScanUnlockActivity, and AUTO opens the Bluetooth
     * scan dialog when checkBluetooth allows it.
     */
    private final int UNLOCK_FUNCTION_SCAN = 3;
    private final int UNLOCK_FUNCTION_AUTO = 4;
    /**
     * The bike whose marker was tapped last. The detail panel, route search, reserve and cancel
     * requests and the zero-second cancel all read it.
     */
    private ModelBikeInfo mCurrentBikeInfo;
    private ModelUserInfo mModelUserInfo;
    /**
     * Registered in initData and unregistered in onDestroy.
     */
    private MainReceiver mMainReceiver;
    /**
     * Centre of the last bike-list load made at the first location result or after map movement.
     * While it is null, before the first location result, onMapStatusChangeFinish never reloads.
     */
    private LatLng oldLatLng;
    /**
     * Address of the selected bike, taken from reverse geocoding. It is reset to empty on each
     * marker tap and filled asynchronously, so the reservation panel shows empty text if no result
     * has arrived yet.
     */
    private String mBikeAddress;

    private RouteLine route = null;
    /**
     * Walking-route overlay for the selected bike. It is replaced on each route search and removed
     * whenever the panels close.
     */
    private WalkingRouteOverlay routeOverlay = null;
    // 搜索相关
    private RoutePlanSearch mSearch = null;    // 搜索模块
    /**
     * Recreated for each selected bike in setAppointmentBikeData, after any previous instance is
     * destroyed. It is destroyed again in onDestroy.
     */
    private GeoCoder mGeoCoder = null; // 搜索模块
    private Bitmap mBitmapBase;
    private Bitmap mBitmapRed;
    /**
     * Counts calls to getNetBikeBitmap; from the fourth call on, that method changes nothing.
     */
    private int mBitmapCount = 0;
    /**
     * Created together with the activity on the main thread. Messages sent to it from any thread,
     * including the countdown thread, are therefore handled on the main thread.
     */
    private MyHandler mHandler = new MyHandler(this);
    /**
     * Volatile because the countdown thread reads it. Setting it to false ends that thread's loop,
     * but only after the current one-second sleep.
     */
    private volatile boolean mRunCountDownFlag = true;
    /**
     * Seconds left in the reservation. It is reset to 900 (15 × 60) before each countdown thread
     * starts and is decremented only by that thread.
     */
    private volatile int mCountDown = 15 * 60;
    private boolean mLongClickFlag;
    /**
     * Runs on a plain background thread. Each pass sleeps 1 s, then decrements, then posts a
     * tick, so starting from 900 the first tick shows 899 ("14:59min"). The loop runs once more at
     * 0 and posts -1, which the handler does not display. Clearing mRunCountDownFlag stops the
     * loop, but only after the current sleep ends.
     */
    private Runnable mCountDownRunnable = new Runnable() {
        @Override
        public void run() {
            while (mRunCountDownFlag && mCountDown >= 0) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mCountDown--;

                // Handing the tick to mHandler lets disposeData update tvCountDown on the main
                // thread instead of this background thread.
                Message msg = mHandler.obtainMessage();
                msg.what = WHAT_HANDLER_COUNTDOWN;
                mHandler.sendMessage(msg);
            }
        }
    };

    /**
     * Order matters here: initView sets the layout and binds the views before initData uses them.
     * The route search is created after initData, which is in time because only a marker tap uses
     * it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        initData();

        // Without GPS the user sees a toast, and the GPS settings screen opens 3 s later.
        if (!SystemUtil.isOPenGPS(this)) {
            ToastUtil.showMsg(getString(R.string.request_open_gps));
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SystemUtil.toSettingGPS(MainActivity.this);
                }
            }, 3000);
        }

        // 初始化搜索模块，注册事件监听
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);

        PreferenceUtil.commitInt("flag_verification_status", -1);

        // The version check is delayed by 3 s, and its reply is handled in disposeData.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                HttpParameterUtil.getInstance().requestVersionUpdate("1", mHandler);
            }
        }, 3000);
    }

    /**
     * Reloads what other screens may have changed: the drawer, the profile, the bike types, the
     * type bar, the system config and the activity hint. MainReceiver also calls this method
     * directly on action_refresh_map, so it has to tolerate repeated runs.
     */
    @Override
    protected void onResume() {
        mMapView.onResume();
        mLocClient.start();
        super.onResume();

        refreshNav();
        mMainPresenter.getUserInfo();

        // Types are fetched here only when none are held yet. initIndicatorBike then reads the
        // app-wide copy and requests the types itself if that copy is still null.
        if (mBikeTypeList == null)
            mMainPresenter.getBikeType();

        initIndicatorBike();

        HttpParameterUtil.getInstance().requestSystemConfig(mHandler);
        HttpParameterUtil.getInstance().requestActivityInfoHint("1", mHandler);
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    /**
     * Setting mMapView to null makes the location listener ignore any later result. Clearing
     * mRunCountDownFlag lets a running countdown thread leave its loop after its current sleep.
     */
    @Override
    protected void onDestroy() {
        mLocClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;

        unregisterReceiver(mMainReceiver);

        mSearch.destroy();
        if (mGeoCoder != null)
            mGeoCoder.destroy();

        super.onDestroy();
        mRunCountDownFlag = false;
    }

    /**
     * Runs every time the screen becomes visible and asks for any permission that is still
     * missing.
     */
    @Override
    protected void onStart() {
        super.onStart();
        requestCodeCameraPermissions();
    }

    /**
     * Closes the drawer first if it is open; otherwise the default back handling applies.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 捕获back键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the drawer is open, any key closes it and is consumed. Otherwise the back key
        // moves the task to the background and opens the home screen, so this activity stays alive
        // instead of finishing; other keys go to the default handling.
        boolean b = true;
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);

        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    /**
     * The list is also stored app-wide because initIndicatorBike reads it from MyApplication, not
     * from this field.
     */
    @Override
    public void getBikeTypeSuccess(LinkedList<ModelBikeType> mList) {
        this.mBikeTypeList = mList;
        MyApplication.instance.setBikeTypeList(mList);
        initIndicatorBike();
    }

    /**
     * Failures of the type, bike-list, user-info and location requests are ignored, and the screen
     * keeps whatever it already shows.
     */
    @Override
    public void getBikeTypeFail(int errorCode, String error) {

    }

    /**
     * Replaces the whole list and redraws every marker. setBikeMarkers first clears the map, which
     * also removes any route overlay.
     */
    @Override
    public void getBikeListSuccess(LinkedList<ModelBikeInfo> mList) {
        mBikeList = mList;
        setBikeMarkers();
    }

    @Override
    public void getBikeListFail(int errorCode, String error) {

    }

    /**
     * Caches the profile app-wide and saves the phone and the certificate flag in preferences,
     * then refreshes the deposit banner and the drawer header.
     */
    @Override
    public void getUserInfoSuccess(ModelUserInfo userInfo) {
        MyApplication.instance.setModelUserInfo(userInfo);
        this.mModelUserInfo = userInfo;
        PreferenceUtil.commitString("key_app_phone", userInfo.getPhone());
        PreferenceUtil.commitInt("key_app_truename", userInfo.getIsCertificate());
        initUserInfo();
        refreshNav();
    }

    @Override
    public void getUserInfoFail(int errorCode, String error) {

    }

    @Override
    public void submitLocationSuccess() {

    }

    @Override
    public void submitLocationFail(int errorCode, String error) {

    }

    /**
     * Builds the unlock data from the order, turning the Bluetooth flag into a string and leaving
     * two fields empty. Only a success that arrives while toBillingStatus is -1 opens
     * BillingActivity; the flag then becomes 0, so later replies do not open the screen again.
     */
    @Override
    public void getBillingInfoSuccess(ModelBillingOrder billingOrder) {
        ModelUnlock modelUnlock = new ModelUnlock(billingOrder.getCarId(), billingOrder.getLockPassword(),
                billingOrder.getUseBluetooth() + "", "", "",
                billingOrder.getLockNumber());

        if (toBillingStatus == -1) {
            toBillingStatus = 0;
            Bundle bundle = new Bundle();
            bundle.putSerializable("model", billingOrder);
            bundle.putSerializable("modelUnlock", modelUnlock);
            Intent intent = new Intent(this, BillingActivity.class);
            intent.putExtras(bundle);
            intent.putExtra("bikeId", billingOrder.getCarId());
            intent.putExtra("bikeNo", billingOrder.getCarNumber());
            startActivity(intent);
        }
    }

    /**
     * With no current billing order, the chain moves on to the unpaid-order query. Each later
     * step, the unpaid order and then the activity info, runs only when the step before it found
     * nothing.
     */
    @Override
    public void getBillingInfoFail(int errorCode, String error) {

        toBillingStatus = 1;
        mMainPresenter.getNotPayOrder();
    }

    /**
     * Opens OrderPayActivity once, guarded by toOrderPayStatus in the same way the billing screen
     * is guarded.
     */
    @Override
    public void getNotPayOrderSuccess(ModelLockInfo lockInfo) {

        if (toOrderPayStatus == -1) {
            toOrderPayStatus = 0;
            Intent intent = new Intent(this, OrderPayActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("model", lockInfo);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Only the first failure while the flag is still -1 requests the activity info, and the reply
     * is handled through mHandler.
     */
    @Override
    public void getNotPayOrderFail(int errorCode, String error) {

        if (toOrderPayStatus == -1) {
            toOrderPayStatus = 1;
            HttpParameterUtil.getInstance().requestActivityInfo("1", mHandler);
        }
    }

    /**
     * Result code 97 with a url extra starts the in-app APK download, whatever the request code
     * was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 97 && data != null) {
            String url = data.getStringExtra("url");
            AppInnerDownLoder.downLoadApk(this, url, getString(R.string.app_name));
        }
    }

    private void initView() {

        // When the screen is opened with the extra activity set to RegisterActivity, the
        // verification screen with status 1 is started first.
        String activity = getIntent().getStringExtra("activity");
        if (activity != null && activity.equals("RegisterActivity")) {
            toVerificationInfoActivity(1);
        }

        CommonUtils.setTranslucentStatus(this);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        MyApplication.instance.addActivity(this);

        // On API 21 and lower, a placeholder view is sized to the screen width and the status-bar
        // height and then made visible.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarCompat.compat(this);
            int w = CommonUtils.getScreenWidth(this);
            int h = CommonUtils.getStatusBarHeight(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
            View view = findViewById(R.id.view_statusbar);
            view.setLayoutParams(lp);
            view.setVisibility(View.VISIBLE);
        }

        mNavigationView = (NavigationView) findViewById(R.id.nav_view);
    }

    private void initData() {
        // The empty type id matches the all-bikes entry. The -1 values mark both the billing check
        // and the unpaid-order check as not yet answered.
        mBikeTypeId = "";
        toBillingStatus = -1;
        toOrderPayStatus = -1;

        // The receiver reacts to a map refresh and to billing having begun; MainReceiver handles
        // both actions.
        mMainReceiver = new MainReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_refresh_map");
        filter.addAction("action_bike_begin_billing");
        registerReceiver(mMainReceiver, filter);

        // The presenter has to exist before initLocation and initUserInfo below, because both may
        // call it.
        mMainPresenter = new MainPresenterImpl(this);
        mBikeList = new LinkedList<>();
        ViewFactory.bind(sdvRefresh, "res://2131099797/2130837775");
        ViewFactory.bind(sdvCurrentLocation, "res://2131099797/2130837735");
        ViewFactory.bind(sdvGuide, "res://2131099797/2130837694");
        ViewFactory.bind(sdvTitle, "res://2131099797/2130837714");
        ViewFactory.bind(sdvTopImg, "res://2131099797/2130837657");

        initLocation();
        initUserInfo();
        // Builds the marker icons now, so they exist when onResume runs initIndicatorBike. The
        // billing query that follows starts the billing, then unpaid-order, then activity-info
        // chain.
        getNetBikeBitmap();
        mMainPresenter.getBillingInfo();
        HttpParameterUtil.getInstance().requestSystemConfig(mHandler);
    }

    private void getNetBikeBitmap() {
        mBitmapCount++;

        // Each bitmap comes from MyApplication's cache, otherwise from the local icon file,
        // otherwise from the bundled drawable. getBitmapDescriptor then wraps them into marker
        // icons.
        if (mBitmapCount <= 3) {

            mBitmapBase = MyApplication.instance.getmBitmapBase();
            mBitmapRed = MyApplication.instance.getmBitmapRed();

            if (mBitmapBase == null) {
                mBitmapBase = BitmapUtil.getLocalOrNetBitmap("file://" + FileUtil.BIKE_ICON_BASE_PATH);
            }

            if (mBitmapRed == null) {
                mBitmapRed = BitmapUtil.getLocalOrNetBitmap("file://" + FileUtil.BIKE_ICON_RED_PATH);
            }

            if (mBitmapBase == null)
                mBitmapBase = BitmapFactory.decodeResource(getResources(), R.drawable.marke_click);

            if (mBitmapRed == null)
                mBitmapRed = BitmapFactory.decodeResource(getResources(), R.drawable.marke_money);

            bdBikeBase = getBitmapDescriptor(mBitmapBase);
            bdBikeM = getBitmapDescriptor(mBitmapBase);
            bdBikeL = getBitmapDescriptor(mBitmapBase);
            bdBikeM2 = getBitmapDescriptor(mBitmapBase);
            bdBikeD = getBitmapDescriptor(mBitmapBase);
            bdBikeClick = getBitmapDescriptor(mBitmapBase);
            bdBikeMoney = getBitmapDescriptor(mBitmapRed);
            // Hides the type bar; initIndicatorBike shows it again when it runs from onResume.
            llBikeType.setVisibility(View.GONE);
        }
    }

    private void initIndicatorBike() {
        llBikeType.setVisibility(View.VISIBLE);
        // Reads the types from MyApplication. When none are cached yet it asks the presenter, and
        // getBikeTypeSuccess calls back into this method with the list.
        mBikeTypeList = MyApplication.instance.getBikeTypeList();

        if (mBikeTypeList == null) {
            mMainPresenter.getBikeType();
        } else {

            // Prepends the all-bikes entry with an empty id unless the first entry already has an
            // empty id, so repeated calls do not stack it. Example: [A, B] becomes [all, A, B],
            // and on the next call the first id is empty, so nothing is added. An empty list gets
            // just the all-bikes entry.
            if (mBikeTypeList.size() == 0
                    || (mBikeTypeList.size() > 0
                    && !mBikeTypeList.getFirst().getId().isEmpty())) {
                ModelBikeType bikeType = new ModelBikeType("",
                        "全部单车", "All Bike");
                mBikeTypeList.addFirst(bikeType);
            }

            // Index 0, the all-bikes entry, gets no icon. Indexes 1 to 5 get bdBikeBase, bdBikeM,
            // bdBikeL, bdBikeM2 and bdBikeD, and index 6 onward falls back to bdBikeBase.
            for (int i = 1; i < mBikeTypeList.size(); i++) {
                switch (i) {
                    case 1:
                        mBikeTypeList.get(i).setBd(bdBikeBase);
                        break;
                    case 2:
                        mBikeTypeList.get(i).setBd(bdBikeM);
                        break;
                    case 3:
                        mBikeTypeList.get(i).setBd(bdBikeL);
                        break;
                    case 4:
                        mBikeTypeList.get(i).setBd(bdBikeM2);
                        break;
                    case 5:
                        mBikeTypeList.get(i).setBd(bdBikeD);
                        break;
                    default:
                        mBikeTypeList.get(i).setBd(bdBikeBase);
                        break;
                }
            }

            // A new adapter and a new navigator are built on every call, replacing the previous
            // ones.
            mViewPager.setAdapter(new ExamplePagerAdapter(mBikeTypeList));

            MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.indicator_bike);
            CommonNavigator commonNavigator = new CommonNavigator(this);
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return mBikeTypeList.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);

                    SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                    simplePagerTitleView.setNormalColor(Color.GRAY);
                    simplePagerTitleView.setSelectedColor(Color.WHITE);
                    // Titles follow the key_app_language preference: Chinese when it is zh, which
                    // is also the default, and English otherwise.
                    simplePagerTitleView.setText(PreferenceUtil.getString("key_app_language", "zh").equals("zh") ? mBikeTypeList.get(index).getTitle_zh() : mBikeTypeList.get(index).getTitle_en());
                    simplePagerTitleView.setWidth(CommonUtils.dp2px(84, context));

                    simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Type changes are ignored while a bike panel or a reservation is on
                            // screen. Otherwise the selected id is kept for later reloads, and
                            // bikes are requested at the last stored coordinates, which are empty
                            // strings before the first location result.
                            if (rlAppointmentBike.getVisibility() == View.VISIBLE
                                    || rlAppointmentSuccess.getVisibility() == View.VISIBLE)
                                return;
                            mViewPager.setCurrentItem(index);
                            mBikeTypeId = mBikeTypeList.get(index).getId();
                            String latitude = PreferenceUtil.getString("key_app_latitude", "");
                            String longitude = PreferenceUtil.getString("key_app_longitude", "");
                            mMainPresenter.getBikeList(mBikeTypeId, latitude,
                                    longitude);
                            Animation anim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.iv_rotate);
                            sdvRefresh.startAnimation(anim);
                        }
                    });

                    badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);

                    return badgePagerTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                    linePagerIndicator.setColors(ColorUtil.getColor(R.color.view_bg_green));
                    return linePagerIndicator;
                }
            });
            magicIndicator.setNavigator(commonNavigator);

            LinearLayout titleContainer = commonNavigator.getTitleContainer();
            titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            // The divider reports an intrinsic width of 15 dp, which sets the gap between the
            // titles.
            titleContainer.setDividerDrawable(new ColorDrawable() {
                @Override
                public int getIntrinsicWidth() {
                    return UIUtil.dip2px(MainActivity.this, 15);
                }
            });

            // Links the indicator to the pager so that swipes move it. A swipe alone does not
            // change mBikeTypeId here; only a title click does.
            ViewPagerHelper.bind(magicIndicator, mViewPager);
        }
    }

    private void initUserInfo() {
        // Hides the banner, then shows it again with a single reason. The unpaid-deposit text
        // appears when no-deposit use is not allowed and no deposit is paid; otherwise the
        // real-name text appears when the user is not certified. Example: allowNoDeposit 0,
        // deposit 0 and certificate 0 show only the deposit text. With no cached profile, it
        // requests one, and getUserInfoSuccess calls back here.
        rlNotDeposit.setVisibility(View.GONE);
        mModelUserInfo = MyApplication.instance.getModelUserInfo();

        if (mModelUserInfo == null) {
            mMainPresenter.getUserInfo();
        } else {
            if (mModelUserInfo.getAllowNoDeposit() == 0
                    && mModelUserInfo.getIsDeposit() == 0) {
                rlNotDeposit.setVisibility(View.VISIBLE);
                tvTopText.setText(getString(R.string.text_did_not_pay_the_deposit));
            } else if (mModelUserInfo.getIsCertificate() == 0) {
                rlNotDeposit.setVisibility(View.VISIBLE);
                tvTopText.setText(R.string.text_real_name_unverified_hint);
            }
        }
    }

    private void initLocation() {
        // 地图初始化
        mMapView = (MapView) findViewById(R.id.bmapView);
        assert mMapView != null;
        mBaiduMap = mMapView.getMap();

        // Places the compass 60 px from the top and right edges, using the raw display width.
        WindowManager wm = this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        mBaiduMap.setCompassPosition(new Point(width - 60, 60));
        mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        mMapView.removeViewAt(2);

        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setOnMapStatusChangeListener(this);
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {

                // Taps are ignored while a reservation is active, and on markers without the bike
                // bundle that setBikeMarker attaches. Returning false in every case leaves the
                // map's own marker handling in place.
                if (rlAppointmentSuccess.getVisibility() == View.VISIBLE
                        || marker.getExtraInfo() == null)
                    return false;

                mCurrentBikeInfo = (ModelBikeInfo) marker.getExtraInfo().get("model");
                if (mCurrentBikeInfo == null) return false;

                LogUtil.e(rlAppointmentBike.getVisibility() + "--点击marker--", mCurrentBikeInfo.getNumber());

                // Straight-line distance in metres, truncated to int; it stays 0 before the first
                // location result. The panel is then shown, filled and given a walking-route
                // request, in that order.
                int distance = 0;
                if (mCurrentLatLng != null && mCurrentBikeInfo != null) {
                    LatLng eLatLng = new LatLng(mCurrentBikeInfo.getLatitude(), mCurrentBikeInfo.getLongitude());
                    distance = (int) DistanceUtil.getDistance(mCurrentLatLng, eLatLng);
                }

                rlAppointmentBike.setVisibility(View.VISIBLE);
                setAppointmentBikeData(distance);
                searchRouteLine();

                return false;
            }
        });
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

            @Override
            public void onMapClick(LatLng latLng) {
                LogUtil.e("--OnMapClick--", latLng.latitude + "-----" + latLng.longitude);

                if (rlAppointmentSuccess.getVisibility() != View.VISIBLE) {
                    Message msg = mHandler.obtainMessage();
                    // arg1 -1 matches no view id, so the handler's default branch redraws the
                    // markers, hides both panels and removes the route.
                    msg.what = WHAT_APPOINTMENT_BIKE;
                    msg.arg1 = -1;
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                LogUtil.e("--onMapPoiClick--", mapPoi.getName() + "----" + mapPoi.getPosition());

                // A POI tap resets the panels the same way a plain map tap does.
                if (rlAppointmentSuccess.getVisibility() != View.VISIBLE) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = WHAT_APPOINTMENT_BIKE;
                    msg.arg1 = -1;
                    mHandler.sendMessage(msg);
                }
                return false;
            }
        });

        // 定位初始化
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // 连续定位请求的间隔
        option.setScanSpan(5000);
        mLocClient.setLocOption(option);
        // The client is started here and again in onResume, and each location result goes to
        // myListener.
        mLocClient.start();
    }

    /**
     * 设置单车标记
     */
    private void setBikeMarkers() {
        // clear() removes every overlay, including the route, before all bikes are redrawn. A
        // red-envelope bike ("1") gets bdBikeMoney; any other bike takes the icon of the type
        // entry whose id equals its type, or bdBikeBase when no entry matches. setBikeMarker skips
        // a bike whose icon is null, so a match on an entry without an icon draws nothing.
        mBaiduMap.clear();
        BitmapDescriptor bd;

        if (mBikeList != null) {
            for (int i = 0; i < mBikeList.size(); i++) {
                ModelBikeInfo model = mBikeList.get(i);
                bd = bdBikeBase;

                if (model.getIsRedEnvelope().equals("1")) {
                    bd = bdBikeMoney;
                } else {

                    if (mBikeTypeList != null)
                        for (int index = 0; index < mBikeTypeList.size(); index++) {
                            if (model.getType().equals(mBikeTypeList.get(index).getId())) {
                                bd = mBikeTypeList.get(index).getBd();
                                break;
                            }
                        }
                }

                setBikeMarker(i, model, bd);
            }
        }
    }

    private void setBikeMarker(int index, ModelBikeInfo model, BitmapDescriptor bd) {

        // index must be the bike's position in mBikeList, because the new marker is stored back on
        // that element. The bike travels in the marker's extra bundle under "model", which the
        // marker click listener reads.
        if (bd != null) {
            //定义Maker坐标点
            LatLng latLng = new LatLng(model.getLatitude(), model.getLongitude());
            LogUtil.e("----", model.getNumber() + "----" + latLng);
            MarkerOptions markerOptions = new MarkerOptions().position(latLng)
                    .icon(bd).zIndex(5);

            markerOptions.animateType(MarkerOptions.MarkerAnimateType.grow);

            Marker marker;
            marker = (Marker) (mBaiduMap.addOverlay(markerOptions));

            Bundle bundle = new Bundle();
            bundle.putSerializable("model", model);
            marker.setExtraInfo(bundle);
            mBikeList.get(index).setMarker(marker);
        }
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
                return;
            // Keeps the newest position in mCurrentLatLng and also in preferences as strings; the
            // type-title click reads those preference values.
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            mCurrentLatLng = latLng;
            PreferenceUtil.commitString("key_app_latitude", location.getLatitude() + "");
            PreferenceUtil.commitString("key_app_longitude", location.getLongitude() + "");

            //构造定位数据
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                            // 方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            //设置定位数据
            mBaiduMap.setMyLocationData(locData);

            // Only the first location result recentres the map at zoom 19, anchors oldLatLng and
            // loads bikes there; later results only move the location dot and update the stored
            // position. setBikeMarkers redraws the list already held, which may still be empty at
            // this point.
            if (isFirstLoc) {
                isFirstLoc = false;
                oldLatLng = latLng;

                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(latLng).zoom(19.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                mMainPresenter.getBikeList(mBikeTypeId, latLng.latitude + "", latLng.longitude + "");
                setBikeMarkers();
            }
        }

        @Override
        public void onConnectHotSpotMessage(String hotSpotMessage, int hotSpotStatus) {
        }
    }

    /**
     * Inflates the custom marker layout, puts the bitmap into its sdv_bike view and captures the
     * whole view as the icon. Each call therefore yields a separate descriptor.
     */
    public BitmapDescriptor getBitmapDescriptor(Bitmap bitmap) {
        View view = LayoutInflater.from(MyApplication.instance.getContext()).inflate(R.layout.view_custom_marke, null);
        SimpleDraweeView sdvBike = (SimpleDraweeView) view.findViewById(R.id.sdv_bike);
        sdvBike.setImageBitmap(bitmap);
        return BitmapDescriptorFactory.fromView(view);
    }

    @SuppressLint("SetTextI18n")
    private void refreshNav() {
        // The header views are looked up again and every listener is set anew on each call,
        // replacing the previous ones. This runs on each resume and after each profile load.
        if (mNavigationView == null)
            mNavigationView = (NavigationView) findViewById(R.id.nav_view);
        View headview = mNavigationView.getHeaderView(0);
        SimpleDraweeView sdvAvatar = (SimpleDraweeView) headview.findViewById(R.id.sdv_avatar);
        SimpleDraweeView sdvHeaderBg = (SimpleDraweeView) headview.findViewById(R.id.sdv_header_bg);
        FrameLayout flAvatar = (FrameLayout) headview.findViewById(R.id.fl_avatar);
        TextView tvName = (TextView) headview.findViewById(R.id.tv_name);
        TextView tvCreditScore = (TextView) headview.findViewById(R.id.tv_credit_score);
        TextView tvRouteCount = (TextView) headview.findViewById(R.id.tv_route_count);
        TextView tvTimeCount = (TextView) headview.findViewById(R.id.tv_time_count);

        flAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, MyInfoActivity.class);
                startActivity(intent);
            }
        });
        // Without a profile, a tap only starts a profile load; a tap after the profile has arrived
        // opens the score screen.
        tvCreditScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mModelUserInfo == null)
                    mMainPresenter.getUserInfo();
                else {
                    Intent intent = new Intent(MainActivity.this, CreditScoreActivity.class);
                    intent.putExtra("score", mModelUserInfo.getCreditPoint());
                    startActivity(intent);
                }
            }
        });

        String defaultUri = "res://2131099797/2130837594";
        String avatar = PreferenceUtil.getString("key_app_avatar", defaultUri);
        if (avatar.length() > 10
                && !avatar.substring(avatar.length() - 6, avatar.length()).contains("."))
            avatar = defaultUri;
        ViewFactory.bindCircle(sdvAvatar, avatar);
        ViewFactory.bind(sdvHeaderBg, "res://2131099797/2130837721");

        // A placeholder name and an empty score are set first, and they are overwritten only when
        // a profile is held.
        tvName.setText(getString(R.string.text_smlmd));
        tvCreditScore.setText(getString(R.string.text_credit_score) + ": ");

        if (mModelUserInfo != null) {
            tvCreditScore.setText(getString(R.string.text_credit_score) + ": " + mModelUserInfo.getCreditPoint());
            tvRouteCount.setText(mModelUserInfo.getTotalDistance());
            tvTimeCount.setText(mModelUserInfo.getTotalTime());
            tvName.setText(mModelUserInfo.getNickname());
        }

        RelativeLayout rlMyTravel = (RelativeLayout) headview.findViewById(R.id.rl_my_travel);
        RelativeLayout rlMyWallet = (RelativeLayout) headview.findViewById(R.id.rl_my_wallet);
        RelativeLayout rlRideCard = (RelativeLayout) headview.findViewById(R.id.rl_ride_card);
        RelativeLayout rlMyInvite = (RelativeLayout) headview.findViewById(R.id.rl_invite);
        RelativeLayout rlMyManual = (RelativeLayout) headview.findViewById(R.id.rl_manual);
        RelativeLayout rlMyFailureReport = (RelativeLayout) headview.findViewById(R.id.rl_failure_report);
        RelativeLayout rlMyLanguageSwitch = (RelativeLayout) headview.findViewById(R.id.rl_language_switch);
        RelativeLayout rlAbout = (RelativeLayout) headview.findViewById(R.id.rl_about);

        rlMyTravel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, MyTravelActivity.class);
                startActivity(intent);
            }
        });

        rlMyWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, MyWalletActivity.class);
                startActivity(intent);
            }
        });

        rlRideCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, RideCardActivity.class);
                startActivity(intent);
            }
        });

        rlMyInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharePW sharePW = new SharePW(MainActivity.this, mHandler, 1);
                sharePW.showAtLocation(getWindow().getDecorView(),
                        Gravity.BOTTOM, 0, 0);
            }
        });

        rlMyManual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, UserManualActivity.class);
                startActivity(intent);
            }
        });

        rlMyFailureReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, FailureReportActivity.class);
                startActivity(intent);
            }
        });

        rlMyLanguageSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, SwitchLanguageActivity.class);
                startActivity(intent);
            }
        });

        rlAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, AboutUsActivity.class);
                startActivity(intent);
            }
        });
    }

    private void refreshActivityData() {

        // With no list yet, nothing changes. Otherwise both offer rows are hidden, then shown
        // again if any activity has type 2 (llLimitedPay) or type 3 (llLimitedSale); other types
        // are ignored.
        if (mActivityList != null) {

            if (mNavigationView == null)
                mNavigationView = (NavigationView) findViewById(R.id.nav_view);
            View headview = mNavigationView.getHeaderView(0);

            LinearLayout llLimitedPay = (LinearLayout) headview.findViewById(R.id.ll_limited_pay);
            LinearLayout llLimitedSale = (LinearLayout) headview.findViewById(R.id.ll_limited_sale);

            llLimitedPay.setVisibility(View.GONE);
            llLimitedSale.setVisibility(View.GONE);

            for (ModelActivityInfo info : mActivityList) {
                if (info.getActivityType() == 2) {
                    llLimitedPay.setVisibility(View.VISIBLE);
                }

                if (info.getActivityType() == 3) {
                    llLimitedSale.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    class MainReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // action_refresh_map reruns the onResume reloads. action_bike_begin_billing closes an
            // open bike or reservation panel the way a cancel does: the markers are redrawn, the
            // countdown stops, both panels hide and the route is removed. With no panel open, it
            // does nothing.
            switch (intent.getAction()) {
                case "action_refresh_map":
                    onResume();
                    break;
                case "action_bike_begin_billing":
                    if (rlAppointmentBike.getVisibility() == View.VISIBLE
                            || rlAppointmentSuccess.getVisibility() == View.VISIBLE) {
                        setBikeMarkers();
                        mRunCountDownFlag = false;
                        rlAppointmentBike.setVisibility(View.GONE);
                        rlAppointmentSuccess.setVisibility(View.GONE);

                        if (routeOverlay != null)
                            routeOverlay.removeFromMap();
                    }
                    break;
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void setAppointmentBikeData(int mDistance) {
        // Clears the address and starts a fresh reverse geocode for the bike, after destroying the
        // previous geocoder; onGetReverseGeoCodeResult fills the address in later.
        mBikeAddress = "";
        // Reverse Geo Code
        if (mGeoCoder != null)
            mGeoCoder.destroy();
        mGeoCoder = GeoCoder.newInstance();
        mGeoCoder.setOnGetGeoCodeResultListener(this);
        LatLng sLatLng = new LatLng(mCurrentBikeInfo.getLatitude(), mCurrentBikeInfo.getLongitude());
        mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(sLatLng));

        // A bike without GPRS ("0") or with a red envelope ("1") gets the gray button, and
        // myOnClick refuses to reserve it. The second check decides the red-packet row: with no
        // GPRS and no red envelope, the row is shown and then hidden again, leaving only the gray
        // button with the normal text.
        if (mCurrentBikeInfo.getHasGPRS().equals("0")) {
            rlRedPacket.setVisibility(View.VISIBLE);
            btnAppointment.setBackgroundResource(R.drawable.btn_bg_gray_submit);
        } else {
            btnAppointment.setBackgroundResource(R.drawable.btn_bg_submit);
        }

        if (mCurrentBikeInfo.getIsRedEnvelope().equals("1")) {
            rlRedPacket.setVisibility(View.VISIBLE);
            btnAppointment.setBackgroundResource(R.drawable.btn_bg_gray_submit);
            btnAppointment.setText(R.string.click_red_packet_bike_button_text);
        } else {
            btnAppointment.setText(R.string.appointment_bike);
            rlRedPacket.setVisibility(View.GONE);
        }

        tvAppointmentBikeNumber.setText(getString(R.string.text_bike_number) + mCurrentBikeInfo.getNumber());
        tvBillingMoney.setText(mCurrentBikeInfo.getBillingMoney());
        tvBillingMin.setText(mCurrentBikeInfo.getBillingTime());
        LogUtil.e("--mDistance---", mDistance + "");
        // The distance is always shown in metres, with no conversion to kilometres.
        tvDistance.setText(mDistance + "");
        tvDistanceUnit.setText("m");
    }

    @SuppressLint("SetTextI18n")
    private void setAppointmentSuccessData(ModelBikeInfo bikeInfo) {
        tvBikeNumber.setText("NO." + bikeInfo.getNumber());
        tvAddress.setText(mBikeAddress);
        tvCountDown.setText("15:00min");
        tvStatus.setText(R.string.appointmenting);
        // Stops any running countdown and starts a new one 1200 ms later. The delay is longer than
        // the thread's 1000 ms sleep, which gives an old thread time to see the false flag and
        // exit before the flag turns true again. Otherwise two threads would both decrement
        // mCountDown.
        mRunCountDownFlag = false;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRunCountDownFlag = true;
                mCountDown = 15 * 60;
                new Thread(mCountDownRunnable).start();
            }
        }, 1200);
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        LatLng cenpt = mapStatus.target;
        // Reloads bikes for the new centre only when it is more than 1500 m from oldLatLng, and
        // the anchor then moves to that centre. Example: a 2 km pan reloads and moves the anchor,
        // but a following 1 km pan does not reload, because it is measured from the new anchor.
        // Before the first location result oldLatLng is null, so nothing reloads.
        if (oldLatLng != null && DistanceUtil.getDistance(oldLatLng, cenpt) > 1500) {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.iv_rotate);
            sdvRefresh.startAnimation(anim);
            oldLatLng = cenpt;
            mMainPresenter.getBikeList(mBikeTypeId, cenpt.latitude + "", cenpt.longitude + "");
        }
        LogUtil.e("--MapStatusChange--", DistanceUtil.getDistance(oldLatLng, cenpt) + "-----" + oldLatLng + "=====" + cenpt.latitude + "=---=" + cenpt.longitude);
    }

    /**
     * 发起步行路线规划搜索
     */
    public void searchRouteLine() {
        route = null;

        // Without a current position no search starts. The previous overlay is removed right after
        // the request is sent, and onGetWalkingRouteResult adds the new one when the result
        // arrives.
        if (mCurrentLatLng != null && mCurrentBikeInfo != null) {
            LatLng enLatLng = new LatLng(mCurrentBikeInfo.getLatitude(), mCurrentBikeInfo.getLongitude());
            // 步行路线规划
            PlanNode stNode = PlanNode.withLocation(mCurrentLatLng);
            PlanNode enNode = PlanNode.withLocation(enLatLng);
            mSearch.walkingSearch((new WalkingRoutePlanOption())
                    .from(stNode).to(enNode));

            if (routeOverlay != null) {
                routeOverlay.removeFromMap();
                routeOverlay = null;
            }
        }
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {// 获取步行线路规划结果

        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            // 起终点或途经点地址有岐义
            return;
        }

        // Draws the first route returned and zooms the map to fit it; any other error code leaves
        // the map without a route.
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            route = result.getRouteLines().get(0);
            routeOverlay = new WalkingRouteOverlay(mBaiduMap);
            routeOverlay.setData(result.getRouteLines().get(0));
            routeOverlay.addToMap();
            routeOverlay.zoomToSpan();
        }
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {

    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // Only a successful result updates the address, which is written to tvLocation, the field
        // bound to tv_current_location.
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            mBikeAddress = result.getAddress();
            if (tvLocation != null)
                tvLocation.setText(mBikeAddress);
        }
    }

    @OnClick({R.id.sdv_guide, R.id.sdv_top_img, R.id.rl_not_deposit, R.id.iv_left,
            R.id.fl_left, R.id.iv_right, R.id.sdv_refresh, R.id.sdv_current_location,
            R.id.rl_unlock, R.id.rl_click, R.id.btn_cancel, R.id.btn_appointment, R.id.rl_red_packet})
    public void myOnClick(View view) {
        switch (view.getId()) {
            case R.id.sdv_guide:
                Intent intent = new Intent(this, DialogNoviceGuideActivity.class);
                startActivity(intent);
                break;
            // The top image and the banner both open verification: status 1 while a deposit is
            // needed, and status 2 while real-name certification is missing, checked in the same
            // order as initUserInfo. With no profile, they start a profile load instead.
            case R.id.sdv_top_img:
            case R.id.rl_not_deposit:

                if (mModelUserInfo == null)
                    mMainPresenter.getUserInfo();
                else if (mModelUserInfo.getAllowNoDeposit() == 0
                        && mModelUserInfo.getIsDeposit() == 0)
                    toVerificationInfoActivity(1);
                else if (mModelUserInfo.getIsCertificate() == 0)
                    toVerificationInfoActivity(2);
                break;
            case R.id.fl_left:
            case R.id.iv_left:
                drawerLayout.openDrawer(GravityCompat.START, true);
                break;
            case R.id.iv_right:
                Intent intent1 = new Intent(this, ActionCenterActivity.class);
                startActivity(intent1);
                break;
            // Ignored while a bike panel or a reservation is on screen. With no current position
            // yet, the icon spins but no request goes out.
            case R.id.sdv_refresh:
                if (rlAppointmentBike.getVisibility() == View.VISIBLE
                        || rlAppointmentSuccess.getVisibility() == View.VISIBLE)
                    return;
                Animation anim = AnimationUtils.loadAnimation(this, R.anim.iv_rotate);
                sdvRefresh.startAnimation(anim);

                if (mCurrentLatLng != null) {
                    String lat = mCurrentLatLng.latitude + "";
                    String lng = mCurrentLatLng.longitude + "";
                    mMainPresenter.getBikeList(mBikeTypeId, lat, lng);
                }
                break;
            // The GPS prompt does not block the recentre: with a known position, the map moves
            // there at its current zoom and bikes reload around it.
            case R.id.sdv_current_location:
                if (!SystemUtil.isOPenGPS(this)) {
                    ToastUtil.showMsg(getString(R.string.request_open_gps));
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SystemUtil.toSettingGPS(MainActivity.this);
                        }
                    }, 3000);
                }
                if (mCurrentLatLng != null) {
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                            .target(mCurrentLatLng).zoom(mBaiduMap.getMapStatus().zoom).build()));

                    Animation anim2 = AnimationUtils.loadAnimation(this, R.anim.iv_rotate);
                    sdvRefresh.startAnimation(anim2);
                    mMainPresenter.getBikeList(mBikeTypeId, mCurrentLatLng.latitude + "", mCurrentLatLng.longitude + "");
                }
                break;
            case R.id.rl_unlock:
                toUnlockActivity(UNLOCK_FUNCTION_SCAN);
                break;
            // Sends the cancel request for the selected bike; the reply is handled in disposeData.
            case R.id.btn_cancel:
                HttpParameterUtil.getInstance().requestCancelAppointmentBike(mCurrentBikeInfo.getId(), mHandler);
                break;
            case R.id.rl_click:
            case R.id.rl_red_packet:
                Intent intent2 = new Intent(this, RedEnvelopeRaidersActivity.class);
                startActivity(intent2);
                break;
            // Bikes with the gray button (no GPRS or a red envelope) are not reserved; the reply
            // to the request is handled in disposeData.
            case R.id.btn_appointment:

                if (mCurrentBikeInfo.getHasGPRS().equals("0")
                        || mCurrentBikeInfo.getIsRedEnvelope().equals("1"))
                    return;

                HttpParameterUtil.getInstance().requestAppointmentBike(mCurrentBikeInfo.getId(), mHandler);
                break;
        }
    }

    private void toUnlockActivity(int functionStatus) {

        // The user needs a profile, a deposit or the no-deposit allowance, and certification; each
        // missing item stops here with either a load or a toast. While neither the billing check
        // nor the unpaid-order check has answered, the billing query is re-run instead, and this
        // tap opens nothing.
        if (mModelUserInfo == null) {
            mMainPresenter.getUserInfo();
            return;
        } else if (mModelUserInfo.getAllowNoDeposit() == 0
                && mModelUserInfo.getIsDeposit() == 0) {
            ToastUtil.showMsg(getString(R.string.text_did_not_pay_deposit_cant_use));
            return;
        } else if (mModelUserInfo.getIsCertificate() == 0) {
            ToastUtil.showMsg(getString(R.string.text_did_not_certification_cant_use));
            return;
        }

        if (toBillingStatus == -1 && toOrderPayStatus == -1) {
            mMainPresenter.getBillingInfo();
            return;
        }

        switch (functionStatus) {
            case UNLOCK_FUNCTION_SCAN:
                Intent intent = new Intent(this, ScanUnlockActivity.class);
                startActivity(intent);
                break;
            case UNLOCK_FUNCTION_AUTO:
                // The Bluetooth dialog is started for a result with request code 17;
                // onActivityResult here reacts only to result code 97.
                if (CommonUtils.checkBluetooth()) {
                    Intent intent1 = new Intent(this, DialogScanBleActivity.class);
                    startActivityForResult(intent1, 17);
                }
                break;
        }
    }

    private void toVerificationInfoActivity(int status) {
        Intent intent = new Intent(this, VerificationInfoActivity.class);
        intent.putExtra("status", status);
        startActivity(intent);
    }

    private static class MyHandler extends Handler {

        /**
         * The class is static and holds only a weak reference, so queued or delayed messages do
         * not keep a finished activity alive; once the activity has been collected, messages are
         * dropped.
         */
        private WeakReference<MainActivity> mActivity;

        public MyHandler(MainActivity mActivity) {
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

    private void disposeData(Message msg) {
        // Dispatches every message that reaches mHandler: HttpParameterUtil replies, countdown
        // ticks, and the WHAT_APPOINTMENT_BIKE panel changes this class posts to itself.
        switch (msg.what) {
            // Both -137 and -136 show the text carried in msg.obj as a toast.
            case -137:
                ToastUtil.showMsg((String) msg.obj);
                break;
            case -136:
                ToastUtil.showMsg((String) msg.obj);
                break;
            // A null or empty list opens nothing; otherwise the activities are passed to
            // DialogFavorableActivity.
            case 113:
                LinkedList<ModelActivityInfo> mTmpList = (LinkedList<ModelActivityInfo>) msg.obj;

                if (mTmpList != null && mTmpList.size() > 0) {
                    ArrayList<ModelActivityInfo> list = new ArrayList<>();
                    for (ModelActivityInfo info : mTmpList) {
                        list.add(info);
                    }
                    Intent intent = new Intent(this, DialogFavorableActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("list", list);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case 125:
                final ModelVersionUpdate update = (ModelVersionUpdate) msg.obj;
                // Only a newer version code acts. A forced update takes effect when the app's own
                // code equals one entry of the comma-separated forceNo, or when forceNo is empty.
                // Example: with app code 10, forceNo "9,10" opens the forced dialog and starts the
                // download, while forceNo "9" opens neither the forced nor the optional dialog. A
                // non-forced update opens the optional dialog 2 s later.
                if (update.getNo() > CommonUtils.getVersionCode(this)) {
                    if (update.getIsforce() == 1) {

                        boolean isForce = false;
                        String forceNo = update.getForceNo();
                        String[] nos = forceNo.split(",");
                        for (String no : nos) {
                            String versionCode = CommonUtils.getVersionCode(this) + "";
                            if (versionCode.equals(no)) {
                                isForce = true;
                                break;
                            }
                        }

                        if (TextUtils.isEmpty(forceNo) || isForce) {
                            Intent markIntent = new Intent(this, DialogForceUpdateActivity.class);
                            startActivity(markIntent);
                            String url = update.getUrl();
                            AppInnerDownLoder.downLoadApk(this, url, getString(R.string.app_name));
                        }
                    } else {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent markIntent = new Intent(MainActivity.this, DialogVersionUpdateActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("model", update);
                                markIntent.putExtras(bundle);
                                startActivityForResult(markIntent, 2);
                            }
                        }, 2000);
                    }
                }
                break;
            case 126:
                // Stores the system config app-wide for other screens.
                SystemConfigModel model = (SystemConfigModel) msg.obj;
                MyApplication.instance.setmSystemConfigModel(model);
                break;
            // Copies the resolved address into the selected bike and reposts it as a
            // WHAT_APPOINTMENT_BIKE message with arg1 btn_appointment, which opens the reservation
            // panel.
            case 136:
                mCurrentBikeInfo.setBikeAddress(mBikeAddress);
                Message message = mHandler.obtainMessage();
                message.what = WHAT_APPOINTMENT_BIKE;
                message.obj = mCurrentBikeInfo;
                message.arg1 = R.id.btn_appointment;
                mHandler.sendMessage(message);
                break;
            // Reposts as WHAT_APPOINTMENT_BIKE with arg1 btn_cancel, which stops the countdown,
            // redraws the markers and closes both panels.
            case 137:
                Message message1 = mHandler.obtainMessage();
                message1.what = WHAT_APPOINTMENT_BIKE;
                message1.arg1 = R.id.btn_cancel;
                message1.obj = mCurrentBikeInfo;
                mHandler.sendMessage(message1);
                break;
            case WHAT_HANDLER_COUNTDOWN:
                LogUtil.e("mCountDown", mCountDown + "");
                // Formats the seconds as mm:ss, so 899 gives 14:59min and 65 gives 01:05min. The
                // final -1 tick is not shown. At 0, with a bike selected, both panels hide and the
                // same cancel request as btn_cancel is sent.
                int min = mCountDown / 60;
                int second = mCountDown % 60;
                String text = (min < 10 ? "0" + min : min + "") + ":";
                text += (second < 10 ? "0" + second : second + "") + "min";
                if (mCountDown >= 0)
                    tvCountDown.setText(text);
                if (mCountDown == 0 && mCurrentBikeInfo != null) {
                    rlAppointmentSuccess.setVisibility(View.GONE);
                    rlAppointmentBike.setVisibility(View.GONE);
                    HttpParameterUtil.getInstance().requestCancelAppointmentBike(mCurrentBikeInfo.getId(), mHandler);
                }
                break;
            case WHAT_APPOINTMENT_BIKE:
                switch (msg.arg1) {
                    // 取消预约
                    case R.id.btn_cancel:
                        mRunCountDownFlag = false;// 取消后倒计时停止，不再到0时重复取消
                        setBikeMarkers();
                        rlAppointmentBike.setVisibility(View.GONE);
                        rlAppointmentSuccess.setVisibility(View.GONE);

                        if (routeOverlay != null)
                            routeOverlay.removeFromMap();
                        break;
                    // Replaces the bike panel with the reservation panel and starts the countdown.
                    case R.id.btn_appointment:
                        ModelBikeInfo bikeInfo = (ModelBikeInfo) msg.obj;
                        rlAppointmentBike.setVisibility(View.GONE);
                        rlAppointmentSuccess.setVisibility(View.VISIBLE);
                        setAppointmentSuccessData(bikeInfo);
                        break;
                    // Any other arg1, such as the -1 from map taps, resets the screen like a
                    // cancel but leaves mRunCountDownFlag unchanged.
                    default:
                        setBikeMarkers();
                        rlAppointmentBike.setVisibility(View.GONE);
                        rlAppointmentSuccess.setVisibility(View.GONE);
                        if (routeOverlay != null)
                            routeOverlay.removeFromMap();
                        break;
                }
                break;
            case 148:
                // Activity list that drives the drawer's offer rows.
                mActivityList = (LinkedList<ModelActivityInfo>) msg.obj;
                refreshActivityData();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Neither a grant nor a denial triggers anything here.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    /**
     * Checked together on every onStart; if any one of them is missing, the whole set is requested
     * again with the camera rationale text.
     */
    String[] perms = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
    };

    private void requestCodeCameraPermissions() {
        if (!EasyPermissions.hasPermissions(this, perms)) {
            // EasyPermissions passes request code 1 back to the callbacks above.
            int REQUEST_CODE_LOCATION_PERMISSIONS = 1;
            EasyPermissions.requestPermissions(this,
                    getString(R.string.text_camera_permission_hint),
                    REQUEST_CODE_LOCATION_PERMISSIONS, perms);
        }
    }
}
