/*
 * Runs the camera QR scan that starts a bike unlock. A decoded text of exactly seven characters,
 * or the last seven characters of a text longer than ten, is sent as a Bluetooth-info request.
 * Replies come back as messages to MyHandler, which calls disposeData on the main thread.
 * Depending on the reply, disposeData either hands off to NokeUnlockWaitingActivity, or shows a
 * waiting layout, runs a background progress ticker and sends an unlock request; a ModelUnlock
 * message then opens BillingActivity. mThreadStatus and mProgressCount are shared between the
 * ticker thread and the main thread, and mFinished stops hand-offs once the activity is destroyed.
 */
package com.welteza.qihuan.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welteza.qihuan.MyApplication;
import com.welteza.qihuan.R;
import com.welteza.qihuan.dialog.DialogBluetoothActivity;
import com.welteza.qihuan.dialog.SimpleDialog;
import com.welteza.qihuan.fresco.ViewFactory;
import com.welteza.qihuan.model.ModelBluetoothInfo;
import com.welteza.qihuan.model.ModelUnlock;
import com.welteza.qihuan.nokelock.NokeUnlockWaitingActivity;
import com.welteza.qihuan.okhttp.HttpParameterUtil;
import com.welteza.qihuan.utils.StatusBarCompat;
import com.welteza.qihuan.utils.ToastUtil;
import com.welteza.qihuan.zxingnew.qrcode.core.QRCodeView;
import com.welteza.qihuan.zxingnew.qrcode.zxing.QRCodeDecoder;
import com.welteza.qihuan.zxingnew.qrcode.zxing.ZXingView;

import java.lang.ref.WeakReference;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as the scanner's delegate for decode results and camera-open errors, and as the target of
 * EasyPermissions' result callbacks.
 */
