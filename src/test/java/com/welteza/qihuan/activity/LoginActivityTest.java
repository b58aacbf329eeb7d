/*
 * Each test opens LoginActivity through open(), which grants location permissions and keeps the
 * controller, and @After takes that controller through pause, stop and destroy. getCode() types a
 * phone, clicks send, waits for the success toast and reads the issued code from the server state,
 * so log in and register use a real code. Other tests resolve the launcher activity from the
 * manifest, run the 60-second countdown, log in and register into MainActivity, open the
 * agreement, log in by session id through LoginPresenterImpl, and check that bad input shows its
 * toast and sends nothing.
 */
package com.welteza.qihuan.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.EditText;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.welteza.qihuan.MyApplication;
import com.welteza.qihuan.R;
import com.welteza.qihuan.ServerTestBase;
import com.welteza.qihuan.presenter.LoginPresenterImpl;
import com.welteza.qihuan.utils.PreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import server.ServerState;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start, log in and register through LoginActivity and the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends ServerTestBase {
    private static final String PHONE = "13900000011";
    private ActivityController<LoginActivity> controller;
    private LoginActivity activity;

    @After
    public void closeLogin() {
        // onDestroy ends the countdown thread and the location client.
        if (controller != null) controller.pause().stop().destroy();
    }

    private void open(Intent intent) {
        // Location was granted at an earlier start, so no permission request comes first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
        controller = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        activity = controller.get();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks get code and waits for the server's code; returns it. */
    private String getCode(String phone) {
        type(R.id.et_phone, phone);
        click(activity, R.id.tv_send);
        waitUntil(() -> activity.getString(R.string.toast_text_get_sms_success).equals(ShadowToast.getTextOfLatestToast()));
        // The last code the server issued for this phone; null if none was issued.
        return server.state.lastCode(phone);
    }

    @Test
    public void theLauncherOpensTheLoginFormWithTheStoredPhone() {
        // Stored before the activity opens, so the form shows this phone.
        PreferenceUtil.commitString("key_app_phone", PHONE);
        // As the start command: the manifest's launcher activity, started by the launcher intent.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        assertEquals(LoginActivity.class.getName(), launchers.get(0).activityInfo.name);
        open(main.setClassName(RuntimeEnvironment.getApplication(), launchers.get(0).activityInfo.name));

        // The running application is the one MyApplication recorded, so its onCreate ran.
        assertSame(RuntimeEnvironment.getApplication(), MyApplication.instance);
        assertTrue(Fresco.hasBeenInitialized());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_login).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_login).getVisibility());
        assertEquals(PHONE, text(activity, R.id.et_phone));
        assertEquals(activity.getString(R.string.tv_get_validation_code), text(activity, R.id.tv_send));
    }

    @Test
    public void getCodeIssuesACodeAndTheButtonCountsDownFrom60s() throws Exception {
        open(null);
        String code = getCode(PHONE);
        // The issued code has six characters.
        assertEquals(6, code.length());
        // The button shows the seconds left, starting from 60.
        waitUntil(() -> text(activity, R.id.tv_send).equals("59s"));
        // A click during the countdown asks for no new code.
        click(activity, R.id.tv_send);
        // The code is unchanged, so the countdown click issued none.
        assertEquals(code, server.state.lastCode(PHONE));

        // The last tick: with the count at 1 the loop posts once more and ends at 0.
        Field count = LoginActivity.class.getDeclaredField("timeCount");
        count.setAccessible(true);
        // Setting the private count to 1 reaches the last tick without waiting a full minute.
        count.setInt(activity, 1);
        // The countdown thread gets time to tick; idle() then runs the update it posted.
        Thread.sleep(1500);
        shadowOf(getMainLooper()).idle();
        assertEquals(activity.getString(R.string.tv_get_validation_code), text(activity, R.id.tv_send));
    }

    @Test
    public void logInWithTheIssuedCodeStoresTheUserAndOpensTheMap() {
        open(null);
        String code = getCode(PHONE);
        // Picks a code sure to differ from the issued one: "111111" if the code is "000000",
        // otherwise "000000".
        type(R.id.et_auth_code, "000000".equals(code) ? "111111" : "000000");
        click(activity, R.id.btn_login);
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(R.id.et_auth_code, code);
        click(activity, R.id.btn_login);
        // A session id appears in preferences only after a successful log in.
        waitUntil(() -> !PreferenceUtil.getString("key_app_sid", "").isEmpty());
        ServerState.User user = server.state.userByPhone(PHONE);
        assertEquals(user.sid, PreferenceUtil.getString("key_app_sid", ""));
        assertEquals(PHONE, PreferenceUtil.getString("key_app_phone", ""));
        assertEquals(user.nickname, PreferenceUtil.getString("key_app_nickname", ""));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The extra names the screen that started MainActivity.
        assertEquals("LoginActivity", next.getStringExtra("activity"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void registerTabOpensTheMapWhichOpensVerificationStep1() {
        open(null);
        click(activity, R.id.tv_register);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_register).getVisibility());
        type(R.id.et_auth_code, getCode(PHONE));
        click(activity, R.id.btn_register);
        waitUntil(() -> !PreferenceUtil.getString("key_app_sid", "").isEmpty());
        assertEquals(server.state.userByPhone(PHONE).sid, PreferenceUtil.getString("key_app_sid", ""));
        // Advances the main looper's clock by one second before the started intent is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("RegisterActivity", next.getStringExtra("activity"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The map may open other screens too (offers); the verification is among them.
        Intent started, verification = null;
        // Drains every recorded start and keeps the last one aimed at VerificationInfoActivity; if
        // none came, verification stays null and the next line throws.
        while ((started = shadowOf(main).getNextStartedActivity()) != null) {
            if (new ComponentName(main, VerificationInfoActivity.class).equals(started.getComponent())) verification = started;
        }
        assertEquals(1, verification.getIntExtra("status", 0));
    }

    @Test
    public void agreementLinkShowsTheAgreement() {
        open(null);
        click(activity, R.id.tv_service_agreement);
        Intent next = shadowOf(activity).getNextStartedActivity();
        UserAgreementActivity agreement = Robolectric.buildActivity(UserAgreementActivity.class, next).setup().get();
        assertEquals(agreement.getString(R.string.user_agreement_content), text(agreement, R.id.tv_page_content));
    }

    @Test
    public void sessionLogInGivesTheViewTheUser() {
        String sid = logIn(PHONE);
        open(null);
        // Logs in with the server's session id and an empty second argument, bypassing the form.
        new LoginPresenterImpl(activity).sidLogin(sid, "");
        // The app's user info is filled in asynchronously, hence the wait.
        waitUntil(() -> MyApplication.instance.getModelUserInfo() != null);
        assertEquals(PHONE, MyApplication.instance.getModelUserInfo().getPhone());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void inputChecksShowTheirMessagesAndSendNothing() {
        open(null);
        type(R.id.et_phone, "12345");
        // Five digits are refused, and the button keeps its get-code text, so no countdown
        // started.
        click(activity, R.id.tv_send);
        assertEquals(activity.getString(R.string.phone_error), ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.tv_get_validation_code), text(activity, R.id.tv_send));

        type(R.id.et_phone, "");
        click(activity, R.id.btn_login);
        assertEquals(activity.getString(R.string.input_phone), ShadowToast.getTextOfLatestToast());
        // Eleven digits that start with 2 are still refused.
        type(R.id.et_phone, "23900000011");
        click(activity, R.id.btn_login);
        assertEquals(activity.getString(R.string.phone_error), ShadowToast.getTextOfLatestToast());
        type(R.id.et_phone, PHONE);
        // A valid phone with no code reaches the code check.
        click(activity, R.id.btn_login);
        assertEquals(activity.getString(R.string.text_input_auth_code), ShadowToast.getTextOfLatestToast());

        // A referrer of 1-10 digits is refused; an empty one is allowed.
        click(activity, R.id.tv_register);
        type(R.id.et_auth_code, "123456");
        // Seven digits, inside the refused range of 1 to 10.
        type(R.id.et_referrer_phone, "1390000");
        click(activity, R.id.btn_register);
        assertEquals(activity.getString(R.string.phone_error), ShadowToast.getTextOfLatestToast());
        // Two seconds pass so any request sent would have finished; the null code and missing
        // start show that none was sent.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(server.state.lastCode(PHONE));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
