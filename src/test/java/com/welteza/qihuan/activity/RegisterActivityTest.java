/*
 * Drives RegisterActivity through its phone, code and referrer fields, and checks toasts, stored
 * preferences, the next started screen and the server's state. Before each test, open grants the
 * location permissions, clears ToastUtil's throttle and sets up a fresh activity. close runs that
 * activity down afterwards. The first test asks for a code, reads the code the server recorded for
 * the phone, and submits a wrong code and then the right one. The second feeds bad inputs and
 * checks that the server holds nothing for the phone.
 */
package com.welteza.qihuan.activity;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.welteza.qihuan.R;
import com.welteza.qihuan.ServerTestBase;
import com.welteza.qihuan.utils.PreferenceUtil;
import com.welteza.qihuan.utils.ToastUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** RegisterActivity on its own, started by intent, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest extends ServerTestBase {
    /**
     * Eleven digits; the second test shows that ten digits are refused by the same check.
     */
    private static final String PHONE = "13900000021";
    /**
     * Kept so close can take the activity through pause, stop and destroy; activity is the object
     * it built, used by type and the tests.
     */
    private ActivityController<RegisterActivity> controller;
    private RegisterActivity activity;

    @Before
    public void open() throws Exception {
        // Granted before setup, so the activity is created already holding them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
        // ToastUtil drops a toast within 2 s (wall clock) of its last one; earlier tests' toasts don't count here.
        Field last = ToastUtil.class.getDeclaredField("oldTime");
        last.setAccessible(true);
        // setLong with a null target works only because oldTime is static; zero makes the last
        // toast look far in the past.
        last.setLong(null, 0);
        // setup creates, starts and resumes the activity in one call.
        controller = Robolectric.buildActivity(RegisterActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void close() {
        // Leaves no resumed activity behind for the next test.
        controller.pause().stop().destroy();
    }

    /**
     * Sets the text directly, skipping focus and key events; open must have run so activity is
     * set.
     */
    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void registerWithTheIssuedCodeOpensTheMapAndAWrongCodeShowsTheServersMessage() {
        type(R.id.et_phone, PHONE);
        click(activity, R.id.btn_validation_code);
        // The test goes on only once the success toast is the latest one, and then once the button
        // shows a countdown such as 59s.
        waitUntil(() -> activity.getString(R.string.toast_text_get_sms_success).equals(ShadowToast.getTextOfLatestToast()));
        TextView button = activity.findViewById(R.id.btn_validation_code);
        waitUntil(() -> button.getText().toString().matches("\\d+s"));
        // Read back from the server's state, so the test never needs to know the issued code.
        String code = server.state.lastCode(PHONE);

        // A code that is certain to be wrong: 000000, or 111111 if 000000 was issued. It has six
        // digits, so it passes the local length check and reaches the server.
        type(R.id.et_validation_code, "000000".equals(code) ? "111111" : "000000");
        click(activity, R.id.btn_submit);
        // The expected text is the server's own wrong-code message, not an app string resource.
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(R.id.et_validation_code, code);
        click(activity, R.id.btn_submit);
        // Success is seen through the session id, which is empty until the register reply is
        // handled.
        waitUntil(() -> !PreferenceUtil.getString("key_app_sid", "").isEmpty());
        assertEquals(server.state.userByPhone(PHONE).sid, PreferenceUtil.getString("key_app_sid", ""));
        assertEquals(PHONE, PreferenceUtil.getString("key_app_phone", ""));
        // Lets posted work due within a second run; the started intent is checked only after that.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The extra marks where MainActivity came from; the verification tests start MainActivity
        // with the same value.
        assertEquals("RegisterActivity", next.getStringExtra("activity"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void inputChecksShowTheirMessagesAndSendNothing() {
        // The same string serves both the phone check and the referrer check below.
        String incorrect = activity.getString(R.string.tv_phone_incorrect);
        type(R.id.et_phone, "1390000002");
        click(activity, R.id.btn_validation_code);
        assertEquals(incorrect, ShadowToast.getTextOfLatestToast());
        click(activity, R.id.btn_submit);
        // The count of 2 shows that the submit click toasted too, which the latest text alone
        // could not show if the message repeats.
        assertEquals(2, ShadowToast.shownToastCount());

        type(R.id.et_phone, PHONE);
        click(activity, R.id.btn_submit);
        // With a valid phone and an empty code, the submit asks for the code.
        assertEquals(activity.getString(R.string.text_input_auth_code), ShadowToast.getTextOfLatestToast());
        type(R.id.et_validation_code, "12345");
        click(activity, R.id.btn_submit);
        // Five digits fail the length check locally, unlike the six-digit codes in the first test.
        assertEquals(activity.getString(R.string.tv_validation_code_error), ShadowToast.getTextOfLatestToast());
        type(R.id.et_validation_code, "123456");
        // A seven-digit referrer is rejected with the phone message even though the phone and code
        // are valid.
        type(R.id.et_referrer_phone, "1390000");
        click(activity, R.id.btn_submit);
        assertEquals(incorrect, ShadowToast.getTextOfLatestToast());

        // Gives any posted work two seconds; the null lookups afterwards show that no request
        // reached the server.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(server.state.lastCode(PHONE));
        assertNull(server.state.userByPhone(PHONE));
    }
}
