package com.welteza.qihuan.okhttp;

import android.os.Message;

import com.welteza.qihuan.ServerTestBase;
import com.welteza.qihuan.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The session rule of HttpParameterUtil and OkHttpUtil against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class HttpParameterUtilTest extends ServerTestBase {
    private final HttpParameterUtil http = HttpParameterUtil.getInstance();
    private final Recorder handler = new Recorder();

    @Test
    public void withoutSidNothingIsSentAndAnUnknownSidIsRefused() throws InterruptedException {
        http.requestUserInfo(handler);
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        assertTrue(handler.got.isEmpty());

        PreferenceUtil.commitString("key_app_sid", "no-such-session");
        http.requestUserInfo(handler);
        Message msg = await(handler);
        assertEquals(-112, msg.what);
        assertEquals(401, msg.arg1);
    }
}
