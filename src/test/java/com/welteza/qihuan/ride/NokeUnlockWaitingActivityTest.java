/*
 * Tests NokeUnlockWaitingActivity, the screen that opens a Bluetooth lock after the keypad unlock.
 * LockDevice.install puts a lock in range with its id, address, key and a two-digit value. The
 * tests follow the screen to BillingActivity and check what the lock received, what the server
 * recorded and whether a ride runs. Other cases leave out the lock so the GPRS command path runs,
 * mark the lock unusable, give it a key other than the server's, or leave the bike with no way to
 * open so the 20 s deadline fires. The three constants are shared with the other ride tests.
 */
package com.welteza.qihuan.ride;

import android.content.Intent;
import android.os.SystemClock;
import android.widget.ProgressBar;

import com.welteza.qihuan.R;
import com.welteza.qihuan.activity.BillingActivity;
import com.welteza.qihuan.model.ModelUnlock;
import com.welteza.qihuan.nokelock.NokeUnlockWaitingActivity;
import com.welteza.qihuan.okhttp.HttpParameterUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import lock.LockDevice;
import server.ServerState;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Unlocking a Bluetooth lock (records, key, unlock frame), the GPRS path, failures and the deadline. */
@RunWith(RobolectricTestRunner.class)
public class NokeUnlockWaitingActivityTest extends RideTestBase {
    /**
     * The lock id, Bluetooth address and key of the lock on bike 1000105. Other ride test classes
     * use them through static imports.
     */
    static final String LOCK_105 = "E895B187706D", MAC_105 = "C8:FD:19:00:01:05", KEY_105 = "3a6f1c9e5b2d48f07e1a9c3b5d7f2e41";

    @Test
    public void theLockInRangeOpensWithTheServersKeyAndTheRideBegins() {
        ServerState.User user = rider("13800003001");
        LockDevice lock = LockDevice.install(app, LOCK_105, MAC_105, KEY_105, "01");
        Intent noke = unlockByKeypad("1000105");
        // For this bike the keypad unlock opens the Bluetooth waiting screen rather than billing.
        assertEquals(NokeUnlockWaitingActivity.class.getName(), noke.getComponent().getClassName());
        Intent billing = awaitStarted(open(NokeUnlockWaitingActivity.class, noke));

        assertEquals(BillingActivity.class.getName(), billing.getComponent().getClassName());
        assertEquals("1000105", billing.getStringExtra("bikeNo"));
        ModelUnlock unlock = (ModelUnlock) billing.getSerializableExtra("modelUnlock");
        // The unlock model tells billing that the ride uses Bluetooth and which lock it uses.
        assertEquals("1", unlock.getUseBluetooth());
        assertEquals(LOCK_105, unlock.getLockNumber());
        assertFalse(lock.isShut());
        assertEquals("1000105", server.state.runningRide(user).bike.number);
        // Records read first, then the query, then the unlock: key index, "0" + phone, time, password.
        String frames = String.join(" ", lock.receivedFrames());
        // The frames are joined with spaces and compared by prefix. On failure the message shows
        // every frame, and frames after the unlock are not constrained.
        assertTrue(frames, frames.startsWith("7b5b006868 7b5b01610061 7b5b1b6201013800003001"));
    }

    @Test
    public void aRecordLeftInTheLockIsUploadedAndDeletedBeforeTheUnlock() {
        LockDevice lock = LockDevice.install(app, LOCK_105, MAC_105, KEY_105, "01");
        rider("13800003002");
        awaitStarted(open(NokeUnlockWaitingActivity.class, unlockByKeypad("1000105")));
        Recorder handler = new Recorder();
        // Ends the first rider's ride directly over HTTP. 114 is the same reply the ride helper in
        // OrderPayActivityTest expects after requestBikeLock.
        HttpParameterUtil.getInstance().requestBikeLock("105", "0", "", "", handler);
        assertEquals(114, await(handler).what);
        assertEquals(1, lock.records().size());   // the first rider's unlock

        rider("13800003003");
        awaitStarted(open(NokeUnlockWaitingActivity.class, unlockByKeypad("1000105")));
        assertTrue(lock.records().isEmpty());
        boolean uploaded = false;
        // Each server entry is a space-separated line. The first rider's record counts as uploaded
        // when its entry starts with business and the lock id and ends with that rider's phone.
        for (String record : server.state.lockRecords) {
            uploaded |= record.startsWith("business " + LOCK_105 + " ") && record.endsWith(" 13800003002");
        }
        assertTrue(server.state.lockRecords.toString(), uploaded);
    }

