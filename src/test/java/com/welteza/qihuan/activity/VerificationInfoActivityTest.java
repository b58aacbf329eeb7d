/*
 * Walks VerificationInfoActivity's three steps, chosen by the status extra: deposit payment,
 * real-name entry and the final screen, against the base class's server state. A payment succeeds
 * only when the static paid flag of the chosen pay type's class is set. The deposit reaches the
 * server only through notifyPaid. unpaid clears both flags after each test. open caches the system
 * config first and waits for the pay type list, and startedMovingClock advances time while it
 * looks for the next started activity.
 */
package com.welteza.qihuan.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welteza.qihuan.MyApplication;
import com.welteza.qihuan.R;
import com.welteza.qihuan.ServerTestBase;
import com.welteza.qihuan.okhttp.HttpParameterUtil;
import com.welteza.qihuan.utils.PreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ServerState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** After registering, deposit (step 1), real name (step 2), done (step 3); the bad inputs. */
@RunWith(RobolectricTestRunner.class)
public class VerificationInfoActivityTest extends ServerTestBase {
    /**
     * An ID that passes the app's own check; the second test changes only its last character to
     * make one that fails.
     */
    private static final String ID = "11010519491231002X";

    @After
    public void unpaid() {
        WXAPIFactory.paid = false;
        PayTask.paid = false;
    }

