/*
 * Runs a short-lived screen that finds one lock over Bluetooth Low Energy, reads a stored record
 * from it, echoes part of that record back, and on a matching reply calls requestBikeLock with the
 * bike id, distance, start and end times. Scanning starts in onResume. uiDeviceFound connects to
 * the device whose name matches the lock number from the intent, uiAvailableServices enables
 * notifications, and monitorNotification sends the first empty request. Replies arrive in
 * uiNewValueForCharacteristic and pass through MyHandler to disposeData, which drives the rest of
 * the flow from the shared flags and the mTradingRecord buffer. mStepStatus records how far the
 * flow got and is uploaded in onDestroy, and a 15-second timer closes the screen whatever the
 * outcome.
 */
package com.welteza.qihuan.dialog;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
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
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welteza.qihuan.MyApplication;
import com.welteza.qihuan.R;
import com.welteza.qihuan.activity.BaseActivity;
import com.welteza.qihuan.activity.OrderPayActivity;
import com.welteza.qihuan.ble.BleWrapper;
import com.welteza.qihuan.ble.BleWrapperUiCallbacks;
import com.welteza.qihuan.model.ModelLockInfo;
import com.welteza.qihuan.okhttp.HttpParameterUtil;
import com.welteza.qihuan.utils.BinHexOctUtil;
import com.welteza.qihuan.utils.DateUtil;
import com.welteza.qihuan.utils.LogUtil;
import com.welteza.qihuan.utils.PreferenceUtil;
import com.welteza.qihuan.utils.ToastUtil;
import com.welteza.qihuan.widget.TwoBallRotationProgressBar;

import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.util.List;
import java.util.Locale;

