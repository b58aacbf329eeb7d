/*
 * Covers BillingActivity for both kinds of lock, from the unlock to the payment screen. Location
 * fixes are fed through the shadow LocationManager, and the main looper is advanced so the screen
 * picks them up. The ride's end is forced either by clearing the server's lock flag and moving its
 * clock, or by shutting a LockDevice by hand so the lock-waiting dialog reads the shut record.
 * Assertions check the distance shown, the order handed to OrderPayActivity and the server's ride.
 * The last test covers the dialog's two other exits: asking for the lock to be shut, and giving up
 * after 15 s.
 */
package com.welteza.qihuan.ride;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.welteza.qihuan.R;
import com.welteza.qihuan.activity.BillingActivity;
import com.welteza.qihuan.activity.OrderPayActivity;
import com.welteza.qihuan.dialog.DialogCustomLockWaitingActivity;
import com.welteza.qihuan.model.ModelLockInfo;
import com.welteza.qihuan.nokelock.NokeUnlockWaitingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import lock.LockDevice;
import server.ServerState;

import static android.os.Looper.getMainLooper;
import static com.welteza.qihuan.ride.NokeUnlockWaitingActivityTest.KEY_105;
import static com.welteza.qihuan.ride.NokeUnlockWaitingActivityTest.LOCK_105;
import static com.welteza.qihuan.ride.NokeUnlockWaitingActivityTest.MAC_105;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ride timed, routed and measured; ending it by the server lock or the Bluetooth lock's records. */
@RunWith(RobolectricTestRunner.class)
public class BillingActivityTest extends RideTestBase {

