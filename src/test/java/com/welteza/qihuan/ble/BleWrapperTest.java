package com.welteza.qihuan.ble;

import android.app.Activity;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.welteza.qihuan.utils.BinHexOctUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import lock.LockDevice;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** BleWrapper against the lock stand-in, and the frame rule the screens build (length, function, payload, XOR). */
@RunWith(RobolectricTestRunner.class)
public class BleWrapperTest {
    private final List<String> events = new ArrayList<>();
    private final BleWrapperUiCallbacks ui = (BleWrapperUiCallbacks) Proxy.newProxyInstance(
            BleWrapperUiCallbacks.class.getClassLoader(), new Class<?>[]{BleWrapperUiCallbacks.class}, (proxy, method, args) -> {
                if (method.getName().equals("uiDeviceFound")) events.add("found " + ((android.bluetooth.BluetoothDevice) args[0]).getName());
                else if (method.getName().equals("uiNewValueForCharacteristic")) events.add("value " + args[4]);
                else if (method.getDeclaringClass() == BleWrapperUiCallbacks.class) events.add(method.getName());
                return null;
            });

    @Test
    public void itFindsConnectsDiscoversAndExchangesFramesWithTheLock() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LockDevice lock = LockDevice.install(activity, "E895B187706D", "C8:FD:19:00:01:05", "3a6f1c9e5b2d48f07e1a9c3b5d7f2e41", "01");
        BleWrapper wrapper = new BleWrapper(activity, ui);
        assertTrue(wrapper.checkBleHardwareAvailable());
        assertTrue(wrapper.initialize());
        wrapper.startScanning();
        waitFor("found GK-E895B187706D412");
        wrapper.stopScanning();

        assertTrue(wrapper.connect(lock.mac));
        waitFor("uiAvailableServices");
        assertTrue(wrapper.isConnected());
        BluetoothGattService service = wrapper.getCachedServices().get(0);
        BluetoothGattCharacteristic write = service.getCharacteristic(LockDevice.WRITE);
        wrapper.setNotificationForCharacteristic(service.getCharacteristic(LockDevice.NOTIFY), true);

        // A frame with its XOR checksum is answered; one with a wrong checksum is not.
        wrapper.writeDataToCharacteristic(write, BinHexOctUtil.getHexBytes(frame("68", "")));
        waitFor("value 7b5b009999");
        assertTrue(events.contains("uiSuccessfulWrite"));
        events.clear();
        wrapper.writeDataToCharacteristic(write, BinHexOctUtil.getHexBytes("7b5b01610062"));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        for (String event : events) assertFalse(event, event.startsWith("value"));
        wrapper.writeDataToCharacteristic(write, BinHexOctUtil.getHexBytes(frame("61", "00")));
        waitFor("value 7b5b0891");

        wrapper.close();
        assertFalse(wrapper.isConnected());
        assertEquals(null, wrapper.getCachedServices());
    }

    @Test
    public void theChecksumIsTheXorOfFunctionAndPayloadAsTwoHexDigits() {
        assertEquals("61", BinHexOctUtil.xor("6100"));
        assertEquals("68", BinHexOctUtil.xor("68"));
        assertEquals("0b", BinHexOctUtil.xor("6269"));
        assertArrayEquals(new byte[]{0x7b, (byte) 0xfa}, BinHexOctUtil.getHexBytes("7bfa"));
        assertEquals("7bfa", BinHexOctUtil.byte2hex(new byte[]{0x7b, (byte) 0xfa}));
        try {
            BinHexOctUtil.getHexBytes("7b5");
            fail("odd hex");
        } catch (IllegalArgumentException expected) {
            // half a byte is no frame
        }
    }

    /** A frame as the unlock screens build it: 7b5b, payload length, function, payload, checksum. */
    private static String frame(String function, String payload) {
        String length = Integer.toHexString(payload.length() / 2);
        return "7b5b" + (length.length() == 1 ? "0" + length : length) + function + payload + BinHexOctUtil.xor(function + payload);
    }

    private void waitFor(String prefix) {
        for (int i = 0; i < 200; i++) {
            for (String event : events) if (event.startsWith(prefix)) return;
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        fail(prefix + " not in " + events);
    }
}