/**
 * Implements BleWrapperUiCallbacks so the BleWrapper created in initData reports scan, connection,
 * service and value events back here; several of these callbacks only log or do nothing.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class DialogCustomLockWaitingActivity extends BaseActivity implements BleWrapperUiCallbacks {
    /**
     * Null until initData and again after clearDeviceInfo; callers check it for null, so late
     * timers and callbacks do nothing after teardown.
     */
    private BleWrapper mBleWrapper = null;
    private static final int ENABLE_BT_REQUEST_ID = 1;
    /**
     * False while notifications still need enabling; uiAvailableServices calls monitorNotification
     * only while it is false, and disposeData sets it true once a fixed lock reply arrives.
     */
    private boolean notificationState = false;
    /**
     * addScanningTimeout stops each scan after this many milliseconds (5000).
     */
    private static final long SCANNING_TIMEOUT = 5 * 1000;
    /**
     * Prefix of every framed command built by sendBleData and of the fixed replies matched in
     * uiNewValueForCharacteristic and disposeData.
     */
    private String DATA_HEADER = "7b5b";
    /**
     * Function code used both for the empty request that asks the lock for its record and for
     * echoing part of that record back.
     */
    private String FUNCTION_CUSTOMLOCK = "68";
    /**
     * Message codes used between uiNewValueForCharacteristic and disposeData; disposeData also
     * handles messages 114 and -114.
     */
    private final int WHAT_HANDLER_CUSTOMLOCK = 3;
    private final int WHAT_HANDLER_RECORD = 4;
    private MyHandler mHandler;
    private boolean mConnected;
    /**
     * Lock number from the intent; uiDeviceFound matches it against the advertised device name.
     */
    private String mLockNumber = "";
    private String mBikeId;
    /**
     * While true, notifications other than the fixed lock replies are appended to mTradingRecord;
     * it is cleared once a short final chunk ends the record.
     */
    private boolean mReadStatus;
    /**
     * Hex text gathered from consecutive notifications; reset to empty before each new record
     * request.
     */
    private String mTradingRecord;
    /**
     * Record timestamp as a decimal string, filled in by disposeData from the record and sent as
     * the end time to requestBikeLock; empty until then.
     */
    private String mRrouteEndTime = "";
    @Bind(R.id.tbrProgressBar)
    TwoBallRotationProgressBar twoBallRotationProgressBar;
    /**
     * Guards requestBikeLock so that a repeated matching reply sends only one request.
     */
    private boolean mRequestCustomLockStatus = true;
    private String mDistance;
    /**
     * Set once OrderPayActivity has been started, so a second 114 message does not open it again.
     */
    private boolean mCustomLock;
    /**
     * Progress marker uploaded in onDestroy. It starts at 2 and becomes 3 on connection, 4 on
     * record echo, 6 on a lock reply, 7 on the server request and 8 on message 114.
     */
    private int mStepStatus;
    /**
     * Counts records whose characters 8 to 10 are "00": the first triggers a retry, the second
     * closes the screen.
     */
    private int mLockStatusCount;
    public DialogCustomLockWaitingActivity() {
        // Created in the constructor, so the handler binds to the looper of the thread that
        // constructs the activity and exists before initData posts its timers.
        mHandler = new MyHandler(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first because initData uses the bound progress bar.
        initView();
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case ENABLE_BT_REQUEST_ID:

                if (resultCode == Activity.RESULT_OK) {
                    Toast.makeText(this, "蓝牙已经开启", Toast.LENGTH_SHORT).show();
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    Toast.makeText(this, "不允许蓝牙开启", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }


    }

    private void initView() {
        setContentView(R.layout.dialog_custom_lock_waiting);
        ButterKnife.bind(this);
        MyApplication.instance.addActivity(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void initData() {
        mBleWrapper = new BleWrapper(this, this);
        // Missing BLE hardware only shows a toast; setup continues.
        if (mBleWrapper.checkBleHardwareAvailable() == false) {
            bleMissing();
        }
        twoBallRotationProgressBar.setVisibility(View.VISIBLE);
        mReadStatus = false;
        mConnected = false;
        // A missing lockNumber extra leaves null here, and uiDeviceFound then compares names
        // against "GK-null".
        mLockNumber = getIntent().getStringExtra("lockNumber");
        mBikeId = getIntent().getStringExtra("bikeId");
        mDistance = getIntent().getStringExtra("distance");
        notificationState = false;
        mRequestCustomLockStatus = true;
        mCustomLock = false;
        mStepStatus = 2;
        mLockStatusCount = 0;
        // At 5.8 s, shortly after the 5 s scan timeout, scans once more if no connection has been
        // made yet.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogCustomLockWaitingActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!mConnected) {
                            if (mBleWrapper != null) {
                                mBleWrapper.stopScanning();
                                bleScanning();
                                LogUtil.e("--5800--", "再次扫描");
                            }
                        }
                    }
                });
            }
        }, 5800);
        // At 15 s the screen closes whatever happened, and the toast appears only when no
        // connection was ever made. If the screen closes earlier, onDestroy removes this callback.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mConnected) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showMsgLong(getString(R.string.scan_unfound_lock_hint));
                        }
                    });
                }
                DialogCustomLockWaitingActivity.this.finish();
            }
        }, 15 * 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Scanning starts here rather than in onCreate, so each return to the foreground begins a
        // new scan.
        bleScanning();
        Intent intent = new Intent();
        intent.setAction("action_refresh_map");
        sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending scan, retry and 15 s timers so that none of them run against the
        // torn-down BLE wrapper.
        mHandler.removeCallbacksAndMessages(null);
        // Reports the last mStepStatus reached, with mHandler as the target for the response.
        HttpParameterUtil.getInstance().requestUploadSystemLog(2, mStepStatus, mHandler);
        // Nulls mBleWrapper, so any later callback that checks it for null does nothing.
        clearDeviceInfo();
    }

    private void clearDeviceInfo() {
        // Stop, disconnect and close run in this order; any exception is printed and swallowed so
        // that destroy still completes.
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
     * Builds and writes one command. Function "-1" sends text as raw hex with no framing. Any
     * other function is framed as header, one-byte length, function, text and a one-byte XOR
     * checksum. Nothing is sent until services are cached and the write characteristic is found.
     */
    private void sendBleData(String function, String text) {
        if (mBleWrapper != null && mBleWrapper.getCachedServices() != null) {
            BluetoothGattCharacteristic mBgc = getWriteForCharacteristic();
            if (mBgc != null) {
                text = text.toLowerCase(Locale.getDefault());
                if (function.equals("-1")) {
                    mBleWrapper.writeDataToCharacteristic(mBgc, BinHexOctUtil.getHexBytes(text));
                    LogUtil.e("--直接发送的命令--", text + "---text-----");
                } else {
                    String checkNum = function;
                    try {
                        LogUtil.e("-checkNum+text-", checkNum + text);
                        // The checksum covers the function code plus the text, and a single-digit
                        // result is zero-padded to two hex digits. If xor throws, checkNum keeps
                        // the raw function code.
                        checkNum = BinHexOctUtil.xor(checkNum + text);
                        if (checkNum.length() == 1) {
                            checkNum = "0" + checkNum;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Length is the byte count of text at two hex characters per byte: a
                    // 46-character text gives 23, written as "17", and an empty text gives "00".
                    String length = Integer.toHexString(text.length() / 2);
                    if (length.length() == 1) {
                        length = "0" + length;
                    }
                    LogUtil.e("---checkNum--", checkNum);
                    LogUtil.e("---length--", length);
                    // For the empty request, this yields "7b5b" + "00" + "68" + checksum.
                    String s = DATA_HEADER + length + function + text + checkNum;
                    // Walks the frame in steps of 40 hex characters (20 bytes), writing one piece
                    // per step and sleeping the calling thread 20 ms after each write.
                    for (int i = 0; i < s.length(); i += 40) {
                        String tmpText;
                        if (i + 40 < s.length()) {
                            tmpText = s.substring(i, 40);
                            mBleWrapper.writeDataToCharacteristic(mBgc, BinHexOctUtil.getHexBytes(tmpText));
                            LogUtil.e("---发送1---", s + "---text-----" + "tmpText---" + tmpText);
                        } else {
                            tmpText = s.substring(i, s.length());
                            mBleWrapper.writeDataToCharacteristic(mBgc, BinHexOctUtil.getHexBytes(tmpText));
                            LogUtil.e("---发送2---", s + "---text-----" + "tmpText---" + tmpText);
                        }
                        try {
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
        if (mBleWrapper != null) {
            // initialize runs before every scan, and the 5 s stop timer is posted before the scan
            // begins.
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
                    DialogCustomLockWaitingActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mReadStatus = true;
                            mTradingRecord = "";
                            sendBleData(FUNCTION_CUSTOMLOCK, "");
                        }
                    });
                }
            }, 400);
        } else {
            notificationState = false;
        }

    }

    @Override
    public void uiDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord) {
        if (mBleWrapper != null) {
            String name = device.getName();
            Log.e("=uiDeviceFound==", device.getName() + "-name-------address-" + device.getAddress());
            if (name != null && name.length() > 16) {
                if (name.substring(0, 15).equals("GK-" + mLockNumber)) {
                    Log.e("=uiDeviceFound=去连接=", device.getName() + "-name-------address-" + device.getAddress());
                    mBleWrapper.stopScanning();
                    mBleWrapper.connect(device.getAddress());
                }
            }
        }
    }

    @Override
    public void uiDeviceConnected(BluetoothGatt gatt, BluetoothDevice device) {
        Log.e("===uiDeviceConnected===", device.getBondState() + "--state------name--" + device.getName());
        // mConnected cancels the effect of the 5.8 s rescan and suppresses the not-found toast in
        // the 15 s timer.
        mConnected = true;
        mStepStatus = 3;
    }

    @Override
    public void uiDeviceDisconnected(BluetoothGatt gatt, BluetoothDevice device) {
    }

    @Override
    public void uiAvailableServices(BluetoothGatt gatt, BluetoothDevice device, List<BluetoothGattService> services) {
        LogUtil.e("-Services-", "uiAvailableServices-----" + services.size());
        // Skipped once a lock reply has set notificationState.
        if (!notificationState) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    monitorNotification();
                }
            });
        }
    }

    @Override
    public void uiCharacteristicForService(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, List<BluetoothGattCharacteristic> chars) {
        LogUtil.e("--ForService--", "uiCharacteristicForService-----" + service.getUuid());

    }

    @Override
    public void uiCharacteristicsDetails(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic characteristic) {
        LogUtil.e("--Details--", "uiCharacteristicsDetails-----" + service.getUuid() + "------" + characteristic.getUuid());
    }

    @Override
    public void uiNewValueForCharacteristic(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic ch, String strValue, int intValue, byte[] rawValue, String timestamp) {
        Log.e("===uiNewValueFor===", strValue + "--strValue---uiNewValueForCharacteristic---intValue： " + intValue);
        if (strValue != null) {
            if (strValue.equals(DATA_HEADER + "01980098") || strValue.equals(DATA_HEADER + "01980199") || strValue.equals(DATA_HEADER + "009999")) {
                mStepStatus = 6;
                Message msg = mHandler.obtainMessage();
                msg.what = WHAT_HANDLER_CUSTOMLOCK;
                msg.obj = strValue;
                mHandler.sendMessage(msg);
            } else {
                if (mReadStatus) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = WHAT_HANDLER_RECORD;
                    msg.obj = strValue;
                    mHandler.sendMessage(msg);
                }
            }
        }
    }

    @Override
    public void uiGotNotification(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic characteristic) {
        Log.e("===uiGotNotification===", "-----： " + characteristic.getValue() + "-----" + BinHexOctUtil.byte2hex(characteristic.getValue()));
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


    private void bleMissing() {
        Toast.makeText(this, "BLE Hardware is required but not available!", Toast.LENGTH_LONG).show();
    }

    private void addScanningTimeout() {
        // Each call posts a new timeout without removing earlier ones, so several may stop the
        // scan.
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
     * Handles each message reaching MyHandler: fixed lock replies, record chunks, and messages 114
     * and -114.
     */
    @SuppressLint("SetTextI18n")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void disposeData(Message msg) {
        switch (msg.what) {
            case 114:
                // Message 114 carries a ModelLockInfo, which is passed to OrderPayActivity under
                // the key "model".
                ModelLockInfo modelLockInfo = (ModelLockInfo) msg.obj;
                Bundle bundle = new Bundle();
                bundle.putSerializable("model", modelLockInfo);
                mStepStatus = 8;
                ToastUtil.showMsg(getString(R.string.custom_lock_success));
                SimpleDialog.cancelLoadingHintDialog();
                // The toast and dialog cancel run on every 114 message, but OrderPayActivity opens
                // and action_bluetooth_custom_lock is broadcast only once.
                if (!mCustomLock) {
                    mCustomLock = true;
                    Intent intent = new Intent(this, OrderPayActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                    Intent broadcastIntent = new Intent();
                    broadcastIntent.setAction("action_bluetooth_custom_lock");
                    sendBroadcast(broadcastIntent);
                }

                break;
            case WHAT_HANDLER_CUSTOMLOCK:
                notificationState = true;
                String strValue = (String) msg.obj;
                // The first fixed reply closes the screen with a hint. The other two request the
                // server once, using the start time saved in preferences (the current time if none
                // is saved) and mRrouteEndTime, which stays empty if no record was parsed.
                if (strValue.equals(DATA_HEADER + "01980098")) {
                    ToastUtil.showMsg(getString(R.string.please_custom_lock_to_end_the_billing));
                    finish();
                } else if (strValue.equals(DATA_HEADER + "009999") || strValue.equals(DATA_HEADER + "01980199")) {
                    if (mRequestCustomLockStatus) {
                        mRequestCustomLockStatus = false;
                        mStepStatus = 7;
                        String start_time = PreferenceUtil.getString("key_app_bike_start_time", DateUtil.getStringDate());
                        String end_time = mRrouteEndTime;
                        HttpParameterUtil.getInstance().requestBikeLock(mBikeId, "" + mDistance, start_time, end_time, mHandler);
                    }

                }
                break;
            case WHAT_HANDLER_RECORD:
                mTradingRecord += msg.obj.toString();
                // A chunk shorter than 40 hex characters is the last of a record, so a
                // 104-character record arrives as 40 + 40 + 24.
                if (msg.obj.toString().length() < 40) {
                    mReadStatus = false;
                    LogUtil.e("--交易记录--", mTradingRecord);
                    // When characters 8 to 10 are "00", the first time sends the fixed raw command
                    // and re-requests the record after 3 s, and the second time gives up with a
                    // hint and closes. Records of any length other than 104 are ignored and
                    // reading stays off.
                    if (mTradingRecord.length() == 104 && mTradingRecord.substring(8, 10).equals("00")) {
                        mLockStatusCount++;
                        if (mLockStatusCount <= 1) {
                            sendBleData("-1", "7b5b048f5aaa5aaa8f");
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mReadStatus = true;
                                    mTradingRecord = "";
                                    sendBleData(FUNCTION_CUSTOMLOCK, "");
                                }
                            }, 3000);
                        } else {
                            ToastUtil.showMsg(getString(R.string.please_custom_lock_to_end_the_billing));
                            finish();
                        }

                    } else if (mTradingRecord.length() == 104) {
                        mStepStatus = 4;
                        // Characters 10 to 56 (46 hex characters, 23 bytes) are echoed back under
                        // FUNCTION_CUSTOMLOCK. Characters 56 to 64 form an 8-digit hex number
                        // converted to decimal, so "0000000a" becomes "10".
                        String text = mTradingRecord.substring(10, 56);
                        String recordTimeOx = mTradingRecord.substring(56, 64);
                        mRrouteEndTime = new BigInteger(recordTimeOx, 16).toString();
                        LogUtil.e("==text==", text);
                        sendBleData(FUNCTION_CUSTOMLOCK, text);
                        // The buffer is cleared and reading re-enabled before the follow-up empty
                        // request 80 ms later, so that its reply starts a fresh record.
                        mTradingRecord = "";
                        mReadStatus = true;
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sendBleData(FUNCTION_CUSTOMLOCK, "");
                            }
                        }, 80);
                    }
                }
                break;
            case -114:
                // Message -114 carries a String, shown as a toast before the screen closes.
                SimpleDialog.cancelLoadingHintDialog();
                ToastUtil.showMsg((String) msg.obj);
                finish();
                break;
        }
    }

    //获取notification特征
    private BluetoothGattCharacteristic getNotificationForCharacteristic() {
        // Searches only the first cached service whose UUID string contains "6e400001" and returns
        // its first characteristic whose UUID contains "0003", or null if there is none. The
        // caller must ensure that mBleWrapper and its cached services are non-null.
        BluetoothGattCharacteristic mBgc = null;
        for (int i = 0; i < mBleWrapper.getCachedServices().size(); i++) {
            BluetoothGattService bgs = mBleWrapper.getCachedServices().get(i);
            if (!bgs.getUuid().toString().contains("6e400001")) {
                continue;
            }
            for (int i1 = 0; i1 < bgs.getCharacteristics().size(); i1++) {
                BluetoothGattCharacteristic characteristic = bgs.getCharacteristics().get(i1);
                if (characteristic.getUuid().toString().contains("0003")) {
                    mBgc = bgs.getCharacteristics().get(i1);
                    return mBgc;
                }
            }
            // Stops after the first matching service even when that service lacked the
            // characteristic.
            break;
        }
        return mBgc;
    }

    //获取可操作特征
    private BluetoothGattCharacteristic getWriteForCharacteristic() {
        // Same search as getNotificationForCharacteristic, but for a characteristic whose UUID
        // contains "0002"; sendBleData writes through it.
        BluetoothGattCharacteristic mBgc = null;
        for (int i = 0; i < mBleWrapper.getCachedServices().size(); i++) {
            BluetoothGattService bgs = mBleWrapper.getCachedServices().get(i);
            if (!bgs.getUuid().toString().contains("6e400001")) {
                continue;
            }

            for (int i1 = 0; i1 < bgs.getCharacteristics().size(); i1++) {
                BluetoothGattCharacteristic characteristic = bgs.getCharacteristics().get(i1);
                if (characteristic.getUuid().toString().contains("0002")) {
                    mBgc = bgs.getCharacteristics().get(i1);
                    return mBgc;
                }
            }
            break;
        }
        return mBgc;
    }

    /**
     * Holds the activity weakly so that queued messages and delayed runnables do not keep a
     * finished activity in memory; messages arriving after it has been collected are dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<DialogCustomLockWaitingActivity> mActivity;

        MyHandler(DialogCustomLockWaitingActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mActivity.get() != null) {
                mActivity.get().disposeData(msg);
            }
        }
    }
}
