// Stand-in for the bike lock device (a Bluetooth LE lock), reached through Robolectric's Bluetooth shadows.
package lock;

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
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static org.robolectric.Shadows.shadowOf;

/**
 * A lock in range of the phone. It advertises as "GK-" + lock number + its voltage (hundredths of a
 * volt, e.g. "GK-E895B187706D412"), accepts GATT connections through the app's real
 * BluetoothDevice.connectGatt, and offers service 6e400001: frames are written to characteristic
 * 6e400002, replies come as notifications of 6e400003 (once enabled through its 2902 descriptor),
 * in pieces of at most 20 bytes.
 * <p>
 * Frame (as hex): 7b5b, length (payload bytes), function, payload, checksum = XOR of the function
 * and payload bytes. Frames with a wrong checksum are dropped. The lock answers:
 * <ul>
 * <li>61 query: 91 with state (01 shut, 00 open), voltage (2 bytes), 00 usable (01 not), and a 4-byte
 * random number (one per connection).</li>
 * <li>62 unlock, payload key index + "0" and phone (6 bytes) + time (hex seconds) + password
 * (16 bytes, AES-128/ECB of the random number zero padded, under the lock key): 92 with 00 opened
 * (or already open), 01 no random number asked on this connection, fa wrong key index or short
 * payload, fb wrong password. Opening adds an unlock record.</li>
 * <li>68 without payload, read the newest record: 98 with state + the record (46 bytes: password 16,
 * phone 6, operation 01 unlock / 02 lock, time 4, voltage 2, 17 zero bytes); when there is none,
 * 99 without payload if shut, else 98 00.</li>
 * <li>68 with a record's first 23 bytes: that record is deleted; 98 with the state.</li>
 * <li>Other functions (e.g. 8f) are kept in the frame log without a reply.</li>
 * </ul>
 */
public class LockDevice {
    private static final UUID SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID WRITE = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID NOTIFY = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int RSSI = -60;
    private static final int VOLTAGE = 412;

    public final String mac;
    private final byte[] key;
    private final String keyIndex;
    private final BluetoothAdapter adapter;
    private final BluetoothDevice device;
    private final ScanResult advert;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final SecureRandom randoms = new SecureRandom();

    private boolean shut = true;
    /** A lock out of order reports itself not usable (tests set this). */
    public boolean usable = true;
    private final List<byte[]> records = new ArrayList<>();   // oldest first
    private final List<String> frames = new ArrayList<>();    // every complete frame got, as hex
    private byte[] ridePassword = new byte[16];                // of the unlock that opened the lock
    private byte[] ridePhone = new byte[6];

    /**
     * Puts a shut lock in range: the phone's Bluetooth (LE) is switched on, scans report the lock
     * from now on, and a connection to mac reaches it. keyHex is its AES key (32 hex), keyIndex
     * the index the server hands out with passwords for it (e.g. "01"). The unlock screens match
     * the first 15 characters of the name, so they find only 12-character lock numbers.
     */
    public static LockDevice install(Context context, String lockNumber, String mac, String keyHex, String keyIndex) {
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        LockDevice lock = new LockDevice(adapter, lockNumber, mac.toUpperCase(Locale.ROOT), keyHex, keyIndex);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(lock.advert);
        lock.advertise();
        return lock;
    }

