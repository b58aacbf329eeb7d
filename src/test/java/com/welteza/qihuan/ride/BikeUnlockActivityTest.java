/*
 * Drives BikeUnlockActivity through its on-screen digit keys and checks both a successful unlock
 * and rejected input. The first test types eight digits, reads the grid back through its adapter,
 * toggles the keypad with raw touch events, and waits for BillingActivity to start with the bike's
 * extras while the server records a running ride. The second test checks the empty and too-short
 * toasts, the delete key and a server refusal. It then confirms that no screen was started and no
 * ride exists. Both tests rely on RideTestBase for the logged-in rider and the looper-pumping
 * waits.
 */
package com.welteza.qihuan.ride;

import android.content.Intent;
import android.widget.GridView;
import android.view.MotionEvent;
import android.view.View;

import com.welteza.qihuan.R;
import com.welteza.qihuan.activity.BikeUnlockActivity;
import com.welteza.qihuan.activity.BillingActivity;
import com.welteza.qihuan.model.ModelSimple;
import com.welteza.qihuan.model.ModelUnlock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ServerState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The bike number typed on the keypad grid unlocks the bike; the server's refusal is shown. */
@RunWith(RobolectricTestRunner.class)
public class BikeUnlockActivityTest extends RideTestBase {

    @Test
    public void theTypedNumberFillsTheGridAndUnlocksTheBike() {
        ServerState.User user = rider("13800002001");
        BikeUnlockActivity keypad = open(BikeUnlockActivity.class, new Intent(app, BikeUnlockActivity.class));
        type(keypad, "10001029");   // a bike on the map; an eighth digit is not taken
        // The grid stops taking digits at seven, so the trailing 9 of the typed number is dropped.
        assertEquals("1000102", grid(keypad));
        // A tap on the grid (finger down, then up) hides the keypad; the next one shows it.
        View keys = keypad.findViewById(R.id.rl_num_input);
        for (int shown : new int[]{View.INVISIBLE, View.VISIBLE}) {
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                // Each pass sends a down and then an up at (1,1). The first pair must leave the
                // keys INVISIBLE and the second VISIBLE, so the order of the outer array matters.
                keypad.findViewById(R.id.gv_bikeno).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
            }
            assertEquals(shown, keys.getVisibility());
        }
        click(keypad, R.id.btn_unlock);
        // awaitStarted pumps the main looper until the test server's unlock reply has made the
        // keypad start its next screen.
        Intent billing = awaitStarted(keypad);

        assertEquals(BillingActivity.class.getName(), billing.getComponent().getClassName());
        assertEquals("1000102", billing.getStringExtra("bikeNo"));
        // Here the model's id is the bike's server id, 102 for bike 1000102.
        assertEquals("102", ((ModelUnlock) billing.getSerializableExtra("modelUnlock")).getId());
        assertEquals("1000102", server.state.runningRide(user).bike.number);
    }

    @Test
    public void shortOrEmptyNumbersAreCheckedAndServerRefusalsShown() {
        ServerState.User user = rider("13800002002");
        BikeUnlockActivity keypad = open(BikeUnlockActivity.class, new Intent(app, BikeUnlockActivity.class));
        click(keypad, R.id.btn_unlock);
        // With an empty grid the tap only shows the input prompt.
        assertEquals(keypad.getString(R.string.text_input_bike_no), ShadowToast.getTextOfLatestToast());
        type(keypad, "100010");
        click(keypad, R.id.btn_unlock);
        // Six digits fail the local length check.
        assertEquals(keypad.getString(R.string.text_bike_no_error), ShadowToast.getTextOfLatestToast());
        // The delete key removes the last digit, so 100010 becomes 10001.
        click(keypad, R.id.btn_delect);
        assertEquals("10001", grid(keypad));

        // A number no bike has: the server's message.
        type(keypad, "99");
        // 10001 plus 99 gives the seven digits 1000199, which passes the length check and goes to
        // the server.
        click(keypad, R.id.btn_unlock);
        // The wait ends once the latest toast is no longer the local length error, that is, once
        // the server's reply has been shown.
        runUntil(() -> !keypad.getString(R.string.text_bike_no_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("车辆不存在，请核对车辆编号", ShadowToast.getTextOfLatestToast());

        // After the refusal the waiting overlay is hidden again.
        assertEquals(View.GONE, keypad.findViewById(R.id.rl_unlock_waiting).getVisibility());
        assertNull(shadowOf(keypad).peekNextStartedActivity());
        assertNull(server.state.runningRide(user));
    }

    private static String grid(BikeUnlockActivity keypad) {
        GridView grid = keypad.findViewById(R.id.gv_bikeno);
        StringBuilder number = new StringBuilder();
        // Reads each cell's text from the adapter rather than from views, so the check does not
        // depend on how the cells are laid out.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) number.append(((ModelSimple) grid.getAdapter().getItem(i)).getText());
        return number.toString();
    }
}