public class ScanUnlockActivity extends AppCompatActivity implements QRCodeView.Delegate,
        EasyPermissions.PermissionCallbacks {

    private static final String TAG = ScanUnlockActivity.class.getSimpleName();
    @Bind(R.id.sdv_bluetooth)
    SimpleDraweeView sdvBluetooth;
    @Bind(R.id.sdv_arrow)
    SimpleDraweeView sdvArrow;
    @Bind(R.id.sdv_bike_number)
    SimpleDraweeView sdvBikeNumber;

    @Bind(R.id.sdv_light)
    SimpleDraweeView sdvLight;

    @Bind(R.id.rl_unlock_waiting)
    RelativeLayout rlUnlockWaiting;

    @Bind(R.id.sdv_bike)
    SimpleDraweeView sdvBike;

    @Bind(R.id.sdv_line)
    SimpleDraweeView sdvLine;
    @Bind(R.id.progressBar)
    ProgressBar progressBar;
    @Bind(R.id.tv_progressbar)
    TextView tvProgressBar;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    private QRCodeView mQRCodeView;
    private boolean lightFlag;
    private CameraManager mCameraManager;

    /**
     * Message code for progress ticks; it shares the switch in disposeData with the reply codes
     * 139, 108, -139 and -108, so it must differ from all of them.
     */
    private final int WHAT_HANDLER_PROGRESSBAR = 5;
    /**
     * Read by the ticker thread and written from both threads, hence volatile; while it is true
     * the ticker keeps posting.
     */
    private volatile boolean mThreadStatus = true;
    /**
     * Set only in onDestroy and checked before another activity is started, so delayed work does
     * nothing after destruction.
     */
    private boolean mFinished = false;
    /**
     * Created by the field initializer, so the Handler binds to the looper of the thread that
     * constructs the activity, the main thread.
     */
    private MyHandler mHandler = new MyHandler(this);
    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;
    /**
     * Next percentage the ticker posts; it is reset to 0 before each ticker start.
     */
    private int mProgressCount = 0;
    /**
     * Bike number of the last accepted scan, passed to the unlock request and to the next
     * activity.
     */
    private String mBikeNo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_unlock);
        MyApplication.instance.addActivity(this);
        ButterKnife.bind(this);
        StatusBarCompat.compat(this);
        // Called for its side effects: it shows a toast when there is no adapter, or asks for
        // Bluetooth to be switched on.
        checkBluetooth();

        lightFlag = false;
        // CameraManager is fetched only on API 23 and later, which matches the branch in the torch
        // methods that uses it.
        if (isM()) mCameraManager = (CameraManager) getSystemService(Context
                .CAMERA_SERVICE);
        tvTitle.setText(getString(R.string.text_scan_unlock));

        ViewFactory.bind(sdvBikeNumber, "res://2131099797/2130837602");
        ViewFactory.bind(sdvLight, "res://2131099797/2130837709");
        ViewFactory.bind(sdvBluetooth, "res://2131099797/2130837605");
        ViewFactory.bind(sdvArrow, "res://2131099797/2130837782");

        mQRCodeView = (ZXingView) findViewById(R.id.zxingview);
        mQRCodeView.setDelegate(this);

        // Spotting starts here, and onResume restarts it with the scan frame shown each time the
        // activity comes back to the foreground.
        mQRCodeView.startSpot();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 开启预览
        mQRCodeView.startCamera();
        // Runs on every start, but a permission request is made only when a permission is missing.
        requestCodeBluetoothPermissions();
    }

    @Override
    protected void onStop() {
        // The camera preview is stopped while the activity is not visible, and onStart starts it
        // again.
        mQRCodeView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mQRCodeView.onDestroy();
        // Checked by the delayed hand-off in disposeData and by toNokeUnlockWaitingActivity.
        mFinished = true;
        super.onDestroy();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // A 200 ms vibration is given for every decoded result, whether or not it is accepted.
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.i(TAG, "result:" + result);
        vibrate();

        // Spotting stays off while a bike number is looked up and unlocked; a bad code or a
        // failed reply starts it again.
        if (result != null) {
            // Example: a 20-character text keeps only its last seven characters. Texts of 8 to 10
            // characters stay whole and so fail the length check below, as do texts shorter than
            // seven. A null result does nothing and leaves spotting off.
            if (result.length() > 10) {
                result = result.substring(result.length() - 7, result.length());
            }
            if (result.length() == 7) {
                // disposeData closes this loading dialog when any message reaches the handler.
                SimpleDialog.showLoadingHintDialog(this, 4);
                HttpParameterUtil.getInstance().requestBikeBluetooth(result, "",
                        "", mHandler);
                // Read later by the unlock request and by the hand-offs to the next activities.
                mBikeNo = result;
            } else {
                mQRCodeView.startSpotAndShowRect(); // 显示扫描框，并开始扫描
                ToastUtil.showMsg(getString(R.string.text_qrcode_error));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mQRCodeView != null) {
            mQRCodeView.startSpotAndShowRect();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the waiting layout is visible the back key is consumed, so the activity cannot
            // be left during an unlock; other keys are passed on.
            if (rlUnlockWaiting.getVisibility() == View.VISIBLE) return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e(TAG, "打开相机出错");
    }

    @OnClick({R.id.sdv_arrow, R.id.sdv_light, R.id.sdv_bluetooth, R.id.sdv_bike_number, R.id
            .rl_bluetooth, R.id.iv_back})
    public void myOnClick(View view) {
        Intent intent;
        // Switches on the tapped view's id; the three Bluetooth ids share one branch.
        switch (view.getId()) {
            case R.id.sdv_light:// 闪光灯
                // lightFlag records the torch state as toggled here and starts false from
                // onCreate.
                lightFlag = !lightFlag;
                if (lightFlag) {
                    sdvLight.setBackgroundResource(R.drawable.light_on);
                    mQRCodeView.openFlashlight(); // 打开闪光灯
                } else {
                    sdvLight.setBackgroundResource(R.drawable.light_off);
                    mQRCodeView.closeFlashlight(); // 关闭闪光灯
                }
                break;
            case R.id.rl_bluetooth:// 进入蓝牙盒扫描
            case R.id.sdv_bluetooth:
            case R.id.sdv_arrow:
                // 判断手机蓝牙版本是否支持
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        intent = new Intent(this, DialogBluetoothActivity.class);
                        startActivity(intent);
                    }else {
                        ToastUtil.showMsg(getString(R.string.dont_support_bluetooth_lock_hints));
                    }
                break;
            case R.id.sdv_bike_number:// 输入车号
                intent = new Intent(this, BikeUnlockActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The scan frame is shown again whatever the result code.
        mQRCodeView.showScanRect();

        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY) {
                // Decoding runs in doInBackground, off the main thread. onPostExecute shows the
                // decoded text, or a fixed message when the text is empty.
                AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
                    @Override
                    protected String doInBackground(Void... params) {
                        return QRCodeDecoder.syncDecodeQRCode("");
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        if (TextUtils.isEmpty(result)) {
                            Toast.makeText(ScanUnlockActivity.this, "未发现二维码", Toast
                                    .LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ScanUnlockActivity.this, result, Toast
                                    .LENGTH_SHORT).show();
                        }
                    }
                };
                task.execute();
            }
        }
    }

    /**
     * Holds the activity weakly so queued messages do not keep it alive; a message that arrives
     * after the activity has been collected is dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<ScanUnlockActivity> mActivity;

        public MyHandler(ScanUnlockActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mActivity.get() != null) {
                mActivity.get().disposeData(msg);
            }
        }
    }


    @SuppressLint("SetTextI18n")
    private void disposeData(Message msg) {
        // Every message, progress ticks included, closes the loading dialog first.
        SimpleDialog.cancelLoadingHintDialog();
        switch (msg.what) {
            case 139:
                SimpleDialog.cancelLoadingHintDialog();
                Intent broadcastIntent = new Intent();
                broadcastIntent.setAction("action_bike_begin_billing");
                sendBroadcast(broadcastIntent);
                // Code 139 carries a ModelBluetoothInfo. Only hasBluetooth "1" with protocol
                // "NoteLock" goes to NokeUnlockWaitingActivity; any other protocol restarts
                // spotting and shows a hint.
                ModelBluetoothInfo modelBluetoothInfo = (ModelBluetoothInfo) msg.obj;
                if (modelBluetoothInfo.getHasBluetooth().equals("1")) {// 蓝牙启动
                    if (modelBluetoothInfo.getProtocol().equals("NoteLock")) {// 锁的协议为诺可
                        toNokeUnlockWaitingActivity(modelBluetoothInfo.getLockNunber());
                    } else {
                        mQRCodeView.startSpotAndShowRect();
                        // 判断手机蓝牙版本是否支持
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            ToastUtil.showMsg("未配置对应锁协议");
                        }else {
                            ToastUtil.showMsg(getString(R.string.dont_support_bluetooth_lock_hints));
                        }
                    }
                } else {// 蓝牙未启动向服务器请求开锁
                    // The bar and mProgressCount are reset before the thread starts, because the
                    // ticker reads the counter as soon as it runs.
                    rlUnlockWaiting.setVisibility(View.VISIBLE);
                    tvProgressBar.setText("0%");
                    progressBar.setProgress(0);
                    mThreadStatus = true;
                    mProgressCount = 0;
                    new Thread(mProgressBarRunnable).start();
                    HttpParameterUtil.getInstance().requestBikeUnlock(mBikeNo, "0",
                            mHandler);
                }
                break;
            case WHAT_HANDLER_PROGRESSBAR:
                // Ticks above 100 are ignored. The ticker itself stops at 90, so only code 108
                // sets 100%.
                if (msg.arg1 <= 100) {
                    tvProgressBar.setText((msg.arg1) + "%");
                    progressBar.setProgress(msg.arg1);
                }
                break;
            case 108:
                // Code 108 carries a ModelUnlock; an unset mBikeNo is passed on as an empty
                // string.
                final ModelUnlock model = (ModelUnlock) msg.obj;
                if (mBikeNo == null) {
                    mBikeNo = "";
                }
                // The ticker stops here, so no later tick takes the bar back below 100%.
                mThreadStatus = false;
                mHandler.removeMessages(WHAT_HANDLER_PROGRESSBAR);
                tvProgressBar.setText("100%");
                progressBar.setProgress(100);
                // The 300 ms delay keeps the full bar on screen before BillingActivity starts.
                // mFinished skips the hand-off if the activity was destroyed in the meantime.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mFinished) {
                            return;
                        }
                        Intent intent =new Intent(ScanUnlockActivity.this, BillingActivity.class);
                        intent.putExtra("bikeNo", mBikeNo);
                        intent.putExtra("bikeId", model.getId());
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("modelUnlock", model);
                        intent.putExtras(bundle);
                        startActivity(intent);
                       finish();
                    }
                }, 300);


                break;
            // Codes -139 and -108 carry a String that is shown as a toast. Both hide the waiting
            // layout and resume spotting, and -108 also stops the ticker.
            case -139:
                SimpleDialog.cancelLoadingHintDialog();
                ToastUtil.showMsg((String) msg.obj);
                rlUnlockWaiting.setVisibility(View.GONE);
                mQRCodeView.startSpotAndShowRect();
                break;
            case -108:
                SimpleDialog.cancelLoadingHintDialog();
                ToastUtil.showMsg((String) msg.obj);
                rlUnlockWaiting.setVisibility(View.GONE);
                mThreadStatus = false;
                mQRCodeView.startSpotAndShowRect();
                break;
        }
    }

    /**
     * Posts arg1 = 0, 1, ..., 90 at 20 ms intervals, about 1.8 s in all. After it posts 90,
     * mProgressCount becomes 91 and the loop ends; it ends sooner if the main thread clears
     * mThreadStatus.
     */
    private Runnable mProgressBarRunnable = new Runnable() {
        @Override
        public void run() {
            while (mThreadStatus) {
                Message msg = mHandler.obtainMessage();
                msg.what = WHAT_HANDLER_PROGRESSBAR;
                // Post-increment: the tick carries the old value and the counter moves one ahead.
                msg.arg1 = mProgressCount++;
                mHandler.sendMessage(msg);
                if (mProgressCount != 91) {
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    mThreadStatus = false;
                    break;
                }
            }
        }
    };

    /**
     * On API 23 and later, the torch of camera id "0" is switched on through CameraManager. Below
     * that, a Camera is opened, set to torch mode and kept in mCamera for closeFlashlight.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void openFlashlight() {
        if (isM()) {
            try {
                mCameraManager.setTorchMode("0", true);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        } else {
            try {
                mCamera = Camera.open();

                Camera.Parameters mParameters = mCamera.getParameters();
                mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                mCamera.setParameters(mParameters);
            } catch (Exception ex) {

            }
        }

    }

    /**
     * Mirror of openFlashlight. Below API 23 it uses and then releases the Camera that
     * openFlashlight stored, so it must follow that call.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void closeFlashlight() {

        if (isM()) {
            try {
                mCameraManager.setTorchMode("0", false);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        } else {
            try {
                Camera.Parameters mParameters = mCamera.getParameters();
                mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                mCamera.setParameters(mParameters);
                mCamera.release();

            } catch (Exception ex) {

            }
        }
    }

    /**
     * Shared by the two torch methods, and used only below API 23.
     */
    private Camera mCamera;


    private boolean isM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }


    /**
     * Returns whether Bluetooth was already on. The result is false both without an adapter and
     * when Bluetooth was off, even though enable() has then been asked to switch it on.
     */
    private boolean checkBluetooth() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, "本机没有找到蓝牙硬件或驱动！", Toast.LENGTH_SHORT)
                    .show();
            return false;
        } else {
            boolean enabled = mBluetoothAdapter.isEnabled();
            // 如果本地蓝牙没有开启，则开启
            if (!enabled) {
                mBluetoothAdapter.enable();
            }
            return enabled;
        }
    }

    private void toNokeUnlockWaitingActivity(String lockNumber) {
        // Skipped once onDestroy has run. Otherwise it passes the title, bike number and lock
        // number on and finishes this activity.
        if (!mFinished) {
            Intent intent = new Intent(this, NokeUnlockWaitingActivity.class);
            intent.putExtra("title", tvTitle.getText().toString());
            intent.putExtra("bikeNo", mBikeNo);
            intent.putExtra("lockNumber", lockNumber);
            startActivity(intent);
            finish();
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
     * Neither outcome of the permission request triggers any action.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> p) {
    }

    /**
     * Checked and requested together in requestCodeBluetoothPermissions.
     */
    String[] perms = {Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH,};

    private void requestCodeBluetoothPermissions() {
        if (!EasyPermissions.hasPermissions(this, perms)) {
            // Request code 1 comes back through onRequestPermissionsResult, which passes it to
            // EasyPermissions, and EasyPermissions then calls onPermissionsGranted or
            // onPermissionsDenied.
            int REQUEST_CODE_BLUETOOTH_PERMISSIONS = 1;
            EasyPermissions.requestPermissions(this,
                    getString(R.string.request_bluetooth_permissions),
                    REQUEST_CODE_BLUETOOTH_PERMISSIONS, perms);
        }
    }
}
