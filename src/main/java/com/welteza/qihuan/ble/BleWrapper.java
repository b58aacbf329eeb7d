/*
 * Wraps one Bluetooth LE link for an activity. The order of use is initialize, then startScanning,
 * whose results go to uiDeviceFound, then connect, which opens a GATT client. The GATT callback
 * reports the connection and starts service discovery, then caches the services and reports each
 * service and characteristic. After that, setNotificationForCharacteristic and
 * writeDataToCharacteristic act on those characteristics, and incoming values and write outcomes
 * flow back to the same BleWrapperUiCallbacks. The shared state is mBluetoothGatt, the service
 * cache, mConnected and mScanning; close resets the first three.
 */
package com.welteza.qihuan.ble;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;

import com.welteza.qihuan.utils.BinHexOctUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * One Bluetooth LE peripheral for a screen: scans, connects to one address, discovers and caches
 * its services, turns notifications on, writes values, and reports every event to the screen's
 * BleWrapperUiCallbacks.
 */
@SuppressLint("MissingPermission")
public class BleWrapper {
    /** The Client Characteristic Configuration descriptor that switches notifications. */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Source of the system services and the context passed to connectGatt.
     */
    private final Activity mParent;
    private final BleWrapperUiCallbacks mUiCallback;
    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Non-null from connect until close; each method that talks to the device does nothing while
     * it is null.
     */
    private BluetoothGatt mBluetoothGatt;
    /**
     * Null until a discovery succeeds; cleared again by close.
     */
    private List<BluetoothGattService> mBluetoothGattServices;
    /**
     * Written from the GATT callback, which runs off the main thread, and read by isConnected.
     */
    private boolean mConnected;
    private boolean mScanning;

    public BleWrapper(Activity parent, BleWrapperUiCallbacks callback) {
        mParent = parent;
        mUiCallback = callback;
    }

    /** True when the phone has Bluetooth LE and an adapter. */
    public boolean checkBleHardwareAvailable() {
        if (!mParent.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            return false;
        }
        BluetoothManager manager = (BluetoothManager) mParent.getSystemService(Context.BLUETOOTH_SERVICE);
        // The LE feature flag alone is not enough; a manager that returns no adapter also counts
        // as unavailable.
        return manager != null && manager.getAdapter() != null;
    }

