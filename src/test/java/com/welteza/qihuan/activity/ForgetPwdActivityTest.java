/*
 * Logs in a phone, verifies its real name with ID_CARD, keeps the server's user object, then
 * clears the stored session id before building ForgetPwdActivity. submit() fills phone, ID number,
 * new password and its repeat, then clicks submit. One test sends a wrong but well-formed ID
 * number and then the right one, checking the stored password on the server. The other walks the
 * screen's own input checks in order.
 */
package com.welteza.qihuan.activity;

import android.widget.EditText;

import com.welteza.qihuan.R;
import com.welteza.qihuan.ServerTestBase;
import com.welteza.qihuan.okhttp.HttpParameterUtil;
import com.welteza.qihuan.utils.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import server.ServerState;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ForgetPwdActivity, started by intent with no session, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest extends ServerTestBase {
    private static final String PHONE = "13900000031";
    private static final String ID_CARD = "110105198001010016";
    private ForgetPwdActivity activity;
    private ServerState.User user;

    @Before
    public void verifiedUserWithoutSession() {
        logIn(PHONE);
        Recorder handler = new Recorder();
        HttpParameterUtil.getInstance().requestRealnameAuthentication("张三", ID_CARD, handler);
        assertEquals(118, await(handler).what);
        user = server.state.userByPhone(PHONE);
        // An empty sid leaves the screen without a session, as when the password is forgotten.
        PreferenceUtil.commitString("key_app_sid", "");
        activity = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
    }

    private void submit(String phone, String idCard, String password, String again) {
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_idcard)).setText(idCard);
        ((EditText) activity.findViewById(R.id.et_new_pwd)).setText(password);
        ((EditText) activity.findViewById(R.id.et_algin_new_pwd)).setText(again);
        click(activity, R.id.btn_submit);
    }

    @Test
    public void resetWithTheVerifiedIdCardSetsTheNewPassword() throws Exception {
        // An ID card number that is valid but not the user's: the server refuses.
        submit(PHONE, "44030419900307123X", "secret1", "secret1");
        waitUntil(() -> activity.getString(R.string.reset_pwd_fail).equals(ShadowToast.getTextOfLatestToast()));
        // The password is still empty, so the refusal changed nothing.
        assertEquals("", user.password);

        submit(PHONE, ID_CARD, "secret1", "secret1");
        waitUntil(() -> activity.getString(R.string.reset_pwd_success).equals(ShadowToast.getTextOfLatestToast()));
        StringBuilder sha = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest("secret1".getBytes(StandardCharsets.UTF_8)))
            sha.append(String.format("%02x", b));
        assertEquals(sha.toString(), user.password);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachCheckShowsItsMessageAndSendsNothing() throws Exception {
        // Ten digits, one short of a phone number.
        submit("1390000003", ID_CARD, "secret1", "secret1");
        assertEquals(activity.getString(R.string.please_input_phone_number), ShadowToast.getTextOfLatestToast());
        // Differs from ID_CARD only in its last character and is refused before anything is sent.
        submit(PHONE, "110105198001010017", "secret1", "secret1");
        assertEquals(activity.getString(R.string.input_valid_idcard_hint), ShadowToast.getTextOfLatestToast());
        // "12345" has five characters; the repeat differs too, so the length check comes before
        // the match check.
        submit(PHONE, ID_CARD, "12345", "1234");
        assertEquals(activity.getString(R.string.pwd_under_6), ShadowToast.getTextOfLatestToast());
        submit(PHONE, ID_CARD, "secret1", "secret2");
        assertEquals(activity.getString(R.string.input_pwd_inconformity), ShadowToast.getTextOfLatestToast());
        // Gives any request a stray check might have sent time to arrive and be handled before the
        // password is checked.
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        assertEquals("", user.password);
        assertFalse(activity.isFinishing());
    }
}
