/*
 * Registers a user by phone number and SMS code while sampling the device location in the
 * background. Taps reach MyOnClick, which validates the form and passes requests to
 * HttpParameterUtil together with mHandler. Server replies and countdown ticks both come back as
 * Messages on mHandler, which makes the UI changes for them. A successful register stores the
 * returned string and the phone, requests user info, and a second later opens MainActivity and
 * finishes the application's listed activities; the location client runs from onCreate to
 * onDestroy.
 */
package com.welteza.qihuan.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.welteza.qihuan.MyApplication;
import com.welteza.qihuan.R;
import com.welteza.qihuan.dialog.SimpleDialog;
import com.welteza.qihuan.model.ModelUserInfo;
import com.welteza.qihuan.okhttp.HttpParameterUtil;
import com.welteza.qihuan.utils.CommonUtils;
import com.welteza.qihuan.utils.LogUtil;
import com.welteza.qihuan.utils.PreferenceUtil;
import com.welteza.qihuan.utils.StatusBarCompat;
import com.welteza.qihuan.utils.ToastUtil;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class RegisterActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.et_validation_code)
    EditText etValidationCode;
    @Bind(R.id.btn_validation_code)
    Button btnValidationCode;
    @Bind(R.id.et_referrer_phone)
    EditText etReferrerPhone;

    /**
     * Last number read from the phone field by a tap; case 104 in mHandler saves it, so it must
     * still hold the number that was registered.
     */
    private String phone;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the request is repeated each time the screen returns until all
        // three permissions are held.
        requestCodeLocationPermissions();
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
        mLocClient.stop();
        super.onDestroy();
        // Setting runnableFlag makes the countdown thread leave its loop at its next check and
        // skip its final message, so at most one more tick reaches mHandler after this.
        runnableFlag = true;
    }

    private void initView() {
        setContentView(R.layout.activity_register);
        // Putting this activity in the application's list lets toMainActivity finish it together
        // with the others.
        MyApplication.instance.getActivitys().add(this);
        ButterKnife.bind(this);
        StatusBarCompat.compat(this);
    }

    @SuppressLint("SetTextI18n")
    private void initData() {
        tvTitle.setText(R.string.tv_user_register);
        phone = "";

        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);//打开gps
        option.setCoorType("bd09ll");//设置坐标类型
        // Asks for a fix every 5000 ms; each one arrives in myListener.
        option.setScanSpan(5000);
        mLocClient.setLocOption(option);
        mLocClient.start();

    }

    @OnClick({R.id.btn_submit, R.id.iv_back, R.id.btn_validation_code})
    public void MyOnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                phone = etPhone.getText().toString();
                if (checkData(phone)) {
                    String validationCode = etValidationCode.getText().toString();
                    if (validationCode.isEmpty()) {
                        ToastUtil.showMsg(getString(R.string.text_input_auth_code));
                    } else {
                        // For example "12345" or "1234567" is refused here; only a code of exactly
                        // 6 characters goes on.
                        if (validationCode.length() != 6) {
                            ToastUtil.showMsg(getString(R.string.tv_validation_code_error), Toast.LENGTH_SHORT);
                        } else {
                            String referrerPhone = etReferrerPhone.getText().toString();
                            // The referrer is optional: empty skips the check, while a non-empty
                            // invalid number stops submission after checkData's toast.
                            if (referrerPhone.length() > 0) {
                                if (!checkData(referrerPhone)) {
                                    return;
                                }
                            }
                            // The posted runnable closes the loading dialog after 2 s whether or
                            // not the server has answered.
                            SimpleDialog.showLoadingHintDialog(this, 4);
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    SimpleDialog.cancelLoadingHintDialog();
                                }
                            }, 2 * 1000);
                            HttpParameterUtil.getInstance().requestRegister(phone, validationCode, referrerPhone, mHandler);
                        }
                    }
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_validation_code:
                // Acts only while the button shows its idle text; during the countdown it reads
                // like "42s", so taps do nothing until the count returns to 0.
                if (btnValidationCode.getText().toString().contains(getString(R.string.tv_get_validation_code))) {
                    phone = etPhone.getText().toString();
                    if (checkData(phone)) {
                        SimpleDialog.showLoadingHintDialog(this, 4);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SimpleDialog.cancelLoadingHintDialog();
                            }
                        }, 2 * 1000);
                        // Reset to 61 because the thread decrements before its first tick, so the
                        // first label shown is "60s".
                        timeCount = 61;
                        new Thread(vCodeRunnable).start();
                        HttpParameterUtil.getInstance().requestValidationCode(phone, mHandler);
                    }
                }
                break;
        }
    }


    /**
     * Handles every reply from HttpParameterUtil and every countdown tick on the main thread. -105
     * and -104 show the String in msg.obj, with only -104 closing the dialog; 104 carries the
     * string saved under key_app_sid; 112 carries a ModelUserInfo.
     */
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -105:
                    ToastUtil.showMsg((String) msg.obj);
                    break;
                case -104:
                    SimpleDialog.cancelLoadingHintDialog();
                    ToastUtil.showMsg((String) msg.obj, Toast.LENGTH_SHORT);
                    break;
                case 104:
                    PreferenceUtil.commitString("key_app_sid", (String) msg.obj);
                    PreferenceUtil.commitString("key_app_phone", phone);
                    // Its reply returns here as case 112; nothing waits for it, since after a
                    // fixed 1 s the dialog closes and MainActivity opens either way.
                    HttpParameterUtil.getInstance().requestUserInfo(mHandler);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SimpleDialog.cancelLoadingHintDialog();
                            toMainActivity();
                        }
                    }, 1 * 1000);
                    break;
                case 105:
                    SimpleDialog.cancelLoadingHintDialog();
                    ToastUtil.showMsg(getString(R.string.toast_text_get_sms_success));
                    break;
                // Reads timeCount when handled, so it shows the thread's current value: 0 restores
                // the idle text on yellow, anything else shows e.g. "60s" on gray.
                case whatTimeCount:
                    if (timeCount == 0) {
                        btnValidationCode.setText(getString(R.string.tv_get_validation_code));
                        btnValidationCode.setBackgroundResource(R.drawable.radian_bg_yello);
                    } else {
                        btnValidationCode.setText(timeCount + "s");
                        btnValidationCode.setBackgroundResource(R.drawable.radian_bg_gray);
                    }
                    break;
                case 112:
                    MyApplication.instance.setModelUserInfo((ModelUserInfo) msg.obj);
                    break;
            }
        }
    };


    //定位
    private LocationClient mLocClient;
    private MyLocationListenner myListener = new MyLocationListenner();

    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Each non-null fix overwrites the stored latitude and longitude as strings; a null
            // fix leaves the last saved values.
            if (location != null) {
                PreferenceUtil.commitString("key_app_latitude", location.getLatitude()+"");
                PreferenceUtil.commitString("key_app_longitude", location.getLongitude()+"");
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {
        }
    }

    //获取权限
    String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION,
                      Manifest.permission.ACCESS_FINE_LOCATION,
                      Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS};

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the system result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, RegisterActivity.this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Some permissions have been granted
        LogUtil.e("======", "onPermissionsGranted");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Some permissions have been denied
    }

    private void requestCodeLocationPermissions() {   //请求定位权限
        int REQUEST_CODE_LOCATION_PERMISSIONS = 1;
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, getString(R.string.text_location_permission_hint), REQUEST_CODE_LOCATION_PERMISSIONS, perms);
        }
    }

    private int timeCount = 61;
    private final int whatTimeCount = 111;
    /**
     * Starting at 61, the test 61 > 1 passes and leaves 60, so after a 1 s sleep the first tick
     * shows "60s"; the last pass tests 2 > 1, leaves 1 and shows "1s"; then 1 > 1 fails but still
     * decrements timeCount to 0.
     */
    private Runnable vCodeRunnable = new Runnable() {
        @Override
        public void run() {
            while (timeCount-- > 1) {
                if (runnableFlag) {
                    break;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mHandler.sendEmptyMessage(whatTimeCount);
            }
            // One more tick once the count is down to 0 puts the button's text back.
            if (!runnableFlag) {
                mHandler.sendEmptyMessage(whatTimeCount);
            }
        }
    };
    private boolean runnableFlag = false;


    /**
     * Starts MainActivity first, then finishes each activity in the application's list, this one
     * included.
     */
    private void toMainActivity() {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        intent.putExtra("activity", "RegisterActivity");
        startActivity(intent);
        for (Activity activity : MyApplication.instance.getActivitys()) {
            activity.finish();
        }
    }

    /**
     * Returns true only for a number CommonUtils.isMobile accepts; otherwise it shows the
     * incorrect-phone toast and returns false, so callers just stop.
     */
    private boolean checkData(String phone) {
        if (!CommonUtils.isMobile(phone)) {
            Toast.makeText(RegisterActivity.this, R.string.tv_phone_incorrect, Toast.LENGTH_SHORT).show();
        } else {
            return true;
        }
        return false;
    }

}
