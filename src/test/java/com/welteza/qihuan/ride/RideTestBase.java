package com.welteza.qihuan.ride;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.welteza.qihuan.R;
import com.welteza.qihuan.ServerTestBase;
import com.welteza.qihuan.activity.BikeUnlockActivity;
import com.welteza.qihuan.utils.PreferenceUtil;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.ServerState;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** A rider who may ride, the waits the ride screens need, and the keypad unlock most ride tests begin with. */
public abstract class RideTestBase extends ServerTestBase {
    protected Application app;

    @Before
    public void grantPermissions() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Logs in with deposit paid and real name verified, as verification steps 1 and 2 leave a user,
     * with the phone and the last location fix stored as the main screen stores them.
     */
    protected ServerState.User rider(String phone) {
        logIn(phone);
        PreferenceUtil.commitString("key_app_phone", phone);
        PreferenceUtil.commitString("key_app_latitude", "22.5431");
        PreferenceUtil.commitString("key_app_longitude", "114.0579");
        ServerState.User u = server.state.userByPhone(phone);
        synchronized (server.state) {
            u.deposit = true;
            u.idCard = "11010519491231002X";
        }
        return u;
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Like waitMovingClock, 10 ms a round; returns at once when the condition already holds. */
    protected static void runUntil(BooleanSupplier condition) {
        if (condition.getAsBoolean()) return;
        waitUntil(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            return condition.getAsBoolean();
        });
    }

    /** Waits for the activity to start another one and returns that intent. */
    protected static Intent awaitStarted(Activity activity) {
        runUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Types the bike number on BikeUnlockActivity's keypad, taps unlock and returns the screen it opens. */
    protected Intent unlockByKeypad(String bikeNo) {
        BikeUnlockActivity keypad = open(BikeUnlockActivity.class, new Intent(app, BikeUnlockActivity.class));
        type(keypad, bikeNo);
        click(keypad, R.id.btn_unlock);
        return awaitStarted(keypad);
    }

    protected static void type(Activity keypad, String digits) {
        int[] keys = {R.id.btn_0, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_5, R.id.btn_6,
                R.id.btn_7, R.id.btn_8, R.id.btn_9};
        for (char c : digits.toCharArray()) click(keypad, keys[c - '0']);
    }
}