    private LockDevice(BluetoothAdapter adapter, String lockNumber, String mac, String keyHex, String keyIndex) {
        this.adapter = adapter;
        this.mac = mac;
        String name = "GK-" + lockNumber + VOLTAGE;
        this.key = bytes(keyHex);
        this.keyIndex = keyIndex.toLowerCase(Locale.ROOT);
        device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_LE);
        shadowOf(device).setGattConnectionInterceptor(gatt -> new Link(gatt));
        // Advertisement: flags, complete local name, 128-bit service UUID.
        byte[] nameBytes = name.getBytes(StandardCharsets.US_ASCII);
        ByteArrayOutputStream ad = new ByteArrayOutputStream();
        ad.write(2);
        ad.write(0x01);
        ad.write(0x06);
        ad.write(nameBytes.length + 1);
        ad.write(0x09);
        ad.write(nameBytes, 0, nameBytes.length);
        ad.write(17);
        ad.write(0x07);
        for (int i = 15; i >= 0; i--) {   // little-endian
            long half = i >= 8 ? SERVICE.getMostSignificantBits() : SERVICE.getLeastSignificantBits();
            ad.write((int) (half >>> (8 * (i % 8))));
        }
        advert = new ScanResult(device, ScanRecord.parseFromBytes(ad.toByteArray()), RSSI, SystemClock.elapsedRealtimeNanos());
    }

    /** Sends one advertisement to every scan running now (scans started later see the lock anyway). */
    private void advertise() {
        byte[] record = advert.getScanRecord().getBytes();
        for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            callback.onLeScan(device, RSSI, record);
        }
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        for (ScanCallback callback : new ArrayList<>(shadowOf(scanner).getScanCallbacks())) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, advert);
        }
    }

    /** The rider pushes the lock shut: an open lock shuts and adds a lock record. */
    public void closeByHand() {
        if (!shut) {
            shut = true;
            addRecord(0x02, System.currentTimeMillis() / 1000);
        }
    }

    public boolean isShut() {
        return shut;
    }

    /** Every complete frame the lock got, as lowercase hex, oldest first. */
    public List<String> receivedFrames() {
        return new ArrayList<>(frames);
    }

    /** The records not yet deleted by the app (46 bytes each, as hex), oldest first. */
    public List<String> records() {
        List<String> list = new ArrayList<>();
        for (byte[] r : records) list.add(hex(r));
        return list;
    }

    private void addRecord(int operation, long time) {
        byte[] r = new byte[46];
        System.arraycopy(ridePassword, 0, r, 0, 16);
        System.arraycopy(ridePhone, 0, r, 16, 6);
        r[22] = (byte) operation;
        for (int i = 0; i < 4; i++) r[23 + i] = (byte) (time >>> (24 - 8 * i));
        r[27] = (byte) (VOLTAGE >> 8);
        r[28] = (byte) VOLTAGE;
        records.add(r);
    }

    /** The reply frame to one frame from the app, or null for none. */
    private byte[] answer(Link link, int function, byte[] payload) {
        byte state = (byte) (shut ? 1 : 0);
        switch (function) {
            case 0x61:
                if (link.random == null) {
                    link.random = new byte[4];
                    randoms.nextBytes(link.random);
                }
                return frame(0x91, join(new byte[]{state, (byte) (VOLTAGE >> 8), (byte) VOLTAGE, (byte) (usable ? 0 : 1)}, link.random));
            case 0x62:
                return frame(0x92, new byte[]{(byte) unlock(link, hex(payload))});
            case 0x68:
                if (payload.length == 0) {
                    if (records.isEmpty()) return shut ? frame(0x99, new byte[0]) : frame(0x98, new byte[]{state});
                    return frame(0x98, join(new byte[]{state}, records.get(records.size() - 1)));
                }
                for (int i = records.size() - 1; i >= 0; i--) {
                    if (Arrays.equals(Arrays.copyOf(records.get(i), 23), payload)) {
                        records.remove(i);
                        break;
                    }
                }
                return frame(0x98, new byte[]{state});
            default:
                return null;
        }
    }

    /** Checks an unlock payload and opens; the result code of the 92 reply. */
    private int unlock(Link link, String p) {
        int k = keyIndex.length();
        if (p.length() < k + 12 + 32 || !p.startsWith(keyIndex)) return 0xfa;
        if (link.random == null) return 0x01;
        String time = p.substring(k + 12, p.length() - 32);
        byte[] password = bytes(p.substring(p.length() - 32));
        if (!Arrays.equals(password, encrypt(link.random))) return 0xfb;
        if (shut) {
            shut = false;
            ridePassword = password;
            ridePhone = bytes(p.substring(k, k + 12));
            if (time.length() > 8) time = time.substring(time.length() - 8);
            addRecord(0x01, time.isEmpty() ? System.currentTimeMillis() / 1000 : Long.parseLong(time, 16));
        }
        return 0x00;
    }

    private byte[] encrypt(byte[] random) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return c.doFinal(Arrays.copyOf(random, 16));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * One GATT connection as the lock sees it: it offers the lock's service to the app's
     * BluetoothGatt, passes the app's writes to the lock and sends the replies as notifications.
     * It sits between Robolectric's ShadowBluetoothGatt and the app's callback, passing on the
     * callbacks the app's requests bring.
     */
    private class Link extends BluetoothGattCallback {
        final BluetoothGatt gatt;
        final ShadowBluetoothGatt shadow;
        final BluetoothGattCallback app;
        final BluetoothGattCharacteristic write, notify;
        final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        boolean notifying;
        byte[] random;

        Link(BluetoothGatt gatt) {
            this.gatt = gatt;
            shadow = shadowOf(gatt);
            app = shadow.getGattCallback();
            BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            write = new BluetoothGattCharacteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE
                    | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE);
            notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
            notify.addDescriptor(new BluetoothGattDescriptor(CCC, BluetoothGattDescriptor.PERMISSION_READ
                    | BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(write);
            service.addCharacteristic(notify);
            shadow.setGattCallback(this);
            shadow.addDiscoverableService(service);
            shadow.allowCharacteristicNotification(notify);
            // The connection comes up after connectGatt has returned, as on a phone.
            main.post(() -> {
                if (!shadow.isClosed()) shadow.notifyConnection(mac);
            });
        }

        private void received(byte[] data) {
            buffer.write(data, 0, data.length);
            byte[] b = buffer.toByteArray();
            int at = 0;
            while (true) {
                while (at < b.length && (b[at] != 0x7b || (at + 1 < b.length && b[at + 1] != 0x5b))) at++;
                if (b.length - at < 5 || b.length - at < 5 + (b[at + 2] & 0xff)) break;
                byte[] f = Arrays.copyOfRange(b, at, at + 5 + (b[at + 2] & 0xff));
                at += f.length;
                frames.add(hex(f));
                byte[] payload = Arrays.copyOfRange(f, 4, f.length - 1);
                if (xor(f[3], payload) != f[f.length - 1]) continue;
                byte[] reply = answer(this, f[3] & 0xff, payload);
                if (reply != null) send(reply);
            }
            buffer.reset();
            buffer.write(b, at, b.length - at);
        }

        private void send(byte[] frame) {
            for (int i = 0; i < frame.length; i += 20) {
                final byte[] piece = Arrays.copyOfRange(frame, i, Math.min(frame.length, i + 20));
                main.post(() -> {
                    if (!notifying || !shadow.isConnected() || shadow.isClosed()) return;
                    // The form Android 13 and later call (the host runs Android 15).
                    app.onCharacteristicChanged(gatt, notify, piece);
                });
            }
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) notifying = false;
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            app.onCharacteristicWrite(g, ch, status);
            if (ch == write && status == BluetoothGatt.GATT_SUCCESS) received(ch.getValue());
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            if (d.getCharacteristic() == notify && CCC.equals(d.getUuid())) {
                notifying = Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            }
            app.onDescriptorWrite(g, d, status);
        }
    }

    private static byte[] frame(int function, byte[] payload) {
        byte[] f = new byte[5 + payload.length];
        f[0] = 0x7b;
        f[1] = 0x5b;
        f[2] = (byte) payload.length;
        f[3] = (byte) function;
        System.arraycopy(payload, 0, f, 4, payload.length);
        f[f.length - 1] = xor((byte) function, payload);
        return f;
    }

    private static byte xor(byte function, byte[] payload) {
        int x = function & 0xff;
        for (byte b : payload) x ^= b & 0xff;
        return (byte) x;
    }

    private static byte[] join(byte[] a, byte[] b) {
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    private static byte[] bytes(String hex) {
        byte[] r = new byte[hex.length() / 2];
        for (int i = 0; i < r.length; i++) r[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return r;
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }
}
