/*
 * Drives VerificationPhoneActivity against the test server from ServerTestBase through its two
 * steps: proving the bound number with a texted code, then binding a new number with a second
 * code. Each test logs in with the bound number and opens the screen through open(), which keeps
 * the controller in a field. Taps run requests in the background, so the tests poll server state
 * or the screen with waitUntil rather than asserting at once. The after-test teardown destroys
 * whatever open() built, so no countdown is left running into the next test.
 */
package com.welteza.qihuan.activity;

import android.content.Intent;
import android.widget.TextView;

import com.welteza.qihuan.R;
import com.welteza.qihuan.ServerTestBase;
import com.welteza.qihuan.utils.PreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.ServerState;

import static android.os.Looper.getMainLooper;
import static com.welteza.qihuan.activity.MyInfoActivityTest.idleReal;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Verifying the bound number with a code, then changing to a new one; the code countdown. */
@RunWith(RobolectricTestRunner.class)
public class VerificationPhoneActivityTest extends ServerTestBase {
    /**
     * OLD is the number the test user is logged in and bound with, and NEW is the one the first
     * test moves the account to.
     */
    private static final String OLD = "13800000021", NEW = "13900000021";
    /**
     * Stays null in any test that never calls open(), which is why the teardown checks it first.
     */
    private ActivityController<VerificationPhoneActivity> controller;

    /**
     * Walks the activity back down its lifecycle in order, pause, stop, then destroy, so onDestroy
     * runs as it would on a device.
     */
    @After
    public void stopCountdown() {
        // onDestroy ends the countdown thread.
        if (controller != null) controller.pause().stop().destroy();
    }