    public boolean isBtEnabled() {
        BluetoothManager manager = (BluetoothManager) mParent.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /** Gets the Bluetooth manager and adapter; false when there is none. */
    public boolean initialize() {
        mBluetoothManager = (BluetoothManager) mParent.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = mBluetoothManager == null ? null : mBluetoothManager.getAdapter();
        return mBluetoothAdapter != null;
    }

    /** Starts an LE scan; each advertisement seen goes to uiDeviceFound. Nothing when Bluetooth is off. */
    public void startScanning() {
        // Needs initialize first, or the adapter is null and nothing happens. A second call while
        // scanning is ignored, so the callback is never registered twice.
        if (mScanning || mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            return;
        }
        // The scanner is null while Bluetooth is off.
        BluetoothLeScanner scanner = mBluetoothAdapter.getBluetoothLeScanner();
        if (scanner == null) {
            return;
        }
        // Set first: a result can arrive, and stop the scan, before startScan returns.
        mScanning = true;
        // No filters or settings are given, so every advertisement is reported until stopScanning.
        scanner.startScan(mScanCallback);
    }

    public void stopScanning() {
        if (!mScanning) {
            return;
        }
        // Cleared before stopping, so the flag reads "not scanning" even when the scanner can no
        // longer be reached.
        mScanning = false;
        // The scanner refuses calls once Bluetooth is off; the scan has ended then anyway.
        BluetoothLeScanner scanner = mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()
                ? null : mBluetoothAdapter.getBluetoothLeScanner();
        if (scanner != null) {
            scanner.stopScan(mScanCallback);
        }
    }

    /** Opens a GATT connection to the address; the result comes as uiDeviceConnected. */
    public boolean connect(String deviceAddress) {
        if (mBluetoothAdapter == null || deviceAddress == null) {
            return false;
        }
        // Any earlier client is closed first, so only one is held and events from an old link
        // cannot mix with the new one.
        close();
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(deviceAddress);
        // autoConnect false makes a direct attempt to the device rather than waiting in the
        // background for it to appear.
        mBluetoothGatt = device.connectGatt(mParent, false, mBleCallback);
        // True only means the attempt started; success or failure arrives later through
        // onConnectionStateChange.
        return mBluetoothGatt != null;
    }

    /**
     * Asks the link to drop but keeps mBluetoothGatt. The disconnect is reported through the
     * callback, and close is still needed to release the client.
     */
    public void diconnect() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
        }
    }

    /** Releases the connection; no events follow. */
    public void close() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
        }
        mBluetoothGatt = null;
        mBluetoothGattServices = null;
        // Reset here because after close no disconnect callback arrives to clear it.
        mConnected = false;
    }

    public boolean isConnected() {
        return mConnected;
    }

    /** The services found on the connected device, or null before discovery has finished. */
    public List<BluetoothGattService> getCachedServices() {
        return mBluetoothGattServices;
    }

    /** Turns notifications of the characteristic on or off, on the phone and in the device. */
    public void setNotificationForCharacteristic(BluetoothGattCharacteristic ch, boolean enabled) {
        if (mBluetoothGatt == null || ch == null) {
            return;
        }
        // The local switch: lets the stack pass this characteristic's notifications to the
        // callback.
        mBluetoothGatt.setCharacteristicNotification(ch, enabled);
        // The device side: writing the configuration descriptor tells the peripheral to start or
        // stop sending. A characteristic without this descriptor gets only the local switch.
        BluetoothGattDescriptor descriptor = ch.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        if (descriptor != null) {
            descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            // Android runs one GATT operation at a time, so a write issued before this descriptor
            // write completes can be refused.
            mBluetoothGatt.writeDescriptor(descriptor);
        }
    }

    /** Writes the bytes to the characteristic; the outcome comes as uiSuccessfulWrite or uiFailedWrite. */
    public void writeDataToCharacteristic(BluetoothGattCharacteristic ch, byte[] dataToWrite) {
        if (mBluetoothGatt == null || ch == null) {
            return;
        }
        // The value travels in the characteristic object, so it is set before writeCharacteristic
        // sends it.
        ch.setValue(dataToWrite);
        // False means the write could not be queued, and no onCharacteristicWrite will follow, so
        // the failure is reported at once.
        if (!mBluetoothGatt.writeCharacteristic(ch)) {
            mUiCallback.uiFailedWrite(mBluetoothGatt, mBluetoothGatt.getDevice(), ch.getService(), ch,
                    "Writing to " + ch.getUuid() + " could not start");
        }
    }

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // An advertisement may come without a parsed scan record; the callback then gets null
            // bytes.
            byte[] record = result.getScanRecord() == null ? null : result.getScanRecord().getBytes();
            mUiCallback.uiDeviceFound(result.getDevice(), result.getRssi(), record);
        }
    };

    private final BluetoothGattCallback mBleCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Connection state is taken from newState only; status is not checked.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                mConnected = true;
                mUiCallback.uiDeviceConnected(gatt, gatt.getDevice());
                // Discovery starts right away; its result comes in onServicesDiscovered.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // The client and the service cache are kept; close is still needed to release
                // them.
                mConnected = false;
                mUiCallback.uiDeviceDisconnected(gatt, gatt.getDevice());
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // A failed discovery leaves the cache as it was and reports nothing.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                return;
            }
            BluetoothDevice device = gatt.getDevice();
            mBluetoothGattServices = gatt.getServices();
            mUiCallback.uiAvailableServices(gatt, device, mBluetoothGattServices);
            // Order of reports: the whole service list first, then for each service its
            // characteristic list followed by each characteristic.
            for (BluetoothGattService service : mBluetoothGattServices) {
                mUiCallback.uiCharacteristicForService(gatt, device, service, service.getCharacteristics());
                for (BluetoothGattCharacteristic ch : service.getCharacteristics()) {
                    mUiCallback.uiCharacteristicsDetails(gatt, device, service, ch);
                }
            }
        }

        // Android 13 and later call this form; the value is also kept in ch for getValue().
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic ch, byte[] value) {
            // Also stored in ch, so code that later calls getValue on this characteristic sees the
            // newest bytes.
            ch.setValue(value);
            newValue(gatt, ch, value);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic ch) {
            // The older form: the stack has already placed the value in ch.
            newValue(gatt, ch, ch.getValue());
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic ch, int status) {
            // Write results are sent to the UI callback on the Bluetooth callback thread, as all
            // GATT events here are.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                mUiCallback.uiSuccessfulWrite(gatt, gatt.getDevice(), ch.getService(), ch,
                        "Writing to " + ch.getUuid() + " succeeded");
            } else {
                mUiCallback.uiFailedWrite(gatt, gatt.getDevice(), ch.getService(), ch,
                        "Writing to " + ch.getUuid() + " failed, status " + status);
            }
        }
    };

    /**
     * Turns a received value into the two notification reports, first uiGotNotification and then
     * uiNewValueForCharacteristic.
     */
    private void newValue(BluetoothGatt gatt, BluetoothGattCharacteristic ch, byte[] raw) {
        if (raw == null) {
            // A missing value becomes empty, so the hex text is "" and intValue is 0.
            raw = new byte[0];
        }
        BluetoothDevice device = gatt.getDevice();
        mUiCallback.uiGotNotification(gatt, device, ch.getService(), ch);
        // A new formatter for each value, since SimpleDateFormat is not thread-safe and this runs
        // on the Bluetooth callback thread.
        String timestamp = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date());
        // The mask makes the first byte unsigned, e.g. 0xC8 gives 200 rather than -56.
        int intValue = raw.length > 0 ? raw[0] & 0xff : 0;
        mUiCallback.uiNewValueForCharacteristic(gatt, device, ch.getService(), ch,
                BinHexOctUtil.byte2hex(raw), intValue, raw, timestamp);
    }
}
