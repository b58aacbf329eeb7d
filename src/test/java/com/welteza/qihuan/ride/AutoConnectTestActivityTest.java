package com.welteza.qihuan.ride;

import android.content.Intent;
import android.widget.EditText;

import com.welteza.qihuan.R;
import com.welteza.qihuan.ble.AutoConnectTestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import lock.LockDevice;

import static android.os.Looper.getMainLooper;
import static com.welteza.qihuan.ride.NokeUnlockWaitingActivityTest.KEY_105;
import static com.welteza.qihuan.ride.NokeUnlockWaitingActivityTest.LOCK_105;
import static com.welteza.qihuan.ride.NokeUnlockWaitingActivityTest.MAC_105;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The test screen finds the lock, connects, gets the key for its random number and opens it. */
@RunWith(RobolectricTestRunner.class)
public class AutoConnectTestActivityTest extends RideTestBase {

    @Test
    public void theTestScreenUnlocksTheLockAndReadsItsRecord() {
        logIn("13800006001");   // the app sends requests within a session only
        LockDevice lock = LockDevice.install(app, LOCK_105, MAC_105, KEY_105, "01");
        AutoConnectTestActivity screen = open(AutoConnectTestActivity.class, new Intent(app, AutoConnectTestActivity.class));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));   // wrapper after 1 s, notifications again after 3.6 s

        screen.findViewById(R.id.btn_unlock).performClick();
        runUntil(() -> "开锁成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(lock.isShut());
        assertEquals("7b5b01920092", ((EditText) screen.findViewById(R.id.et_callback)).getText().toString());

        screen.findViewById(R.id.btn_lock).performClick();
        String unlockRecord = lock.records().get(0);
        runUntil(() -> ((EditText) screen.findViewById(R.id.et_lock_record)).getText().toString().contains(unlockRecord.substring(0, 20)));
        assertTrue(unlockRecord.startsWith("01", 44));   // an unlock by phone 018900001111
        assertTrue(unlockRecord.startsWith("018900001111", 32));
        // The unlock's time, as the lock keeps it, is now in epoch seconds.
        assertEquals(System.currentTimeMillis() / 1000, Long.parseLong(unlockRecord.substring(46, 54), 16), 60);
    }

    @Test
    public void theKeyComingAfterTheScreenIsClosedIsDropped() throws InterruptedException {
        logIn("13800006002");
        LockDevice.install(app, LOCK_105, MAC_105, KEY_105, "01");
        ActivityController<AutoConnectTestActivity> controller = Robolectric.buildActivity(AutoConnectTestActivity.class,
                new Intent(app, AutoConnectTestActivity.class)).setup();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        controller.get().findViewById(R.id.btn_unlock).performClick();
        shadowOf(getMainLooper()).idle();   // the lock's random number goes to the server for the key
        controller.pause().stop().destroy();
        shadowOf(getMainLooper()).idle();
        for (int i = 0; i < 3000 && shadowOf(getMainLooper()).isIdle(); i++) Thread.sleep(10);
        shadowOf(getMainLooper()).idle();   // the key's reply: no lock to send it to now
    }
}