    /** As MyInfoActivity starts it for the bound number. */
    private VerificationPhoneActivity open() {
        // The "phone" extra is what fills et_phone, as the first assertion of the first test
        // checks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerificationPhoneActivity.class).putExtra("phone", OLD);
        // setup() takes the activity through create, start and resume, so its views exist and its
        // listeners are wired before any click.
        controller = Robolectric.buildActivity(VerificationPhoneActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void verifiesTheOldNumberThenChangesToTheNewOne() {
        logIn(OLD);
        VerificationPhoneActivity activity = open();
        assertEquals(OLD, text(activity, R.id.et_phone));
        click(activity, R.id.btn_send);
        // The code request runs in the background, so this polls until the server has recorded a
        // code for OLD.
        waitUntil(() -> server.state.lastCode(OLD) != null);
        ((TextView) activity.findViewById(R.id.et_auth_code)).setText(server.state.lastCode(OLD));
        click(activity, R.id.btn_submit);
        // The title switching to change_phone marks the second step.
        waitUntil(() -> text(activity, R.id.tv_title).equals(activity.getString(R.string.change_phone)));
        // At that point the number field has been emptied for the new number, and the submit
        // button has been relabelled.
        assertEquals("", text(activity, R.id.et_phone));
        assertEquals(activity.getString(R.string.change_phone), text(activity, R.id.btn_submit));

        ((TextView) activity.findViewById(R.id.et_phone)).setText(NEW);
        click(activity, R.id.btn_send);
        // The code for the new number is recorded under NEW, not OLD.
        waitUntil(() -> server.state.lastCode(NEW) != null);
        ((TextView) activity.findViewById(R.id.et_auth_code)).setText(server.state.lastCode(NEW));
        click(activity, R.id.btn_submit);
        // The activity finishing is the sign that the change went through, after which both the
        // server record and the stored preference must hold NEW.
        waitUntil(activity::isFinishing);
        assertEquals(NEW, server.state.userByPhone(NEW).phone);
        assertEquals(NEW, PreferenceUtil.getString("key_app_phone", ""));
    }

    @Test
    public void theCodeButtonCountsDownAndStopsWhenTheNumberIsVerified() {
        logIn(OLD);
        VerificationPhoneActivity activity = open();
        // Keeps the idle label to compare against after a tap that must change nothing.
        String label = text(activity, R.id.btn_send);
        // An invalid number sends nothing and leaves the button as it is.
        ((TextView) activity.findViewById(R.id.et_phone)).setText("12345");
        // "12345" has five digits, so it fails the phone check before any request is made.
        click(activity, R.id.btn_send);
        assertEquals(label, text(activity, R.id.btn_send));

        ((TextView) activity.findViewById(R.id.et_phone)).setText(OLD);
        click(activity, R.id.btn_send);
        // Ticks a second apart; each shows the seconds left when it is handled.
        waitUntil(() -> text(activity, R.id.btn_send).matches("\\d+s"));
        String first = text(activity, R.id.btn_send);
        // The first label handled is 59 or more, allowing for a tick that lands a little late.
        assertTrue(seconds(first) >= 59);
        // Waits for the next tick, which must show fewer seconds than the first label.
        waitUntil(() -> !text(activity, R.id.btn_send).equals(first));
        assertTrue(seconds(text(activity, R.id.btn_send)) < seconds(first));
        // Another tap while it counts asks for no new code.
        String code = server.state.lastCode(OLD);
        click(activity, R.id.btn_send);
        // Gives a request that the tap might have sent about a second to reach the server, so an
        // unchanged code means none was asked for.
        idleReal(1000);
        assertEquals(code, server.state.lastCode(OLD));

        // A wrong code gives the server's message and keeps the first step.
        ((TextView) activity.findViewById(R.id.et_auth_code)).setText("000000".equals(server.state.lastCode(OLD)) ? "111111" : "000000");
        click(activity, R.id.btn_submit);
        // String.valueOf turns a missing toast into the text "null", so the comparison does not
        // throw before the first toast arrives.
        waitUntil(() -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(activity.getString(R.string.text_verification_phone), text(activity, R.id.tv_title));

        // The right code ends the countdown: the button reads "get code" again and stays so.
        ((TextView) activity.findViewById(R.id.et_auth_code)).setText(server.state.lastCode(OLD));
        click(activity, R.id.btn_submit);
        waitUntil(() -> text(activity, R.id.tv_title).equals(activity.getString(R.string.change_phone)));
        // The tick still on its way arrives, then the label is set again 1.1 s after the reply.
        idleReal(1200);
        // Advances the main looper's clock by 1.1 s so the delayed label reset runs.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
        String getCode = activity.getString(R.string.text_get_auth_code);
        assertEquals(getCode, text(activity, R.id.btn_send));
        // After another real 1.2 s the label is unchanged, showing no tick is still scheduled.
        idleReal(1200);
        assertEquals(getCode, text(activity, R.id.btn_send));
    }

    @Test
    public void submitChecksTheFieldsInOrder() {
        logIn(OLD);
        VerificationPhoneActivity activity = open();
        ServerState.User user = server.state.userByPhone(OLD);
        ((TextView) activity.findViewById(R.id.et_phone)).setText("");
        click(activity, R.id.btn_submit);
        assertEquals(activity.getString(R.string.input_new_phone), ShadowToast.getTextOfLatestToast());
        ((TextView) activity.findViewById(R.id.et_phone)).setText("1380000002");
        click(activity, R.id.btn_submit);
        assertEquals(activity.getString(R.string.phone_error), ShadowToast.getTextOfLatestToast());
        ((TextView) activity.findViewById(R.id.et_phone)).setText(OLD);
        click(activity, R.id.btn_submit);
        assertEquals(activity.getString(R.string.text_input_auth_code), ShadowToast.getTextOfLatestToast());
        // None of the three checks reached the server, so no code was issued and the user is still
        // unchecked.
        assertNull(server.state.lastCode(OLD));
        assertFalse(user.phoneChecked);

        // Another number than the bound one is refused by the server in the first step.
        ((TextView) activity.findViewById(R.id.et_phone)).setText(NEW);
        // Sending a code to NEW is allowed; only the submit in the first step is refused.
        click(activity, R.id.btn_send);
        waitUntil(() -> server.state.lastCode(NEW) != null);
        ((TextView) activity.findViewById(R.id.et_auth_code)).setText(server.state.lastCode(NEW));
        click(activity, R.id.btn_submit);
        waitUntil(() -> "请输入当前绑定的手机号".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The refusal leaves the bound number at OLD.
        assertEquals(OLD, user.phone);
    }

    /**
     * Drops the trailing "s" and parses the rest, so "59s" gives 59; it must only be given labels
     * that matched the countdown pattern.
     */
    private static int seconds(String label) {
        return Integer.parseInt(label.substring(0, label.length() - 1));
    }
}
