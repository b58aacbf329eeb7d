/*
 * Drives one bike unlock while a progress screen runs, first over Bluetooth LE and, if that has
 * not started in time, through GPRS status polling. BLE callbacks from BleWrapper are turned into
 * Messages for MyHandler, whose disposeData runs each step on the main thread; the
 * HttpParameterUtil requests are also given mHandler for their results. The BLE path scans,
 * connects and subscribes to notifications, then reads and echoes the lock's stored operation
 * records. It then queries the lock, fetches encryption data from the server, sends the unlock
 * frame and reports success, which opens BillingActivity. Shared flags such as mFinished,
 * mUnlockStatus and mReadStatus gate each step, and delayed runnables stop scanning at 5 s, try
 * GPRS at 5.8 s and close the screen at 20 s.
 */
package com.welteza.qihuan.nokelock;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welteza.qihuan.MyApplication;
import com.welteza.qihuan.R;
import com.welteza.qihuan.activity.BaseActivity;
import com.welteza.qihuan.activity.BillingActivity;
import com.welteza.qihuan.ble.BleWrapper;
import com.welteza.qihuan.ble.BleWrapperUiCallbacks;
import com.welteza.qihuan.dialog.SimpleDialog;
import com.welteza.qihuan.model.EncryptModel;
import com.welteza.qihuan.model.ModelUnlock;
import com.welteza.qihuan.okhttp.HttpParameterUtil;
import com.welteza.qihuan.utils.BinHexOctUtil;
import com.welteza.qihuan.utils.LogUtil;
import com.welteza.qihuan.utils.PreferenceUtil;
import com.welteza.qihuan.utils.StatusBarCompat;
import com.welteza.qihuan.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.util.List;
import java.util.Locale;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class NokeUnlockWaitingActivity extends BaseActivity implements BleWrapperUiCallbacks {
    /**
     * Created in initData and set to null by clearDeviceInfo, so the timeouts and callbacks that
     * may run after release check it for null first.
     */
    private BleWrapper mBleWrapper = null;
    private static final long SCANNING_TIMEOUT = 5 * 1000;
    /**
     * While true, WHAT_HANDLER_NOTIFICATION does not subscribe again; it becomes true once the
     * lock answers a record read or the unlock succeeds.
     */
    private boolean notificationState = false;


    /**
     * Every outgoing frame starts with this hex prefix, followed by a one-byte length and a
     * one-byte function code, and replies are matched against the same prefix.
     */
    private String DATA_HEADER = "7b5b";
    private String FUNCTION_QUERY = "61";// 查询
    private String FUNCTION_UNLOCK = "62";// 开锁
    private String FUNCTION_CUSTOMLOCK = "68";// 客户操作记录
    /**
     * Message codes used only inside this activity; the numeric cases 108, 138, 145, 146 and -108
     * in disposeData are handled in the same switch.
     */
    private final int WHAT_HANDLER_UNLOCK = 2;
    private final int WHAT_HANDLER_CUSTOMLOCK = 3;
    private final int WHAT_HANDLER_RECORD = 4;
    private final int WHAT_HANDLER_PROGRESSBAR = 5;
    private final int WHAT_HANDLER_NOTIFICATION = 6;
    private final int WHAT_HANDLER_LOCK_FAILURE = 7;
    private final int WHAT_HANDLER_PULL_GPRSLOCK = 8;

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.progressBar)
    ProgressBar progressBar;
    @Bind(R.id.tv_progressbar)
    TextView tvProgressBar;
    @Bind(R.id.tv_unlock_status)
    TextView tvUnlockStatus;
    @Bind(R.id.tv_bike_number)
    TextView tvBikeNumber;
    private String mBikeNo;
    private String mLockNumber = "";// 锁号
    private String mUnlockTimestamp = "0";   // 解锁命令使用的时间戳
    /**
     * mFinished is the main stop flag: once it is true, sendBleData writes nothing and replies are
     * ignored. mThreadStatus keeps the progress thread looping, and mUploadFailureStatus lets the
     * failure report go out once.
     */
    private boolean mConnected, mReadStatus, mFinished, mThreadStatus, mUnlockStatus, mUploadFailureStatus;   // 操作记录，连接状态完成状态
    private String mTradingRecord, mVoltageCell, mCommandId;
    private int mStepStatus;      // 初始4 读取操作记录5 拉取锁信息6 发送开锁7/8 开锁成功9
    /**
     * Counts resent queries after a short function-92 reply from the lock.
     */
    private int mUnlockFailCount = 0;
    /**
     * MyHandler reaches the activity through a weak reference, but the anonymous runnables posted
     * to it capture the activity directly.
     */
    private MyHandler mHandler = new MyHandler(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is handled as the Bluetooth enable prompt and only shows a toast;
        // scanning resumes through onResume.
        if (requestCode == 1) {// 请求打开蓝牙
            if (resultCode == RESULT_OK) {// 打开蓝牙
                Toast.makeText(NokeUnlockWaitingActivity.this, "蓝牙已经开启", Toast.LENGTH_SHORT).show();
            } else if (resultCode == RESULT_CANCELED) {// 拒绝开启蓝牙
                Toast.makeText(NokeUnlockWaitingActivity.this, "不允许蓝牙开启", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void initView() {
        // Must run before initData, because initData writes to the views that ButterKnife.bind
        // fills in.
        setContentView(R.layout.activity_unlock_waiting);
        ButterKnife.bind(this);
        StatusBarCompat.compat(this);
        MyApplication.instance.addActivity(this);
    }

    @SuppressLint("SetTextI18n")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void initData() {
        mBleWrapper = new BleWrapper(this, this);
        tvUnlockStatus.setText(R.string.status_scaning);
        String title = getIntent().getStringExtra("title");
        mBikeNo = getIntent().getStringExtra("bikeNo");// 车辆编号
        mLockNumber = getIntent().getStringExtra("lockNumber");// 锁编号
        tvBikeNumber.setText(getString(R.string.text_bike_number) + mBikeNo);
        notificationState = false;
        tvTitle.setText(title);
        progressBar.setMax(100);
        // The back icon is hidden and onKeyDown consumes the back key, so the screen closes only
        // through a result, a failure or the 20 s timeout.
        ivBack.setVisibility(View.GONE);
        mThreadStatus = true;
        mReadStatus = false;
        mUnlockStatus = false;
        mFinished = false;
        mConnected = false;
        mUploadFailureStatus = false;
        mStepStatus = 4;
        mProgressCount = 0;
        tvProgressBar.setText("0%");
        progressBar.setProgress(0);
        progressBar.setMax(100);
        new Thread(mProgressBarRunnable).start();
        // At 5.8 s (scan timeout plus 800 ms) the GPRS path is tried if no function-91 reply has
        // started the BLE unlock and the screen has not finished.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!mUnlockStatus && !mFinished) {
                            HttpParameterUtil.getInstance().requestGprsLockInfo(mBikeNo, mHandler);
                        }
                    }
                });
            }
        }, SCANNING_TIMEOUT + 800);
        // Final guard: if nothing has set mFinished within 20 s, the user is asked to try again
        // and the screen closes.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mFinished) {
                    mFinished = true;
                    ToastUtil.showMsg(getString(R.string.please_try_again_to_unlock));
                    finish();
                }
            }
        }, 20000);
    }

    @Override
    protected void onResume() {
        // Runs on every resume, including the return from the Bluetooth prompt, so each resume
        // re-initialises the wrapper and schedules another 5 s scan stop.
        super.onResume();
        // 开启扫描
        bleScanning();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for the back key without calling super, which consumes the key.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Marking the screen finished makes any still-queued write or reply handling a no-op once
        // the BLE link is torn down.
        mFinished = true;
        clearDeviceInfo();
    }

    @OnClick({R.id.iv_back})
    public void myOnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void clearDeviceInfo() {
        // Stops scanning, disconnects and closes the link, then sets mBleWrapper to null so later
        // null checks skip all BLE work. Exceptions are printed and swallowed, so teardown cannot
        // break onDestroy or the success path.
        try {
            if (mBleWrapper != null) {
                mBleWrapper.stopScanning();
                mBleWrapper.diconnect();
                mBleWrapper.close();
                mBleWrapper = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 发送蓝牙数据
     *
     * @param function 功能
     * @param text     信息
     */
    private void sendBleData(String function, String text) {
        // A function of "-1" writes the hex text as given. Any other function is framed as header,
        // one-byte data length, function, text and a two-digit checksum from BinHexOctUtil.xor
        // over function plus text. Example: function 61 with text 00 gives length 01 and a
        // 12-character frame of 7b5b, 01, 61, 00 and the checksum, sent as one write.
        if (mFinished) return;
        if (mBleWrapper != null && mBleWrapper.getCachedServices() != null) {
            BluetoothGattCharacteristic mBgc = getWriteForCharacteristic();
            if (mBgc != null) {
                text = text.toLowerCase(Locale.getDefault());
                if (function.equals("-1")) {
                    mBleWrapper.writeDataToCharacteristic(mBgc, BinHexOctUtil.getHexBytes(text));
                } else {
                    tvUnlockStatus.setText(R.string.status_unlocking);
                    String checkNum = function;
                    try {
                        LogUtil.e("-checkNum+text-", checkNum + text);
                        // If xor throws, checkNum keeps the function code as the checksum byte.
                        checkNum = BinHexOctUtil.xor(checkNum + text);
                        if (checkNum.length() == 1) {
                            checkNum = "0" + checkNum;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Counts data bytes at two hex characters each, so an empty record request
                    // gives 00 and a 46-character record echo gives 17, which is 23 bytes.
                    String tmp = Integer.toHexString(text.length() / 2);
                    if (tmp.length() == 1) {
                        tmp = "0" + tmp;
                    }
                    // 包头 + 长度 + 功能 + 数据 + 校验
                    String data = DATA_HEADER + tmp + function + text + checkNum;

                    // 每包最多20字节
                    for (int i = 0; i < data.length(); i = i + 40) {
                        if (i + 40 < data.length()) {
                            String temp = data.substring(i, i + 40);
                            mBleWrapper.writeDataToCharacteristic(mBgc, BinHexOctUtil.getHexBytes(temp));
                        } else {
                            String temp = data.substring(i, data.length());
                            mBleWrapper.writeDataToCharacteristic(mBgc, BinHexOctUtil.getHexBytes(temp));
                        }
                        try {
                            // Every caller here runs on the main thread, so each packet blocks it
                            // for 20 ms.
                            Thread.sleep(20);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    private void bleScanning() {
        // The stop timeout is posted before scanning starts, so the scan ends after 5 s even if no
        // lock is found.
        if (mBleWrapper != null) {
            mBleWrapper.initialize();
            addScanningTimeout();
            mBleWrapper.startScanning();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void monitorNotification() {
        if (mBleWrapper != null && mBleWrapper.getCachedServices() != null) {
            BluetoothGattCharacteristic mBgc = getNotificationForCharacteristic();
            if (mBgc != null) {
                mBleWrapper.setNotificationForCharacteristic(mBgc, true);
            }
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!mUnlockStatus) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // mReadStatus must be set and the buffer emptied before the
                                // request goes out, because the reply chunks are appended in the
                                // WHAT_HANDLER_RECORD case.
                                mReadStatus = true;
                                mTradingRecord = "";
                                mStepStatus = 5;
                                sendBleData(FUNCTION_CUSTOMLOCK, "");
                            }
                        });
                    }
                }
            }, 400);
        } else {
            notificationState = false;
        }
    }

    @Override
    public void uiDeviceFound(BluetoothDevice device, int rssi, byte[] record) {
        if (mBleWrapper != null) {
            String tmpDeviceName = device.getName();
            if (tmpDeviceName != null && tmpDeviceName.length() > 16) {
                if (tmpDeviceName.substring(0, 15).equals("GK-" + mLockNumber)) {
                    // 电压
                    mVoltageCell = tmpDeviceName.substring(tmpDeviceName.length() - 3, tmpDeviceName.length());
                    // Scanning is stopped before connecting to the matched address.
                    mBleWrapper.stopScanning();
                    mBleWrapper.connect(device.getAddress());
                }
            }
        }
    }

    @Override
    public void uiDeviceConnected(BluetoothGatt gatt, BluetoothDevice device) {
        // This callback arrives from BleWrapper rather than the handler, so the label update is
        // posted with runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvUnlockStatus.setText(R.string.status_connecting);
            }
        });
        mConnected = true;
    }

    @Override
    public void uiDeviceDisconnected(BluetoothGatt gatt, BluetoothDevice device) {

    }

    @Override
    public void uiAvailableServices(BluetoothGatt gatt, BluetoothDevice device, List<BluetoothGattService> services) {
        // Waits 200 ms after service discovery, then subscribes through WHAT_HANDLER_NOTIFICATION
        // on the main thread.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(WHAT_HANDLER_NOTIFICATION);
            }
        }, 200);
    }

    @Override
    public void uiCharacteristicForService(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, List<BluetoothGattCharacteristic> chars) {

    }

    @Override
    public void uiCharacteristicsDetails(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic characteristic) {

    }

    @Override
    public void uiNewValueForCharacteristic(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic ch, String strValue, int intValue, byte[] rawValue, String timestamp) {
        // Checks each hex reply in this order: failure codes, function-91 query reply, unlock
        // confirmation, short function-92 retry, record-read end markers, and then record chunks.
        // Every branch except the retry returns, so a handled reply is not appended to the record
        // buffer; a retried reply still falls through to the later checks.
        if (strValue != null && !mFinished) {
            // Any reply holding length 01, function 92 and a status byte from fa to ff is passed
            // on as a lock failure together with the raw reply.
            if (strValue.contains(DATA_HEADER + "0192fa")
                    || strValue.contains(DATA_HEADER + "0192fb")
                    || strValue.contains(DATA_HEADER + "0192fc")
                    || strValue.contains(DATA_HEADER + "0192fd")
                    || strValue.contains(DATA_HEADER + "0192fe")
                    || strValue.contains(DATA_HEADER + "0192ff")) {
                Message msgFailure = mHandler.obtainMessage();
                msgFailure.what = WHAT_HANDLER_LOCK_FAILURE;
                msgFailure.obj = strValue;
                mHandler.sendMessage(msgFailure);
                return;
            }
            // 验证锁是否可正常使用
            if (strValue.length() > 24 && strValue.substring(6, 8).equals("91")) {
                String keyHex = "3c91b7a1";
                if (strValue.length() > 24) {
                    keyHex = strValue.substring(16, 24);
                }
                // Status 01 ends the attempt at once. Any other value sets mUnlockStatus, which
                // cancels both the GPRS fallback and the delayed record read. It then requests the
                // encryption data that case 138 reads as an EncryptModel.
                if (strValue.substring(14, 16).equals("01")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showMsg(getString(R.string.bike_cannot_be_used));
                        }
                    });
                    mFinished = true;
                    finish();
                } else {
                    mStepStatus = 6;
                    mUnlockStatus = true;
                    // 获取加密信息
                    HttpParameterUtil.getInstance().requestBleLockInfo(mLockNumber, keyHex, mHandler);
                }
                return;
            }
            // 锁端开锁成功回应
            if (strValue.equals(DATA_HEADER + "01920092")) {
                mHandler.sendEmptyMessage(WHAT_HANDLER_UNLOCK);
                return;
            }
            // 重新查询，最多3次
            if (strValue.contains(DATA_HEADER + "0192") && strValue.length() == 12) {
                if (mUnlockFailCount++ < 3) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendBleData(FUNCTION_QUERY, "00");
                        }
                    },500);
                }
            }
            // 转入查询锁状态
            if (strValue.equals(DATA_HEADER + "01980098")
                    || strValue.equals(DATA_HEADER + "01980199")
                    || strValue.equals(DATA_HEADER + "009999")) {
                Message msg = mHandler.obtainMessage();
                msg.what = WHAT_HANDLER_CUSTOMLOCK;
                msg.obj = strValue;
                mHandler.sendMessage(msg);
                return;
            }
            // 锁端分次返回数据处理
            if (mReadStatus) {// 需要读取操作记录
                Message msg = mHandler.obtainMessage();
                msg.what = WHAT_HANDLER_RECORD;
                msg.obj = strValue;
                mHandler.sendMessage(msg);
            }
        }
    }

    @Override
    public void uiGotNotification(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic characteristic) {

    }

    @Override
    public void uiSuccessfulWrite(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic ch, String description) {

    }

    @Override
    public void uiFailedWrite(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic ch, String description) {

    }

    @Override
    public void uiNewRssiAvailable(BluetoothGatt gatt, BluetoothDevice device, int rssi) {

    }

    private void addScanningTimeout() {
        // Each call posts a fresh 5 s stop; invalidateOptionsMenu only refreshes the menu.
        Runnable timeout = new Runnable() {
            @Override
            public void run() {
                if (mBleWrapper != null) {
                    mBleWrapper.stopScanning();
                    invalidateOptionsMenu();
                }
            }
        };
        mHandler.postDelayed(timeout, SCANNING_TIMEOUT);
    }

    /**
     * Created in a field initialiser on the main thread, so it uses that thread's looper and every
     * disposeData call runs there. Once the activity has been collected, messages are dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<NokeUnlockWaitingActivity> mActivity;

        MyHandler(NokeUnlockWaitingActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mActivity.get() != null) {
                mActivity.get().disposeData(msg);
            }
        }
    }

    @SuppressLint("SetTextI18n")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void disposeData(Message msg) {
        switch (msg.what) {
            // 加密锁信息
            case 138:
                EncryptModel encryptModel = (EncryptModel) msg.obj;
                // The stored unlock time is a decimal string converted to hex, for example "255"
                // becomes "ff"; a non-numeric value makes parseLong throw NumberFormatException.
                mUnlockTimestamp = MyApplication.instance.getmUnlockTime();
                mUnlockTimestamp = Long.toHexString(Long.parseLong(mUnlockTimestamp));
                // A stored 11-digit phone becomes 12 characters with the leading 0; any other
                // length falls back to the fixed 12-character value.
                String phone = "0" + PreferenceUtil.getString("key_app_phone", "");
                if (phone.length() != 12) {
                    phone = "013800000000";
                }
                // The unlock payload joins the server index, the padded phone, the hex timestamp
                // and the server's AES value as hex text, which sendBleData then frames with
                // function 62.
                String password = encryptModel.getIndex() + phone + mUnlockTimestamp + encryptModel.getAes();
                mStepStatus = 7;
                sendBleData(FUNCTION_UNLOCK, password);
                mStepStatus = 8;
                break;
            case 146: // 拉取gprs锁信息
                mCommandId = (String) msg.obj;
                // Starts the 12-step countdown thread that polls the GPRS lock status with
                // mCommandId.
                mCountDown = 12;
                new Thread(mCountDownRunnable).start();
                break;
            case 145: // gprs锁已开锁：上报开锁
                // Only the string "1" counts as opened. Setting mCountDown to -1 ends the polling
                // thread at its next check, and mFinished keeps a second "1" from being reported
                // twice. This report passes "0" where the BLE path passes "1" and the voltage.
                if ("1".equals(msg.obj) && !mFinished) {
                    mFinished = true;
                    mCountDown = -1;
                    HttpParameterUtil.getInstance().requestBikeUnlock(mBikeNo, "0", mHandler);
                }
                break;
            case 108: // 开锁信息上报成功
                // Success from either path: the bar is forced to 100% and BLE is released. 300 ms
                // later BillingActivity opens with the bike number, the id and the whole
                // ModelUnlock, and this screen closes.
                ToastUtil.showMsg(getString(R.string.unlock_success));
                ModelUnlock modelUnlock = (ModelUnlock) msg.obj;
                tvProgressBar.setText("100%");
                mProgressCount = 100;
                progressBar.setProgress(mProgressCount);
                clearDeviceInfo();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(NokeUnlockWaitingActivity.this, BillingActivity.class);
                        intent.putExtra("bikeNo", mBikeNo);
                        intent.putExtra("bikeId", modelUnlock.getId());
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("modelUnlock", modelUnlock);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    }
                }, 300);

                break;
            case WHAT_HANDLER_UNLOCK:   // 开锁成功
                // disposeData already runs on the main thread, so runOnUiThread runs this right
                // away.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvUnlockStatus.setText(getString(R.string.unlock_success));
                    }
                });
                // Setting notificationState and mFinished stops any further subscribe, write or
                // reply handling before the report goes out with the voltage taken from the device
                // name.
                notificationState = true;
                mStepStatus = 9;
                mFinished = true;
                HttpParameterUtil.getInstance().requestBikeUnlock(mBikeNo, "1", mVoltageCell, mHandler);
                break;

            case WHAT_HANDLER_CUSTOMLOCK: // 查询锁状态
                notificationState = true;
                sendBleData(FUNCTION_QUERY, "00");
                break;
            case WHAT_HANDLER_RECORD:

                // A 40-character chunk (20 bytes) means more data follows, and a shorter chunk
                // ends the record. Only a full 104-character record is processed; any other length
                // just stops the read. Example: chunks of 40, 40 and 24 characters add up to 104.
                mTradingRecord += msg.obj.toString();
                if (msg.obj.toString().length() < 40) {
                    mReadStatus = false;
                    if (mTradingRecord.length() == 104) {
                        // Characters 10-56 are echoed back with function 68. When characters 54-56
                        // are 01, 43-54 are uploaded as the user field and 56-64 as a time
                        // converted from hex to decimal, for example 000000ff becomes 255.
                        String text = mTradingRecord.substring(10, 56);
                        if (mTradingRecord.substring(54, 56).equals("01")) {// 解锁
                            String recordPhone = mTradingRecord.substring(43, 54);// 用户标识
                            String recordTimeOx = mTradingRecord.substring(56, 64);// 解锁时间戳
                            String recordTime = new BigInteger(recordTimeOx, 16).toString();
                            // 客户开锁信息入记录
                            HttpParameterUtil.getInstance().requestLockTradingRecord(mLockNumber, recordTime, recordPhone, mHandler);
                        }
                        // After the echo the buffer is cleared, and 100 ms later an empty request
                        // asks for the next record, so records keep coming until a short record or
                        // an end marker arrives.
                        sendBleData(FUNCTION_CUSTOMLOCK, text);
                        mTradingRecord = "";
                        mReadStatus = true;
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sendBleData(FUNCTION_CUSTOMLOCK, "");
                            }
                        }, 100);
                    }
                }
                break;
            case WHAT_HANDLER_PROGRESSBAR:
                // The progress thread sends 0 to 90, so this only guards against larger values.
                if (msg.arg1 <= 100) {
                    tvProgressBar.setText(msg.arg1 + "%");
                    progressBar.setProgress(msg.arg1);
                }
                break;
            case WHAT_HANDLER_NOTIFICATION: // 订阅通知
                // Skips subscribing once the flow has moved past the record read or has succeeded.
                if (!notificationState) {
                    monitorNotification();
                }
                break;
            case WHAT_HANDLER_LOCK_FAILURE:
                // Several failure replies can arrive, and the flag limits them to one toast, one
                // upload of the raw reply and one finish.
                if (!mUploadFailureStatus) {
                    mUploadFailureStatus = true;
                    ToastUtil.showMsg(getString(R.string.bike_cannot_be_used));
                    // 上传开锁失败信息
                    String failInfo = "开锁失败:" + msg.obj;
                    HttpParameterUtil.getInstance().requestUnlockFial(mLockNumber, failInfo, mHandler);
                    finish();
                }
                break;
            case WHAT_HANDLER_PULL_GPRSLOCK: // 倒计时
                // At 0 the screen closes without a final status request; the values 11 down to 1
                // each send one request.
                if (msg.arg1 == 0) {
                    finish();
                    mFinished = true;
                } else {
                    HttpParameterUtil.getInstance().requestGprsLockStatus(mCommandId, mHandler);
                }
                break;
            // A -108 result from any request given mHandler shows its message and closes the
            // screen, and onDestroy then releases BLE.
            case -108: // 请求失败
                SimpleDialog.cancelLoadingHintDialog();
                ToastUtil.showMsg((String) msg.obj);
                finish();
                break;
        }
    }

    /**
     * Returns the first characteristic whose UUID text contains "0003" within the first service
     * whose UUID text contains "6e400001". It returns null if either is missing, and only that
     * first matching service is searched.
     */
    private BluetoothGattCharacteristic getNotificationForCharacteristic() {
        BluetoothGattCharacteristic mBgc = null;
        for (int i = 0; i < mBleWrapper.getCachedServices().size(); i++) {
            BluetoothGattService service = mBleWrapper.getCachedServices().get(i);
            if (service.getUuid().toString().contains("6e400001")) {
                for (int i1 = 0; i1 < service.getCharacteristics().size(); i1++) {
                    if (service.getCharacteristics().get(i1).getUuid().toString().contains("0003")) {
                        mBgc = service.getCharacteristics().get(i1);
                        return mBgc;
                    }
                }
                return mBgc;
            }
        }
        return mBgc;
    }

    /**
     * Same search as the notification lookup but for "0002"; when it returns null, sendBleData
     * writes nothing.
     */
    private BluetoothGattCharacteristic getWriteForCharacteristic() {
        BluetoothGattCharacteristic mBgc = null;
        for (int i = 0; i < mBleWrapper.getCachedServices().size(); i++) {
            BluetoothGattService service = mBleWrapper.getCachedServices().get(i);
            if (service.getUuid().toString().contains("6e400001")) {
                for (int i1 = 0; i1 < service.getCharacteristics().size(); i1++) {
                    if (service.getCharacteristics().get(i1).getUuid().toString().contains("0002")) {
                        mBgc = service.getCharacteristics().get(i1);
                        return mBgc;
                    }
                }
                return mBgc;
            }
        }
        return mBgc;
    }

    private int mProgressCount = 0;

    /**
     * Posts the values 0 to 90, one every 20 ms, so the bar reaches 90% after about 1.8 s and then
     * waits for a result.
     */
    private Runnable mProgressBarRunnable = new Runnable() {
        @Override
        public void run() {
            while (mThreadStatus) {
                Message msg = mHandler.obtainMessage();
                msg.what = WHAT_HANDLER_PROGRESSBAR;
                msg.arg1 = mProgressCount++;
                mHandler.sendMessage(msg);

                if (mProgressCount == 91) {
                    mThreadStatus = false;
                    break;
                }

                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Reset to 12 by case 146 before each thread start, and set to -1 by case 145 to stop the
     * loop.
     */
    private int mCountDown = 12;

    private Runnable mCountDownRunnable = new Runnable() {
        @Override
        public void run() {
            // Starting from 12, arg1 runs 11, 10, …, 0, one message per second. The handler
            // finishes the screen when it sees 0.
            while (--mCountDown >= 0) {
                Message msg = mHandler.obtainMessage();
                msg.what = WHAT_HANDLER_PULL_GPRSLOCK;
                msg.arg1 = mCountDown;
                mHandler.sendMessage(msg);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