    @Test
    public void registeredUserPaysTheDepositGivesTheRealNameAndRides() {
        String phone = "13800000041";
        logIn(phone);
        Intent registered = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("activity", "RegisterActivity");
        // MainActivity with the registration marker sends the user on to step 1; the test opens
        // the intent it started.
        Robolectric.buildActivity(MainActivity.class, registered).setup();
        VerificationInfoActivity step1 = open(started(VerificationInfoActivity.class));
        assertEquals(step1.getString(R.string.text_pay_deposit), text(step1, R.id.tv_title));
        // The deposit, 99.00, appears only once the screen's data has loaded.
        waitUntil(() -> "99.00".equals(text(step1, R.id.tv_deposit)));

        // The Alipay stand-in answers unpaid: the payment waits on the server, the step stays.
        ListView types = step1.findViewById(R.id.listview);
        tap(row(types, 1).findViewById(R.id.rl_click));
        tap(step1.findViewById(R.id.btn_submit_deposit));
        waitUntil(() -> step1.getString(R.string.payment_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("deposit", server.state.lastPayment(phone).business);
        // The server holds the amount in cents: 99.00 becomes 9900.
        assertEquals(9900, server.state.lastPayment(phone).cents);
        assertFalse(server.state.userByPhone(phone).deposit);
        assertFalse(wasStarted(VerificationInfoActivity.class));

        // Paid by WeChat (the stand-in switched to paid, the provider's notice given): on to step 2.
        WXAPIFactory.paid = true;
        // Row 0 of the pay types is the one answered through WXAPIFactory.paid.
        tap(row(types, 0).findViewById(R.id.rl_click));
        tap(step1.findViewById(R.id.btn_submit_deposit));
        Intent next = startedMovingClock(VerificationInfoActivity.class);
        // The app has already moved on from the pay result alone; the user's deposit flag changes
        // only with this notice.
        server.state.notifyPaid(server.state.lastPayment(phone).outTradeNo);
        assertTrue(server.state.userByPhone(phone).deposit);
        assertTrue(step1.isFinishing());
        // Step 1 finishes and starts the same activity with status 2.
        assertEquals(2, next.getIntExtra("status", 0));

        VerificationInfoActivity step2 = open(next);
        assertEquals(step2.getString(R.string.text_real_name), text(step2, R.id.tv_title));
        ((EditText) step2.findViewById(R.id.et_name)).setText("张三");
        ((EditText) step2.findViewById(R.id.et_idcard)).setText(ID);
        tap(step2.findViewById(R.id.btn_submit_auth));
        next = started(VerificationInfoActivity.class);
        // Submitting the name and ID stores the ID on the server and moves on to status 3.
        assertEquals(ID, server.state.userByPhone(phone).idCard);
        assertEquals(3, next.getIntExtra("status", 0));

        VerificationInfoActivity step3 = open(next);
        assertEquals(step3.getString(R.string.text_immediate_use), text(step3, R.id.tv_title));
        tap(step3.findViewById(R.id.btn_submit_immediate_use));
        // The final step's button leads back to MainActivity.
        started(MainActivity.class);
    }

    @Test
    public void eachBadNameOrIdCardHasItsMessageAndFromMyInfoTheStepCloses() {
        logIn("13800000042");
        ServerState.User other = server.state.userByPhone("13800000042");
        // The first login only creates a user whose record can be given the ID later; the second
        // phone is the one whose session makes the requests.
        logIn("13800000043");
        // Opened from MyInfoActivity with status 2, so it goes straight to the real-name step.
        VerificationInfoActivity step2 = open(new Intent(RuntimeEnvironment.getApplication(), VerificationInfoActivity.class)
                .putExtra("activity", "MyInfoActivity").putExtra("status", 2));
        EditText name = step2.findViewById(R.id.et_name), idCard = step2.findViewById(R.id.et_idcard);
        tap(step2.findViewById(R.id.btn_submit_auth));
        assertEquals(step2.getString(R.string.text_input_name), ShadowToast.getTextOfLatestToast());
        name.setText("李四");
        tap(step2.findViewById(R.id.btn_submit_auth));
        // An empty name is reported first, then an empty ID.
        assertEquals(step2.getString(R.string.text_input_idcard), ShadowToast.getTextOfLatestToast());
        // A wrong check character: refused before any request.
        idCard.setText("110105194912310021");
        tap(step2.findViewById(R.id.btn_submit_auth));
        assertEquals(step2.getString(R.string.identity_card_error), ShadowToast.getTextOfLatestToast());
        // A number another user holds: the server's message.
        other.idCard = ID;
        idCard.setText(ID);
        tap(step2.findViewById(R.id.btn_submit_auth));
        waitUntil(() -> "该身份证已被认证".equals(ShadowToast.getTextOfLatestToast()));
        // A refused ID leaves the session user's idCard empty.
        assertEquals("", server.state.userByPhone("13800000043").idCard);
        // Opened from the profile, a good number closes the step.
        idCard.setText("440304198506153216");
        tap(step2.findViewById(R.id.btn_submit_auth));
        waitUntil(step2::isFinishing);
        assertEquals("440304198506153216", server.state.userByPhone("13800000043").idCard);
        // Opened from the profile, a success finishes the step and starts no step 3.
        assertFalse(wasStarted(VerificationInfoActivity.class));
    }

    @Test
    public void aVerifiedUserWhoPaysTheDepositSkipsToStep3() {
        String phone = "13800000044";
        logIn(phone);
        Recorder handler = new Recorder();
        HttpParameterUtil.getInstance().requestRealnameAuthentication("王五", ID, handler);
        // Real name is done through the request first, and the reply must have what 118.
        assertEquals(118, await(handler).what);
        PreferenceUtil.commitInt("key_app_truename", 1);  // as the map screen stores user/userInfo
        VerificationInfoActivity step1 = open(new Intent(RuntimeEnvironment.getApplication(), VerificationInfoActivity.class)
                .putExtra("status", 1));
        PayTask.paid = true;
        tap(row(step1.findViewById(R.id.listview), 1).findViewById(R.id.rl_click));
        tap(step1.findViewById(R.id.btn_submit_deposit));
        // With the real name done, a paid deposit skips step 2 and goes straight to status 3.
        assertEquals(3, started(VerificationInfoActivity.class).getIntExtra("status", 0));
        assertEquals(step1.getString(R.string.payment_success), ShadowToast.getTextOfLatestToast());
    }

    /** Opens a step as the map screen leaves the app: the system config cached (else the step asks for it twice, and the later reply resets the chosen way to pay). */
    private static VerificationInfoActivity open(Intent intent) {
        // Only the first open in a test fetches the config; later opens reuse the cached one.
        if (MyApplication.instance.getmSystemConfigModel() == null) cacheConfig();
        VerificationInfoActivity activity = Robolectric.buildActivity(VerificationInfoActivity.class, intent).setup().get();
        // Waits until the pay type adapter is set, so its rows exist before they are tapped.
        waitUntil(() -> ((ListView) activity.findViewById(R.id.listview)).getAdapter() != null);
        return activity;
    }

    /** started, moving the clock on (the pay result is handled 200 ms after the broadcast). */
    private static Intent startedMovingClock(Class<?> activity) {
        Intent[] found = new Intent[1];
        // A one-element array lets the lambda hand back the intent it found; the condition both
        // stores that intent and tests it.
        waitMovingClock(() -> (found[0] = nextStarted(activity)) != null);
        return found[0];
    }
}
