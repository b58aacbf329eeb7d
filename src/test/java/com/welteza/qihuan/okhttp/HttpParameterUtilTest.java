/*
 * Checks the session rule that HttpParameterUtil and OkHttpUtil follow against the test server: no
 * stored session id means nothing is sent, and a session the server does not know is refused. Each
 * request reports through the Recorder handler, with a success code or a fail code in what, and
 * for a refusal the HTTP status in arg1. Also shows that each request type has its own fail code
 * once the server is gone, and that location upload reports through its listener instead.
 */
package com.welteza.qihuan.okhttp;

import android.os.Message;

import com.welteza.qihuan.ServerTestBase;
import com.welteza.qihuan.interactor.MainInteractor;
import com.welteza.qihuan.interactor.MainInteractorImpl;
import com.welteza.qihuan.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;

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
        // Waits real time for a request that should not exist, then drains the main looper, so an
        // empty list proves nothing arrived.
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        assertTrue(handler.got.isEmpty());

        // A session id the server never issued.
        PreferenceUtil.commitString("key_app_sid", "no-such-session");
        http.requestUserInfo(handler);
        Message msg = await(handler);
        assertEquals(-112, msg.what);
        // -112 is the user-info fail code, and arg1 carries the server's 401.
        assertEquals(401, msg.arg1);
    }

    @Test
    public void aGetReplyReachesTheHandlerUnderTheSuccessCode() {
        // The last two arguments are the success and fail codes; a reply arrives under 126 with
        // the raw body as a String.
        OkHttpUtil.getInstance().getResponseExecute("http://203.0.113.10/app.php/common/systemconfig", null, null, "", handler, 126, -126);
        Message msg = await(handler);
        assertEquals(126, msg.what);
        assertTrue(((String) msg.obj).contains("\"status\":1"));
    }

    @Test
    public void aRequestTheServerDoesNotAnswerGivesTheFailMessage() {
        logIn("13900000061");
        // A path the server has no answer for still yields the fail code given.
        OkHttpUtil.getInstance().postResponseExecute("http://203.0.113.10/app.php/upload/none.png", new HashMap<String, String>(),
                new HashMap<String, String>(), "", handler, 112, -112);
        assertEquals(-112, await(handler).what);

        // With the server stopped, each request falls back to its own fail code: -112, -125 and
        // -135.
        server.stop();
        http.requestUserInfo(handler);
        assertEquals(-112, await(handler).what);
        http.requestVersionUpdate("1", handler);
        assertEquals(-125, await(handler).what);
        http.requestSubmitFailureReport("1", "1000107", "", new ArrayList<>(), handler);
        assertEquals(-135, await(handler).what);
    }

    @Test
    public void theLocationUploadTellsItsListener() {
        // Stored coordinates that submitLocation reads from preferences.
        PreferenceUtil.commitString("key_app_latitude", "22.5431");
        PreferenceUtil.commitString("key_app_longitude", "114.0579");
        // A one-slot array so the anonymous listener can record what it heard.
        String[] heard = new String[1];
        MainInteractor.LocationListener listener = new MainInteractor.LocationListener() {
            @Override
            public void onLocationSuccess() {
                heard[0] = "success";
            }

            @Override
            public void onLocationFail(int code, String msg) {
                heard[0] = "fail " + code;
            }
        };
        MainInteractorImpl interactor = new MainInteractorImpl();
        logIn("13900000062");
        interactor.submitLocation("1", "0", listener);
        waitUntil(() -> heard[0] != null);
        assertEquals("success", heard[0]);

        heard[0] = null;
        PreferenceUtil.commitString("key_app_sid", "no-such-session");
        interactor.submitLocation("1", "0", listener);
        waitUntil(() -> heard[0] != null);
        // The refusal code reaches onLocationFail as 401.
        assertEquals("fail 401", heard[0]);
    }
}
