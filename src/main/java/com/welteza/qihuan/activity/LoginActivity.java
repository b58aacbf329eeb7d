/*
 * Drives a combined login and registration screen. Two tabs switch between the forms, a send
 * button requests an SMS code and counts down, and the submit buttons validate input before
 * sending it. Login goes through the presenter, which answers through the LoginView callbacks;
 * registration, user info and bike types go through HttpParameterUtil, whose replies arrive as
 * Messages on MyHandler and are handled in disposeData. Both paths store session data in
 * preferences and MyApplication, then open MainActivity with an "activity" extra naming the path
 * taken. A location client started in initData writes each fix to preferences, and onDestroy stops
 * it.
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
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welteza.qihuan.MyApplication;
import com.welteza.qihuan.R;
import com.welteza.qihuan.dialog.SimpleDialog;
import com.welteza.qihuan.fresco.ViewFactory;
import com.welteza.qihuan.model.ModelUserInfo;
import com.welteza.qihuan.okhttp.HttpParameterUtil;
import com.welteza.qihuan.presenter.LoginPresenter;
import com.welteza.qihuan.presenter.LoginPresenterImpl;
import com.welteza.qihuan.utils.ColorUtil;
import com.welteza.qihuan.utils.CommonUtils;
import com.welteza.qihuan.utils.PreferenceUtil;
import com.welteza.qihuan.utils.StatusBarCompat;
import com.welteza.qihuan.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

@SuppressLint("SetTextI18n")
public class LoginActivity extends BaseActivity implements LoginView, EasyPermissions.PermissionCallbacks {

    @Bind(R.id.et_phone)
    EditText etPhone;//手机号
    @Bind(R.id.et_auth_code)
    EditText etAuthCode;//验证码
    @Bind(R.id.tv_login)
    TextView tvLogin;
    @Bind(R.id.tv_register)
    TextView tvRegister;
    @Bind(R.id.view_login)
    View viewLogin;
    @Bind(R.id.view_register)
    View viewRegister;
    @Bind(R.id.ll_login)
    LinearLayout llLogin;
    @Bind(R.id.ll_register)
    LinearLayout llRegister;
    @Bind(R.id.tv_send)
    TextView tvSend;
    @Bind(R.id.sdv_login_top)
    SimpleDraweeView sdvLoginTop;
    @Bind(R.id.sdv_top_img)
    SimpleDraweeView sdvTopImage;
    @Bind(R.id.et_referrer_phone)
    EditText etReferrerPhone;
    @Bind(R.id.ll_error_hint)
    LinearLayout llErrorHint;
    @Bind(R.id.tv_error_hint)
    TextView tvErrorHint;
    @Bind(R.id.tv_service_agreement)
    TextView tvServiceAgreement;
    /**
     * Registered with mLocClient in initData.
     */
    private MyLocationListenner myListener = new MyLocationListenner();
    private LocationClient mLocClient;
    /**
     * Last values read from the form. disposeData case 104 saves phone from here, so it must still
     * hold the number that was just registered.
     */
    private String phone, authcode, referrerPhone;
    /**
     * Passed to MainActivity as the "activity" extra; set just before each login or register
     * request.
     */
    private String activity = "LoginActivity";
    /**
     * Holds the activity only weakly, so a message that arrives after the activity has been
     * collected is dropped.
     */
    private MyHandler mHandler = new MyHandler(this);
    /**
     * Seconds left on the resend countdown, written by both the counting thread and the main
     * thread. It starts at 61 because the loop decrements before each one-second sleep: the first
     * tick shows 60s and the last shows 1s.
     */
    private int timeCount = 61;
    /**
     * Message code for one countdown tick, handled in disposeData.
     */
    private final int WHAT_HANDLER_AUTHCODE = 1;
    LoginPresenter loginPresenter;
    /**
     * Checked on every onStart.
     */
    String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because it binds the views that initData fills.
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs on each start, so the request repeats whenever the screen comes back while any of
        // these permissions is still missing.
        requestCodeLocationPermissions();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops the periodic location updates started in initData.
        mLocClient.stop();
        super.onDestroy();
        // With the count at 0, the counting thread's next loop test fails, so the thread ends
        // after its current sleep.
        timeCount = 0;
    }

    @Override
    public void loginSuccess(Object object) {
        SimpleDialog.cancelLoadingHintDialog();
        ModelUserInfo modelUserInfo = (ModelUserInfo) object;
        MyApplication.instance.setModelUserInfo(modelUserInfo);
        PreferenceUtil.commitString("key_app_sid", modelUserInfo.getSid());
        PreferenceUtil.commitString("key_app_avatar", modelUserInfo.getAvatar());
        PreferenceUtil.commitString("key_app_phone", modelUserInfo.getPhone());
        PreferenceUtil.commitString("key_app_nickname", modelUserInfo.getNickname());
        toMainActivity();
    }

    @Override
    public void loginFail(int code, String msg) {
        ToastUtil.showMsg(msg);
        SimpleDialog.cancelLoadingHintDialog();

    }

    @Override
    public void getAuthCodeSuccess(Object object) {
        SimpleDialog.cancelLoadingHintDialog();
        ToastUtil.showMsg(getString(R.string.toast_text_get_sms_success));
    }

    @Override
    public void getAuthCodeFail(int code, String msg) {
        SimpleDialog.cancelLoadingHintDialog();
        ToastUtil.showMsg(msg);
        // Ends the countdown, so the button offers a new code again.
        timeCount = 0;
    }

    @Override
    public void showDialogHint() {
        SimpleDialog.showLoadingHintDialog(this, 4);
    }

    @Override
    public void cancelDialogHint() {
        SimpleDialog.cancelLoadingHintDialog();
    }

    /**
     * 按钮点击事件
     */
    @OnClick({R.id.tv_login, R.id.tv_register, R.id.btn_register, R.id.tv_send, R.id.iv_error_hint,
            R.id.btn_login, R.id.tv_service_agreement})
    public void myOnClick(View v) {
        // Dispatches on the clicked view's id. There is no default case, so any id listed in
        // @OnClick without a case here does nothing.
        switch (v.getId()) {
            //登录
            case R.id.tv_login:
                // Shows the login form and highlights its tab text and underline; the tv_register
                // case does the mirror image.
                llLogin.setVisibility(View.VISIBLE);
                llRegister.setVisibility(View.GONE);
                tvLogin.setTextColor(ColorUtil.getColor(R.color.view_bg_green));
                tvRegister.setTextColor(ColorUtil.getColor(R.color.color_tv_3));
                viewLogin.setVisibility(View.VISIBLE);
                viewRegister.setVisibility(View.INVISIBLE);
                break;
            //注册
            case R.id.tv_register:
                llLogin.setVisibility(View.GONE);
                llRegister.setVisibility(View.VISIBLE);
                tvLogin.setTextColor(ColorUtil.getColor(R.color.color_tv_3));
                tvRegister.setTextColor(ColorUtil.getColor(R.color.view_bg_green));
                viewLogin.setVisibility(View.INVISIBLE);
                viewRegister.setVisibility(View.VISIBLE);
                break;
            //获取验证码
            case R.id.tv_send:
                // Acts only while the button shows the get-code text. During the countdown it
                // shows something like "42s", so repeated taps are ignored until disposeData
                // restores the text.
                if (tvSend.getText().toString().contains(getString(R.string.tv_get_validation_code))) {
                    phone = etPhone.getText().toString();
                    if (!CommonUtils.isMobile(phone)) {
                        ToastUtil.showMsg(getString(R.string.phone_error));
                    } else {
                        // The dialog closes itself after two seconds whatever the request's state;
                        // the presenter callbacks may close it sooner.
                        SimpleDialog.showLoadingHintDialog(this, 4);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SimpleDialog.cancelLoadingHintDialog();
                            }
                        }, 2000);
                        // A reset to 61 gives each new countdown its full length.
                        timeCount = 61;
                        tvSend.setText("60s");
                        // The countdown starts before the request is sent; getAuthCodeFail ends it
                        // when the request fails.
                        new Thread(vCodeRunnable).start();
                        loginPresenter.getAuthCode(phone);
                    }
                }
                break;
            case R.id.iv_error_hint:
                // Hides the error hint bar.
                llErrorHint.setVisibility(View.GONE);
                break;
            //登录
            case R.id.btn_login:
                phone = etPhone.getText().toString();
                authcode = etAuthCode.getText().toString();
                // The saved client id, or empty when none is stored, is sent along with the login.
                String cid = PreferenceUtil.getString("key_app_cid", "");
                // The referrer is passed empty because the referrer check only applies to
                // register.
                if (checkData(phone, authcode, "", "login")) {
                    activity = "LoginActivity";//返回主界面时会有相应动作
                    SimpleDialog.showLoadingHintDialog(LoginActivity.this, 4);
                    loginPresenter.login(phone, authcode, cid);
                }
                break;
            //点击服务条约
            case R.id.tv_service_agreement:
                Intent intent = new Intent(this, UserAgreementActivity.class);
                startActivity(intent);
                break;
            //注册
            case R.id.btn_register:
                phone = etPhone.getText().toString();
                authcode = etAuthCode.getText().toString();
                referrerPhone = etReferrerPhone.getText().toString();
                // The referrer is optional. An empty value passes; a non-empty value shorter than
                // 11 characters is rejected.
                if (checkData(phone, authcode, referrerPhone, "register")) {
                    activity = "RegisterActivity";
                    SimpleDialog.showLoadingHintDialog(LoginActivity.this, 4);
                    // Registration does not use the presenter. HttpParameterUtil replies through
                    // mHandler, and disposeData handles the reply.
                    HttpParameterUtil.getInstance().requestRegister(phone, authcode, referrerPhone, mHandler);
                }
                break;
        }
    }

    /**
     * 用Handler弱引用的方式 解决Handler引用调用指向非静态内部类的问题
     */
    private static class MyHandler extends Handler {
        private WeakReference<LoginActivity> mActivity;

        public MyHandler(LoginActivity activity) {
            mActivity = new WeakReference<LoginActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mActivity.get() != null) {
                mActivity.get().disposeData(msg);
            }
        }
    }

    /**
     * Runs on the main thread, where mHandler was created. Messages come from HttpParameterUtil
     * and from the countdown thread, and each case casts msg.obj to the type it expects.
     */
    private void disposeData(Message msg) {
        switch (msg.what) {
            case -104:// fail
                // Closes the dialog and shows the reply text carried in msg.obj.
                SimpleDialog.cancelLoadingHintDialog();
                ToastUtil.showMsg((String) msg.obj, 0);
                break;
            case 104:// 保存sid并获取用户信息
                PreferenceUtil.commitString("key_app_sid", (String) msg.obj);
                PreferenceUtil.commitString("key_app_phone", phone);
                //用户信息
                HttpParameterUtil.getInstance().requestUserInfo(mHandler);
                // MainActivity opens on a one-second timer, regardless of whether the user-info
                // reply (case 112) has arrived yet.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SimpleDialog.cancelLoadingHintDialog();
                        toMainActivity();
                    }
                }, 1000);

                break;
            case 112:// 用户信息
                // Caches the user info in MyApplication; msg.obj must be a ModelUserInfo.
                ModelUserInfo modelUserInfo = (ModelUserInfo) msg.obj;
                MyApplication.instance.setModelUserInfo(modelUserInfo);
                break;
            case WHAT_HANDLER_AUTHCODE:// 重新发送验证码计时
                // Restoring the get-code text is what lets tv_send accept a new request again.
                if (timeCount <= 0) {
                    tvSend.setText(getString(R.string.tv_get_validation_code));
                } else {
                    // The branch above already takes a count of 0 or below.
                    if (timeCount >= 0) {
                        tvSend.setText(timeCount + "s");
                    }
                }
                break;
            case 110:// 获取车辆类型
                // Caches the bike type list requested in initData in MyApplication.
                LinkedList bikeTypeList = (LinkedList) msg.obj;
                MyApplication.instance.setBikeTypeList(bikeTypeList);
                break;
        }
    }

    private void initView() {
        // setContentView must come before ButterKnife.bind, which looks the views up in this
        // layout.
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        MyApplication.instance.addActivity(this);
        StatusBarCompat.compat(this);
    }

    private void initData() {
        // Runs after initView, because it writes to the bound views.
        llErrorHint.setVisibility(View.GONE);
        HttpParameterUtil.getInstance().requestBikeType(mHandler);
        loginPresenter = new LoginPresenterImpl(this);
        // Prefills the phone number last stored by a login or registration.
        etPhone.setText(PreferenceUtil.getString("key_app_phone", ""));

        // Loads the two header images through ViewFactory from fixed resource references.
        ViewFactory.bind(sdvLoginTop, "res://2131099797/2130837710");
        ViewFactory.bind(sdvTopImage, "res://2131099797/2130837711");
        //设置“服务协议”字体显示的颜色
        String sStr = getString(R.string.service_agreement_hint);
        String eStr = getString(R.string.service_agreement_name);
        String mStr = sStr + " " + eStr;
        // Colors only the agreement name. The span runs from sStr.length() + 1, just past the
        // joining space, to the end; with a 4-character hint, the span covers index 5 onward.
        SpannableString sp = CommonUtils.getSpannableString("#E12727", mStr, sStr.length() + 1, mStr.length());
        tvServiceAgreement.setText(sp);


        // 定位初始化
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Asks for a fix every 5000 ms with GPS on and coordinates of type bd09ll; each result
        // goes to myListener.
        option.setScanSpan(5000);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    /**
     * 检查注册或登陆的数据
     */
    private boolean checkData(String phone, String authcode, String referrerPhone, String type) {
        // The checks run in order: phone present, phone format, code present, then the referrer
        // rule for register only. The first check that fails shows a toast and returns false. For
        // example, a referrer "1380" has length 4, which is between 1 and 10, so it fails.
        if (phone.isEmpty()) {
            ToastUtil.showMsg(getString(R.string.input_phone));
        } else if (!CommonUtils.isMobile(phone)) {
            ToastUtil.showMsg(getString(R.string.phone_error));
        } else if (authcode.isEmpty()) {
            ToastUtil.showMsg(getString(R.string.text_input_auth_code));
        } else if (type.equals("register") && referrerPhone.length() > 0 && referrerPhone.length() < 11) {
            ToastUtil.showMsg(getString(R.string.phone_error));
        } else {
            return true;
        }
        return false;
    }

    private void toMainActivity() {
        // finish takes the login screen off the back stack, so Back from MainActivity does not
        // return here.
        SimpleDialog.cancelLoadingHintDialog();
        Intent intent = new Intent();
        intent.setClass(LoginActivity.this, MainActivity.class);
        intent.putExtra("activity", activity);
        startActivity(intent);
        finish();
    }

    /**
     * 定位
     */
    public class MyLocationListenner implements BDLocationListener {
        /**
         * Saves the latitude and longitude of each non-null fix as strings, overwriting the
         * previous fix.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                PreferenceUtil.commitString("key_app_latitude", location.getLatitude() + "");
                PreferenceUtil.commitString("key_app_longitude", location.getLongitude() + "");
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the system's permission result to EasyPermissions, which then calls
        // onPermissionsGranted or onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    private void requestCodeLocationPermissions() {
        // Requests all three permissions if any of them is missing, showing the rationale text.
        if (!EasyPermissions.hasPermissions(this, perms)) {
            int REQUEST_CODE_LOCATION_PERMISSIONS = 1;
            EasyPermissions.requestPermissions(this, getString(R.string.text_location_permission_hint),
                    REQUEST_CODE_LOCATION_PERMISSIONS, perms);
        }
    }

    /**
     * 验证码计时的线程----每次获取验证码时倒计时60s
     */
    private Runnable vCodeRunnable = new Runnable() {
        @Override
        public void run() {
            // Trace from 61: the test 61 > 1 passes and leaves 60, one second passes, then a tick
            // shows "60s". The last pass tests 2 > 1, leaves 1 and shows "1s". The next test, 1 >
            // 1, fails and leaves 0.
            while (timeCount-- > 1) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The thread only posts messages; the TextView is changed in disposeData on the
                // main thread.
                mHandler.sendEmptyMessage(WHAT_HANDLER_AUTHCODE);
            }
            // The count is down to 0 (or below): one more tick puts the button's text back.
            mHandler.sendEmptyMessage(WHAT_HANDLER_AUTHCODE);
        }
    };
}