    @Test
    public void theRideIsTimedAndMeasuredAndEndsInTheOrderWhenTheLockIsShut() {
        ServerState.User user = rider("13800004001");
        Intent intent = unlockByKeypad("1000107");
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // This starting fix exists before the screen is created. fix() adds the order to the
        // current time, so each later fix carries a strictly later time.
        shadowOf(locations).simulateLocation(fix(22.5650, 1));
        BillingActivity billing = open(BillingActivity.class, intent);
        shadowOf(locations).simulateLocation(fix(22.5660, 2));   // 111 m further north
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10)); // the next fix

        // Customer service dials the hotline of common/systemconfig.
        runUntil(() -> {
            // The click is retried every 10 ms round until it starts an activity, so the test does
            // not depend on when the screen becomes ready to dial.
            billing.findViewById(R.id.sdv_service).performClick();
            return shadowOf(billing).peekNextStartedActivity() != null;
        });
        assertEquals("tel:4008001234", shadowOf(billing).getNextStartedActivity().getDataString());

        // The rider pushes the lock shut after 45 minutes; its GPRS module tells the server.
        synchronized (server.state) {
            // The server state is shared with the thread that answers requests, so both changes
            // are made under its lock.
            server.state.bikeByNumber("1000107").lockOpen = false;
            // Only the server clock moves, which gives the ride its length without any real
            // waiting.
            server.state.advanceMinutes(45);
        }
        // Waits until the screen has learned of the shut lock and started the next activity.
        Intent pay = awaitStarted(billing);

        assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
        // 0.001 degrees of latitude, from 22.5650 to 22.5660, is about 111 m, shown as whole
        // metres.
        assertEquals("111", text(billing, R.id.tv_distance));
        assertEquals("m", text(billing, R.id.tv_distance_unit));
        // The seconds field is checked only as 01 to 09, because it depends on how long the looper
        // has run.
        assertTrue(text(billing, R.id.tv_s).matches("0[1-9]"));
        ModelLockInfo order = (ModelLockInfo) pay.getSerializableExtra("model");
        assertEquals("1000107", order.getCarNumber());
        assertEquals("2.00", order.getConsume());   // 46 started minutes at 1 yuan per 30
        ServerState.Ride ride = server.state.rides.get(0);
        assertTrue(ride.closed);
        // The server's sum agrees with the screen's 111 to within half a metre.
        assertEquals(111, ride.meters, 0.5);
        // The second fix is the last point the server stored for the ride.
        assertEquals(22.5660, ride.points.get(ride.points.size() - 1)[0], 1e-9);
    }

    @Test
    public void everyStretchBetweenFixesCountsAndNoneToAFixWithoutPosition() {
        rider("13800004004");
        Intent intent = unlockByKeypad("1000107");
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).simulateLocation(fix(22.5650, 1));
        BillingActivity billing = open(BillingActivity.class, intent);
        // Two stretches of 111 m, a fix without a position, then the position again, all before
        // the distance is summed.
        Location none = fix(0, 4);
        // With both latitude and longitude at 0, this fix has no real position, and no stretch may
        // be measured to or from it.
        none.setLongitude(0);
        // Ten seconds of looper time follow each fix. The stretches are 111 m, 111 m, nothing to
        // the 0,0 fix, and nothing back to the same place, which gives 222.
        for (Location next : Arrays.asList(fix(22.5660, 2), fix(22.5670, 3), none, fix(22.5670, 5))) {
            shadowOf(locations).simulateLocation(next);
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        }

        runUntil(() -> "222".equals(text(billing, R.id.tv_distance)));
        assertEquals("m", text(billing, R.id.tv_distance_unit));
        // The server's ride must reach exactly the same 222 m.
        runUntil(() -> server.state.rides.get(0).meters == 222);
    }

    @Test
    public void aBluetoothLockEndsTheRideThroughItsRecords() {
        ServerState.User user = rider("13800004002");
        cacheConfig();
        LockDevice lock = LockDevice.install(app, LOCK_105, MAC_105, KEY_105, "01");
        // The unlock goes through the Bluetooth screen, so the lock is really opened before
        // billing starts.
        Intent intent = awaitStarted(open(NokeUnlockWaitingActivity.class, unlockByKeypad("1000105")));
        // The lock is shut by hand, and the server's flag is cleared separately, so both sides see
        // the bike as locked.
        lock.closeByHand();
        synchronized (server.state) {
            server.state.bikeByNumber("1000105").lockOpen = false;
        }
        // For this bike the billing screen does not go straight to payment. Instead it starts the
        // lock-waiting dialog with the lock number.
        Intent dialog = awaitStarted(open(BillingActivity.class, intent));
        assertEquals(DialogCustomLockWaitingActivity.class.getName(), dialog.getComponent().getClassName());
        assertEquals(LOCK_105, dialog.getStringExtra("lockNumber"));

        ActivityController<DialogCustomLockWaitingActivity> waiting = Robolectric.buildActivity(DialogCustomLockWaitingActivity.class, dialog).setup();
        // The dialog reads the lock's records and ends the ride on the server before it starts
        // payment, as the checks below show.
        Intent pay = awaitStarted(waiting.get());
        assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("1000105", ((ModelLockInfo) pay.getSerializableExtra("model")).getCarNumber());
        ServerState.Ride ride = server.state.rides.get(0);
        assertTrue(ride.closed);
        for (String record : lock.records()) assertFalse(record.startsWith("02", 44));   // the shut record is read and deleted
        // The lock's own record of being shut gives the end time (seconds).
        assertEquals(System.currentTimeMillis() / 1000, Long.parseLong(ride.clientEnd), 60);

        waiting.destroy();   // the step reached goes to car/routeLog while logStatus is on
        // The server's entry is matched as exact text, so the phone, type and code must all agree.
        runUntil(() -> server.state.lockRecords.contains("routeLog 13800004002 type 2 code 8"));
    }

    @Test
    public void anOpenLockIsAskedToShutAndNoLockGivesUpAfter15Seconds() {
        rider("13800004003");
        LockDevice lock = LockDevice.install(app, LOCK_105, MAC_105, KEY_105, "01");
        // The unlock leaves the lock open for the dialog built below.
        Intent billing = awaitStarted(open(NokeUnlockWaitingActivity.class, unlockByKeypad("1000105")));
        // The lock is still open: the screen asks the rider to shut it and closes.
        Intent dialog = new Intent(app, DialogCustomLockWaitingActivity.class).putExtra("lockNumber", LOCK_105)
                .putExtra("bikeId", billing.getStringExtra("bikeId")).putExtra("distance", "0");
        // The dialog is built by hand with the lock number, the bike id from billing's intent and
        // a distance of 0.
        DialogCustomLockWaitingActivity open = open(DialogCustomLockWaitingActivity.class, dialog);
        // Waits until the lock has received this frame from the dialog.
        runUntil(() -> lock.receivedFrames().contains("7b5b048f5aaa5aaa8f"));
        // Three more seconds let the dialog act on the lock's answer before the finish check.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        runUntil(open::isFinishing);
        assertEquals(open.getString(R.string.please_custom_lock_to_end_the_billing), ShadowToast.getTextOfLatestToast());
        // Asking the rider to shut the lock does not close the ride on the server.
        assertFalse(server.state.rides.get(0).closed);

        // No such lock in range: the screen gives up after 15 s.
        DialogCustomLockWaitingActivity none = open(DialogCustomLockWaitingActivity.class,
                new Intent(dialog).putExtra("lockNumber", "E3CBF63E849B"));
        // At 14 s the dialog is still waiting. One more second reaches the 15 s limit.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertFalse(none.isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(none.isFinishing());
        assertEquals(none.getString(R.string.scan_unfound_lock_hint), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds a GPS fix at the given latitude, with a fixed longitude and 5 m accuracy. The order
     * is added to the current time, so fixes made later in a test carry later times.
     */
    private static Location fix(double latitude, long order) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(114.0700);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis() + order);
        return location;
    }
}
