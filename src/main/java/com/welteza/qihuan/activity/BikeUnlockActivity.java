/*
 * Lets the user type a seven-digit bike number on an on-screen keypad and sends it to
 * requestBikeBluetooth. Depending on the reply, it either opens NokeUnlockWaitingActivity or sends
 * an unlock request while a progress bar climbs, then moves to BillingActivity when the unlock
 * result comes back. Both requests are given mHandler, and every reply, keypad event and progress
 * tick is routed through disposeData on the main thread. The ticker thread and the main thread
 * share mThreadStatus and mProgressCount, and mFinished stops screen changes once onDestroy has
 * run. The screen also toggles the camera torch and asks for Bluetooth permissions and for the
 * adapter to be enabled.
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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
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
import com.welteza.qihuan.adapter.BikeNoAdapter;
import com.welteza.qihuan.constant.Constant;
import com.welteza.qihuan.dialog.SimpleDialog;
import com.welteza.qihuan.fresco.ViewFactory;
import com.welteza.qihuan.model.ModelBluetoothInfo;
import com.welteza.qihuan.model.ModelSimple;
import com.welteza.qihuan.model.ModelUnlock;
import com.welteza.qihuan.nokelock.NokeUnlockWaitingActivity;
import com.welteza.qihuan.okhttp.HttpParameterUtil;
import com.welteza.qihuan.utils.StatusBarCompat;
import com.welteza.qihuan.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class BikeUnlockActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks{
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.sdv_image)
    SimpleDraweeView sdvImage;
    @Bind(R.id.gv_bikeno)
    GridView gvBikeNo;
    @Bind(R.id.rl_num_input)
    RelativeLayout rlNumInput;
    @Bind(R.id.sdv_light)
    SimpleDraweeView sdvLight;
    @Bind(R.id.sdv_scan_unlock)
    SimpleDraweeView sdvScanUnlock;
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
    /**
     * mCameraManager is set only on Android 6.0 and up, and mCamera is used only below that.
     * openFlashlight and closeFlashlight pick between them with isM.
     */
    private CameraManager mCameraManager;
    private Camera mCamera;
    private String mType;
    /**
     * 是否开启闪光灯
     */
    private boolean lightFlag;
    /**
     * 流水号数组
     */
    private LinkedList<ModelSimple> mNumList;
    /**
     * 车牌号码
     */
    private String bikeNo;
    /**
     * Shows mNumList as the seven number cells. setBikeNo and the delete key rebuild that list and
     * hand it back through the adapter's mList.
     */
    private BikeNoAdapter mBikeNoAdapter;
    /**
     * 车牌号码限制长度
     */
    private final int BIKE_NO_LIMT_LENGTH = 7;
    /**
     * 更新Handler
     */
    private final int WHAT_HANDLER_BIKE_NO_ADAPTER = 1;
    /**
     * Message code for the ticker thread's progress values. It must stay distinct from
     * WHAT_HANDLER_BIKE_NO_ADAPTER (1) and from the reply codes 108, -108, 139 and -139 that
     * disposeData also switches on.
     */
    private final int WHAT_HANDLER_PROGRESSBAR = 5;
    /**
     * volatile because the ticker thread reads it on every loop pass while the main thread clears
     * it. It must be true before a ticker starts, or the loop exits at once.
     */
    private volatile boolean mThreadStatus = true;
    /**
     * Set in onDestroy and checked before starting BillingActivity or NokeUnlockWaitingActivity,
     * so a late reply or delayed Runnable cannot open a screen from a destroyed activity.
     */
    private boolean mFinished = false;
    /**
     * Created during field initialisation on the main thread, so its messages are handled there
     * and disposeData may touch views directly.
     */
    private MyHandler mHandler = new MyHandler(this);

    /**
     * Holds the activity only through a WeakReference, so a queued message does not keep it
     * reachable. Once the activity has been collected, handleMessage drops the message.
     */
    private static class MyHandler extends Handler {
        private WeakReference<BikeUnlockActivity> mActivity;

        public MyHandler(BikeUnlockActivity mActivity) {
            this.mActivity = new WeakReference<BikeUnlockActivity>(mActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mActivity.get() != null) {
                mActivity.get().disposeData(msg);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must come first: it sets the layout and binds the fields that initData uses.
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
        // Runs on every start, so coming back to the screen asks again while any Bluetooth
        // permission is still missing.
        super.onStart();
        requestCodeBluetoothPermissions(); // 请求蓝牙相关权限
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        /**
         * 关闭线程
         */
        mThreadStatus = false;
        // Clearing mThreadStatus ends a running ticker at its next check. mFinished blocks the
        // delayed move to BillingActivity.
        mFinished = true;
        // The torch is switched off only if the user left it on.
        if (lightFlag) {
            closeFlashlight();
            mCamera = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // ret stays true for the two early returns, which consume Back. With neither panel
        // showing, Back falls through to the default handling.
        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (rlNumInput.getVisibility() == View.VISIBLE) {
                //如果有输入框显示就先让它隐藏
                rlNumInput.setVisibility(View.INVISIBLE);
                return ret;
            } else if (rlUnlockWaiting.getVisibility() == View.VISIBLE) {
                // While the unlock progress panel is visible, Back is consumed and does nothing,
                // so the user stays here until a reply arrives.
                //如果底下有进度条显示也先回到扫描页面
                return ret;
            }
        }
        ret = super.onKeyDown(keyCode, event);
        return ret;
    }


    private void initView() {
        // The layout must be set before ButterKnife.bind so the ids can be found. checkBluetooth
        // runs once per creation, and its result is not kept.
        setContentView(R.layout.activity_bike_unlock);
        ButterKnife.bind(this);
        MyApplication.instance.addActivity(this);
        StatusBarCompat.compat(this);
        checkBluetooth(); // 查看蓝牙是否打开
    }

    private void initData() {
        //初始化变量
        lightFlag = false;
        bikeNo = "";
        mType = "0";
        // The torch call on CameraManager needs Android 6.0, so older devices leave the manager
        // null and use Camera in openFlashlight.
        if (isM()) {
            mCameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        }
        //设置标题展示
        tvTitle.setText(R.string.text_bike_unlock);
        //设置展示背景
        ViewFactory.bind(sdvScanUnlock, "res://2131099797/2130837786");
        ViewFactory.bind(sdvLight, "res://2131099797/2130837709");

        ViewFactory.bind(sdvImage, "res://2131099797/2130837603");

        //初始化GridView
        mNumList = new LinkedList<ModelSimple>();
        // Seeds seven empty cells keyed "0" to "6", so the grid shows every slot before a digit is
        // typed.
        for (int i = 0; i < BIKE_NO_LIMT_LENGTH; i++) {
            ModelSimple item = new ModelSimple(i + "", "");
            mNumList.add(item);
        }
        mBikeNoAdapter = new BikeNoAdapter(this, mHandler, mNumList, WHAT_HANDLER_BIKE_NO_ADAPTER);
        gvBikeNo.setAdapter(mBikeNoAdapter);
        gvBikeNo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_UP toggles the keypad; down and move events return without changing
                // anything.
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                if (rlNumInput.getVisibility() == View.INVISIBLE) {
                    rlNumInput.setVisibility(View.VISIBLE);
                } else {
                    rlNumInput.setVisibility(View.INVISIBLE);
                }
                // Returning false lets the GridView still handle the touch itself. The keypad
                // visibility flips once per tap, when the finger lifts.
                return false;
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void disposeData(Message msg) {
        // Runs for every message, progress ticks included, so any reply or tick closes the loading
        // dialog first.
        SimpleDialog.cancelLoadingHintDialog();
        ModelUnlock model;
        switch (msg.what) {
            // The adapter was given mHandler and this code; such a message only makes sure the
            // keypad is showing.
            case WHAT_HANDLER_BIKE_NO_ADAPTER:
                if (rlNumInput.getVisibility() == View.INVISIBLE) {
                    rlNumInput.setVisibility(View.VISIBLE);
                }
                break;
            case 108: // 得到开锁信息  调用此分支
                model = (ModelUnlock) msg.obj;
                // Keeps the Intent extra non-null even if bikeNo was cleared.
                if (null == bikeNo) {
                    bikeNo = "";
                }

                // The ticker stops here, so no later tick takes the bar back below 100%.
                mThreadStatus = false;
                // Removes ticks still waiting in the queue, so a pending tick such as 90 cannot
                // overwrite the 100% set next.
                mHandler.removeMessages(WHAT_HANDLER_PROGRESSBAR);
                tvProgressBar.setText("100%");
                progressBar.setProgress(100);
                final ModelUnlock finalModel = model;
                // The 300 ms delay leaves 100% visible before BillingActivity opens. The Runnable
                // checks mFinished because it may run after the activity has been destroyed.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mFinished) {
                            return;
                        }
                        Intent intent = new Intent(BikeUnlockActivity.this, BillingActivity.class);
                        intent.putExtra("bikeNo", bikeNo);
                        intent.putExtra("bikeId", finalModel.getId());
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("modelUnlock", finalModel); // 此处传递开锁信息
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    }
                }, 300);
                break;
            case 139: // 得到蓝牙信息  调用此分支
                SimpleDialog.cancelLoadingHintDialog();
                Intent intent = new Intent();
                // The broadcast goes out before the lock type is examined, so both the Bluetooth
                // path and the network path send it.
                intent.setAction("action_bike_begin_billing");
                sendBroadcast(intent);
                ModelBluetoothInfo bluetoothInfo = (ModelBluetoothInfo) msg.obj;
                if (bluetoothInfo.getHasBluetooth().equals("1")) { // 1 表示支持蓝牙锁  否则不支持
                    if (bluetoothInfo.getProtocol().equals("NoteLock")) { // 如果是Noke公司的蓝牙锁
                        toNokeUnlockWaitingActivity(bluetoothInfo.getLockNunber());
                    } else { // 不支持的蓝牙锁提示
                        // Both branches only show a message; the screen stays, and no unlock
                        // request is made.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            ToastUtil.showMsg(getString(R.string.dont_support_bluetooth_lock_hints));
                        } else {
                            ToastUtil.showMsg("未配置对应锁协议");
                        }
                    }
                } else {
                    // Network unlock: show the panel at 0%, reset the counter and flag before
                    // starting a new ticker thread, then send the unlock request whose 108 or -108
                    // reply ends the wait.
                    rlUnlockWaiting.setVisibility(View.VISIBLE);
                    tvProgressBar.setText("0%");
                    progressBar.setProgress(0);
                    mThreadStatus = true;
                    mProgressCount = 0;
                    new Thread(mProgressBarRunnable).start();
                    HttpParameterUtil.getInstance().requestBikeUnlock(bikeNo, "0", mHandler);
                }
                break;
            case -139: // 蓝牙出现故障，调用此分支
                SimpleDialog.cancelLoadingHintDialog();
                ToastUtil.showMsg((String) msg.obj); // 显示开锁错误提示
                // A failed Bluetooth query hides the progress panel and leaves the typed number in
                // place for another try.
                rlUnlockWaiting.setVisibility(View.GONE);
                break;
            case -108: // 车锁出现故障 会调用此分支
                SimpleDialog.cancelLoadingHintDialog();
                ToastUtil.showMsg((String) msg.obj); // 显示开锁错误提示
                rlUnlockWaiting.setVisibility(View.GONE);
                // A failed unlock also clears the flag, so the ticker stops at its next loop
                // check.
                mThreadStatus = false;
                break;
            case WHAT_HANDLER_PROGRESSBAR:
                int value = msg.arg1;
                // Values above 100 are dropped. The ticker itself sends at most 90, and only the
                // 108 branch sets 100.
                if (value>100) {
                    break;
                }
                tvProgressBar.setText(value+"%");
                progressBar.setProgress(value);
                break;
        }
    }

    /**
     * The next value the ticker sends. It is reset to 0 in disposeData before each new ticker
     * starts.
     */
    private int mProgressCount = 0;

    /**
     * Sends 0, 1, 2 and so on, one every 20 ms. After sending 90 the counter reaches 91 and the
     * loop ends, so the bar reaches 90% after about 1.8 s and waits there for the unlock reply.
     */
    private Runnable mProgressBarRunnable = new Runnable() {
        @Override
        public void run() {
            while (mThreadStatus) {
                Message msg = mHandler.obtainMessage();
                msg.what = WHAT_HANDLER_PROGRESSBAR;
                // Post-increment: the message carries the old count, so the first message holds 0
                // while the counter becomes 1.
                msg.arg1 = mProgressCount++;
                mHandler.sendMessage(msg);

                // Clears the shared flag itself, so a finished ticker leaves mThreadStatus false
                // until the next network unlock sets it again.
                if (mProgressCount == 91) {
                    mThreadStatus = false;
                    break;
                }

                try {
                    Thread.sleep(10 * 2);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * The ids listed here are the ones the ViewBinder gives listeners, and all of them arrive in
     * this one method.
     */
    @OnClick({R.id.btn_unlock, R.id.iv_back, R.id.sdv_light, R.id.btn_submit, R.id.btn_3, R.id.btn_1, R.id.btn_2, R.id.btn_4, R.id.btn_5, R.id.btn_6, R.id.btn_7, R.id.btn_8, R.id.btn_9, R.id.btn_0, R.id.btn_delect, R.id.sdv_scan_unlock})
    public void myOnClick(View view) {
        switch (view.getId()) {
            // The scan-unlock image closes this screen, just as iv_back does.
            case R.id.sdv_scan_unlock:
                finish();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.sdv_light://手电筒
                // lightFlag flips first, so it holds the state being switched to, and the icon and
                // torch follow it.
                lightFlag = !lightFlag;
                if (lightFlag) {
                    ViewFactory.bind(sdvLight, "res://2131099797/" + R.drawable.light_on);
                    openFlashlight();
                } else {
                    ViewFactory.bind(sdvLight, "res://2131099797/2130837709");
                    closeFlashlight();
                }
                break;
            case R.id.btn_unlock:
                // setBikeNo caps the number at seven digits, so passing both checks means exactly
                // seven. Only then is requestBikeBluetooth sent, and its 139 or -139 reply
                // continues in disposeData.
                if (bikeNo.isEmpty()) {
                    ToastUtil.showMsg(getString(R.string.text_input_bike_no));
                    break;
                }

                if (bikeNo.length() < BIKE_NO_LIMT_LENGTH) {
                    ToastUtil.showMsg(getString(R.string.text_bike_no_error));
                    break;
                }

                SimpleDialog.showLoadingHintDialog(this, 4);
                HttpParameterUtil.getInstance().requestBikeBluetooth(bikeNo, "", "", mHandler);
                break;
            case R.id.btn_submit:
                if (bikeNo.isEmpty()) {
                    ToastUtil.showMsg(getString(R.string.text_input_bike_no));
                    break;
                }

                if (bikeNo.length() < BIKE_NO_LIMT_LENGTH) {
                    ToastUtil.showMsg(getString(R.string.text_bike_no_error));
                    break;
                }

                // Runs the same checks as btn_unlock but sends no request; it only hides the
                // keypad and shows the number in a toast.
                rlNumInput.setVisibility(View.INVISIBLE);
                ToastUtil.showMsg(bikeNo);
                break;
            case R.id.btn_1:
                setBikeNo("1");
                break;
            case R.id.btn_2:
                setBikeNo("2");
                break;
            case R.id.btn_3:
                setBikeNo("3");
                break;
            case R.id.btn_4:
                setBikeNo("4");
                break;
            case R.id.btn_5:
                setBikeNo("5");
                break;
            case R.id.btn_6:
                setBikeNo("6");
                break;
            case R.id.btn_7:
                setBikeNo("7");
                break;
            case R.id.btn_8:
                setBikeNo("8");
                break;
            case R.id.btn_9:
                setBikeNo("9");
                break;
            case R.id.btn_0:
                setBikeNo("0");
                break;
            case R.id.btn_delect:
                mNumList.clear();
                // Drops the last digit, so "12345" becomes "1234". An empty number stays empty.
                bikeNo = bikeNo.length() > 0 ? bikeNo.substring(0, bikeNo.length() - 1) : bikeNo;

                // Rebuilds all seven cells exactly as setBikeNo does, so the cells after the
                // shortened number become blank.
                for (int i = 0; i < BIKE_NO_LIMT_LENGTH; i++) {
                    String item = "";
                    if (i < bikeNo.length()) {
                        item = bikeNo.substring(i, i + 1);
                    }
                    ModelSimple modelSimple = new ModelSimple(i + "", item);
                    mNumList.add(modelSimple);
                }

                // Handing the rebuilt list to the adapter before notifyDataSetChanged makes the
                // grid redraw from it.
                mBikeNoAdapter.mList = mNumList;
                mBikeNoAdapter.notifyDataSetChanged();
                break;

        }
    }

    private void setBikeNo(String value) {
        // Appends only while the number is under seven digits. An eighth press leaves bikeNo
        // unchanged but still rebuilds the grid.
        if (bikeNo.length() < BIKE_NO_LIMT_LENGTH) {
            bikeNo = bikeNo + value;
        }

        mNumList.clear();
        // One cell per position. For example, "1234" gives cells 1, 2, 3 and 4 followed by three
        // empty ones.
        for (int i = 0; i < BIKE_NO_LIMT_LENGTH; i++) {
            String item = "";
            if (i < bikeNo.length()) {
                item = bikeNo.substring(i, i + 1);
            }
            ModelSimple modelSimple = new ModelSimple(i + "", item);
            mNumList.add(modelSimple);
        }

        mBikeNoAdapter.mList = mNumList;
        mBikeNoAdapter.notifyDataSetChanged();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The check compares resultCode with Constant.REQUEST_CODE_QRCODE_SCAN. The local bikeNo
        // hides the field, so the scanned value only appears in a toast and the typed number is
        // untouched.
        if (resultCode == Constant.REQUEST_CODE_QRCODE_SCAN) {
            String bikeNo = data.getStringExtra("result");
            ToastUtil.showMsg("车锁密码: " + bikeNo);
        }
    }

    /**
     * 打开手电筒
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void openFlashlight() {
        // On 6.0 and up, the torch of camera id "0" is switched through CameraManager and errors
        // are only printed.
        if (isM()) {
            try {
                mCameraManager.setTorchMode("0", true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // Below 6.0 the Camera is opened and set to torch mode, and any failure is
                // ignored. closeFlashlight must release this Camera before openFlashlight can open
                // it again.
                mCamera = Camera.open();
                Camera.Parameters mParameters = mCamera.getParameters();
                mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                mCamera.setParameters(mParameters);
            } catch (Exception ex) {

            }
        }
    }

    /**
     * 关闭手电筒
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void closeFlashlight() {
        // Mirrors openFlashlight. The older path also releases the Camera that openFlashlight
        // opened.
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
     * 判断手机android SDK 是否大于(包括)6.0
     *
     * @return
     */
    private boolean isM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 检查蓝牙是否可用，如果不可用打开蓝牙
     *
     * @return true为已经打开蓝牙，false为没有打开蓝牙
     */
    private boolean checkBluetooth() {
        // Returns the state seen before any change. If the adapter was off, enable() is requested
        // and false is still returned; with no adapter, a toast appears and the result is false.
        boolean ishaveBluetooth = false;

        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (mBluetoothAdapter == null) {
            Toast.makeText(this, "本机没有找到蓝牙硬件或驱动！", Toast.LENGTH_SHORT).show();
            ishaveBluetooth = false;
        } else {
            ishaveBluetooth = mBluetoothAdapter.isEnabled();
            // 若未开启蓝牙 则开启蓝牙
            if (!ishaveBluetooth) {
                mBluetoothAdapter.enable();
            }
        }

        return ishaveBluetooth;
    }

    /**
     * 跳转到噢克莱锁开锁等待页面
     */
    private void toNokeUnlockWaitingActivity(String lockNumber) {
        // Checks mFinished so a Bluetooth reply arriving after onDestroy does not start the
        // waiting screen. It passes the title, bike number and lock number, then closes this
        // screen.
        if (!mFinished) {
            Intent intent = new Intent(this, NokeUnlockWaitingActivity.class);
            intent.putExtra("title", tvTitle.getText().toString());
            intent.putExtra("bikeNo", bikeNo);
            intent.putExtra("lockNumber", lockNumber);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Both Bluetooth permissions are requested together under request code 1 in
     * requestCodeBluetoothPermissions.
     */
    private String[] perms = new String[]{Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH};

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the system result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied here. Both are empty, so the outcome changes nothing on this screen.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    private void requestCodeBluetoothPermissions() {
        //申请蓝牙权限
        if (!EasyPermissions.hasPermissions(this, perms)) {
            int REQUEST_CODE_BLUETOOTH_PERMISSIONS = 1;
            EasyPermissions.requestPermissions(this, getString(R.string.request_bluetooth_permissions), REQUEST_CODE_BLUETOOTH_PERMISSIONS, perms);
        }
    }
}