    @Test
    public void withoutBluetoothTheServerOpensTheLockByGprs() {
        ServerState.User user = rider("13800003004");
        // No LockDevice is installed, so the Bluetooth scan finds nothing.
        NokeUnlockWaitingActivity waiting = open(NokeUnlockWaitingActivity.class, unlockByKeypad("1000105"));
        // The progress ticks stop at 90% while the unlock is pending.
        runUntil(() -> ((ProgressBar) waiting.findViewById(R.id.progressBar)).getProgress() == 90);
        assertEquals("90%", text(waiting, R.id.tv_progressbar));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));   // past the 5 s scan

        // Once the scan has failed, the server command opens the lock and the screen moves on to
        // billing.
        Intent billing = awaitStarted(waiting);
        assertEquals(BillingActivity.class.getName(), billing.getComponent().getClassName());
        assertEquals("105", billing.getStringExtra("bikeId"));
        // The test server marks the command the screen requested as done.
        assertTrue(server.state.commands.values().iterator().next().done);
        assertEquals("1000105", server.state.runningRide(user).bike.number);
    }

    @Test
    public void aLockOutOfOrderClosesTheScreenAndTheBikeIsNotOpenedByGprsAfterwards() {
        rider("13800003006");
        LockDevice lock = LockDevice.install(app, LOCK_105, MAC_105, KEY_105, "01");
        // The installed lock answers that it cannot be used.
        lock.usable = false;
        NokeUnlockWaitingActivity waiting = open(NokeUnlockWaitingActivity.class, unlockByKeypad("1000105"));
        runUntil(waiting::isFinishing);
        assertEquals(waiting.getString(R.string.bike_cannot_be_used), ShadowToast.getTextOfLatestToast());
        long end = SystemClock.uptimeMillis() + 7000;   // past the GPRS try at 5.8 s
        runUntil(() -> SystemClock.uptimeMillis() >= end);
        // The server queued no command, so closing the screen also stopped the later GPRS try.
        assertTrue(server.state.commands.isEmpty());
    }

    @Test
    public void aLockRefusingTheKeyIsReportedAndNoUnlockGivesUpAfter20Seconds() {
        ServerState.User user = rider("13800003005");
        // No lock in range and no GPRS on the bike: after 20 s the screen gives up.
        NokeUnlockWaitingActivity waiting = open(NokeUnlockWaitingActivity.class, unlockByKeypad("1000106"));
        // At 19 s the screen is still waiting. Two more seconds pass the 20 s limit.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertFalse(waiting.isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(waiting.isFinishing());
        assertEquals(waiting.getString(R.string.please_try_again_to_unlock), ShadowToast.getTextOfLatestToast());

        // A lock whose key is not the server's refuses the password: reported, and the screen closes.
        LockDevice lock = LockDevice.install(app, "E3CBF63E849B", "C8:FD:19:00:01:06", "00000000000000000000000000000000", "02");
        NokeUnlockWaitingActivity refused = open(NokeUnlockWaitingActivity.class, unlockByKeypad("1000106"));
        runUntil(refused::isFinishing);
        assertEquals(refused.getString(R.string.bike_cannot_be_used), ShadowToast.getTextOfLatestToast());
        // The failure report carries the lock id and the lock's reply frame.
        runUntil(() -> server.state.lockRecords.contains("unlockFail E3CBF63E849B 开锁失败:7b5b0192fb69"));
        // The refused lock stays shut, and no ride was started.
        assertTrue(lock.isShut());
        assertEquals(null, server.state.runningRide(user));
    }
}
