/*
 * Shows a dialog-style screen that scans for Bluetooth locks for ten seconds, lists each lock
 * once, and asks the server about the one picked. onCreate starts the legacy LE scan and posts
 * mStopTask to end it. Scan results move to the UI thread and go to addDevice, which filters by
 * name and fills mDevices and the list adapter in the same order. A click stops the scan, shows a
 * loading dialog and sends requestBikeBluetooth, whose reply reaches disposeData through MyHandler
 * as what 139 or -139. A matching reply broadcasts the begin-billing action, opens
 * NokeUnlockWaitingActivity with the bike and lock numbers, and closes this screen.
 */
package com.welteza.qihuan.dialog;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welteza.qihuan.MyApplication;
import com.welteza.qihuan.R;
import com.welteza.qihuan.activity.BaseActivity;
import com.welteza.qihuan.model.ModelBluetoothInfo;
import com.welteza.qihuan.nokelock.NokeUnlockWaitingActivity;
import com.welteza.qihuan.okhttp.HttpParameterUtil;
import com.welteza.qihuan.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Unlock by Bluetooth from the scan screen: scans 10 s for lock devices named "GK-" + 12-digit
 * lock number (+ voltage), lists them, and for the picked one asks the server for its bike
 * (car/getBluetooth by lock number and MAC) and opens the Bluetooth unlock screen.
 */
public class DialogBluetoothActivity extends BaseActivity {

    /**
     * Scan length in milliseconds.
     */
    private static final long SCAN_PERIOD = 10 * 1000;

    private BluetoothAdapter mBluetoothAdapter;
    private boolean mScanning;
    /**
     * Set in onDestroy, so a server reply arriving afterwards does not open the unlock screen.
     */
    private boolean mFinished;
    /**
     * Index-matched with the entries of mAdapter, so a clicked list position picks the same
     * device.
     */
    private final ArrayList<BluetoothDevice> mDevices = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private View pbScan;
    private TextView tvHint;
    private TextView tvTitle;

    private MyHandler mHandler = new MyHandler(this);

    /**
     * A static class with a weak reference, so queued messages and the posted stop task do not
     * keep a closed activity alive. Messages that arrive after it is gone are dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<DialogBluetoothActivity> mActivity;

        MyHandler(DialogBluetoothActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mActivity.get() != null) mActivity.get().disposeData(msg);
        }
    }

    private final BluetoothAdapter.LeScanCallback mScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            // onLeScan can run off the main thread, so the list and views are touched only on the
            // UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    addDevice(device);
                }
            });
        }
    };

    private final Runnable mStopTask = new Runnable() {
        @Override
        public void run() {
            stopScan();
            pbScan.setVisibility(View.GONE);
            // With devices found, the pick hint set by addDevice stays in place.
            if (mDevices.isEmpty()) tvHint.setText(R.string.bluetooth_none_found);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bluetooth);
        MyApplication.instance.addActivity(this);

        tvTitle = (TextView) findViewById(R.id.tv_bluetooth_title);
        pbScan = findViewById(R.id.pb_bluetooth_scan);
        tvHint = (TextView) findViewById(R.id.tv_bluetooth_hint);
        ListView lvLocks = (ListView) findViewById(R.id.lv_bluetooth_locks);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        lvLocks.setAdapter(mAdapter);
        lvLocks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                stopScan();
                // The pending stop task is removed so it cannot run later over the loading state.
                mHandler.removeCallbacks(mStopTask);
                pbScan.setVisibility(View.GONE);
                BluetoothDevice device = mDevices.get(position);
                SimpleDialog.showLoadingHintDialog(DialogBluetoothActivity.this, 4);
                // The name passed the checks in addDevice, so characters 3 to 14 are the 12-digit
                // lock number, e.g. "GK-123456789012" gives "123456789012".
                HttpParameterUtil.getInstance().requestBikeBluetooth("",
                        device.getName().substring(3, 15), device.getAddress(), mHandler);
            }
        });
        findViewById(R.id.tv_bluetooth_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            ToastUtil.showMsg(getString(R.string.dont_support_bluetooth_lock_hints));
            finish();
            return;
        }
        if (!mBluetoothAdapter.isEnabled()) {
            pbScan.setVisibility(View.GONE);
            tvHint.setText(R.string.open_phone_bluetooth);
            // The radio is asked to turn on, but no scan or stop task is started, so this screen
            // only shows the hint.
            mBluetoothAdapter.enable();
            return;
        }
        // startLeScan returns false when the scan could not start; mScanning then stays false and
        // stopScan skips stopLeScan.
        mScanning = mBluetoothAdapter.startLeScan(mScanCallback);
        // Posted even when the start failed, so the progress bar is still hidden after ten
        // seconds.
        mHandler.postDelayed(mStopTask, SCAN_PERIOD);
    }

    @Override
    protected void onDestroy() {
        mFinished = true;
        // The stop task is removed and the scan stopped, so neither outlives the screen.
        mHandler.removeCallbacks(mStopTask);
        stopScan();
        SimpleDialog.cancelLoadingHintDialog();
        super.onDestroy();
    }

    private void disposeData(Message msg) {
        // Any reply closes the loading dialog, success or error.
        SimpleDialog.cancelLoadingHintDialog();
        switch (msg.what) {
            case 139:
                ModelBluetoothInfo info = (ModelBluetoothInfo) msg.obj;
                // Only a bike that has Bluetooth ("1") and uses the "NoteLock" protocol leads on;
                // anything else shows the unknown-protocol toast.
                if ("1".equals(info.getHasBluetooth()) && "NoteLock".equals(info.getProtocol())) {
                    if (mFinished) return;
                    Intent broadcastIntent = new Intent();
                    broadcastIntent.setAction("action_bike_begin_billing");
                    sendBroadcast(broadcastIntent);
                    Intent intent = new Intent(this, NokeUnlockWaitingActivity.class);
                    // The unlock screen reuses this screen's title.
                    intent.putExtra("title", tvTitle.getText().toString());
                    intent.putExtra("bikeNo", info.getBikeNumber());
                    intent.putExtra("lockNumber", info.getLockNunber());
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtil.showMsg(getString(R.string.bluetooth_protocol_unknown));
                }
                break;
            case -139:
                // For -139 the message object is the error text to show.
                ToastUtil.showMsg((String) msg.obj);
                break;
        }
    }

    /**
     * Lists each lock once; the name must hold "GK-" and the 12-digit lock number.
     */
    private void addDevice(BluetoothDevice device) {
        String name = device.getName();
        // Rejects nameless devices and names that cannot hold "GK-" plus 12 digits, i.e. shorter
        // than 15 characters.
        if (name == null || name.length() < 15 || !name.startsWith("GK-")) return;
        // Each device is listed once, deduplicated by MAC address; repeated advertisements from
        // the same lock are ignored.
        for (BluetoothDevice known : mDevices) {
            if (known.getAddress().equals(device.getAddress())) return;
        }
        mDevices.add(device);
        // The row shows the lock number only, not the whole advertised name.
        mAdapter.add(getString(R.string.bluetooth_lock_item, name.substring(3, 15)));
        tvHint.setText(R.string.bluetooth_pick_lock);
    }

    private void stopScan() {
        // Also guards against a second stop after onDestroy or a click has already stopped the
        // scan.
        if (mScanning && mBluetoothAdapter != null) {
            mBluetoothAdapter.stopLeScan(mScanCallback);
            mScanning = false;
        }
    }
}
