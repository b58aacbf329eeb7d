/*
 * onCreate checks the adapter, starts an LE scan with mScanCallback and posts mStopTask to end it
 * after SCAN_PERIOD. Each scan callback hops to the UI thread, where addDevice filters out other
 * devices and duplicates, then appends to mDevices and mAdapter together. Keeping them in step
 * lets a list position select its device. The scan is stopped by the timer, a pick or onDestroy;
 * stopScan's mScanning check makes later stops do nothing.
 */
package com.welteza.qihuan.dialog;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welteza.qihuan.MyApplication;
import com.welteza.qihuan.R;
import com.welteza.qihuan.activity.BaseActivity;
import com.welteza.qihuan.utils.ToastUtil;

import java.util.ArrayList;

/**
 * Scans for nearby Bluetooth bike locks (LE devices named "GK-" + lock number) for 10 s and lists
 * them. Picking one returns RESULT_OK with its "name" and "address"; cancel returns nothing.
 */
public class DialogScanBleActivity extends BaseActivity {

    /**
     * 10 * 1000 = 10000 ms, the delay handed to postDelayed.
     */
    private static final long SCAN_PERIOD = 10 * 1000;

    private BluetoothAdapter mBluetoothAdapter;
    /**
     * True only after startLeScan reported success and before any stop, so stopLeScan runs at most
     * once per started scan.
     */
    private boolean mScanning;
    private final Handler mHandler = new Handler();
    /**
     * Index i here is row i of mAdapter because addDevice adds to both at once; onItemClick relies
     * on that.
     */
    private final ArrayList<BluetoothDevice> mDevices = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private View pbScan;
    private TextView tvEmpty;

    private final BluetoothAdapter.LeScanCallback mScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            // onLeScan is not guaranteed to arrive on the main thread, while the adapter and views
            // must only be changed there.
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
            // Once the timer fires, the progress bar goes away; the empty text shows only if no
            // lock was found.
            tvEmpty.setVisibility(mDevices.isEmpty() ? View.VISIBLE : View.GONE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_scan_ble);
        MyApplication.instance.addActivity(this);

        pbScan = findViewById(R.id.pb_scan_ble);
        tvEmpty = (TextView) findViewById(R.id.tv_scan_ble_empty);
        ListView lvBle = (ListView) findViewById(R.id.lv_scan_ble);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        lvBle.setAdapter(mAdapter);
        lvBle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The scan is stopped before the result is sent, so no callback runs while the
                // dialog closes.
                stopScan();
                BluetoothDevice device = mDevices.get(position);
                Intent data = new Intent();
                data.putExtra("name", device.getName());
                data.putExtra("address", device.getAddress());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        findViewById(R.id.tv_scan_ble_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // With no Bluetooth hardware or Bluetooth off, the dialog toasts and closes; return keeps
        // the scan and timer from starting. onDestroy's stopScan then does nothing, since
        // mScanning is false.
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            ToastUtil.showMsg(getString(R.string.bluetooth_unavailable));
            finish();
            return;
        }
        // If startLeScan returns false, mScanning stays false, but the timer still fires after 10
        // s to hide the bar and show the empty text.
        mScanning = mBluetoothAdapter.startLeScan(mScanCallback);
        mHandler.postDelayed(mStopTask, SCAN_PERIOD);
    }

    @Override
    protected void onDestroy() {
        // The pending timer is removed first, so mStopTask cannot touch views after the activity
        // is gone.
        mHandler.removeCallbacks(mStopTask);
        stopScan();
        super.onDestroy();
    }

    private void addDevice(BluetoothDevice device) {
        String name = device.getName();
        // "GK-0815" passes; unnamed devices and any other names are dropped.
        if (name == null || !name.startsWith("GK-"))
            return;
        // Scans report the same device many times, so each one is matched by MAC address and only
        // its first report is added.
        for (BluetoothDevice known : mDevices) {
            if (known.getAddress().equals(device.getAddress()))
                return;
        }
        mDevices.add(device);
        mAdapter.add(name + "\n" + device.getAddress());
        tvEmpty.setVisibility(View.GONE);
    }

    private void stopScan() {
        if (mScanning && mBluetoothAdapter != null) {
            mBluetoothAdapter.stopLeScan(mScanCallback);
            mScanning = false;
        }
    }
}
