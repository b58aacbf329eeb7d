package com.welteza.qihuan;

import android.os.Handler;
import android.os.Message;

import com.welteza.qihuan.okhttp.HttpParameterUtil;
import com.welteza.qihuan.utils.PreferenceUtil;

import org.junit.After;
import org.junit.Before;

import java.util.ArrayList;
import java.util.List;

import server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * Starts the server replacement for each test and points the app's requests at it; waits for the
 * handler messages that the app's request code sends back.
 */
public abstract class ServerTestBase {
    protected AppServer server;

    @Before
    public void startServer() {
        server = AppServer.start();
        System.setProperty("qihuan.server", server.baseUrl());
    }

    /** ButterKnife drops clicks until a post of its runs; a test that ended before it ran must not leave clicks off. */
    @Before
    public void clicksOn() throws Exception {
        java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Keeps every message it handles, as the app's own handlers get them. */
    public static class Recorder extends Handler {
        public final List<Message> got = new ArrayList<>();

        @Override
        public void handleMessage(Message msg) {
            got.add(Message.obtain(msg));
        }
    }

    /** Runs the main looper until the handler has a message, and returns it. */
    public static Message await(Recorder handler) {
        waitUntil(() -> !handler.got.isEmpty());
        return handler.got.remove(0);
    }

    /** Logs in through the app's own requests with the code the server issued, and stores the sid. */
    protected String logIn(String phone) {
        Recorder handler = new Recorder();
        HttpParameterUtil.getInstance().requestValidationCode(phone, handler);
        assertEquals(105, await(handler).what);
        HttpParameterUtil.getInstance().requestLogin("login", phone, server.state.lastCode(phone), "", handler);
        Message msg = await(handler);
        assertEquals(102, msg.what);
        String sid = ((com.welteza.qihuan.model.ModelUserInfo) msg.obj).getSid();
        PreferenceUtil.commitString("key_app_sid", sid);
        return sid;
    }

    /** Caches the system config app-wide, as the main screen does on start. */
    protected static void cacheConfig() {
        Recorder handler = new Recorder();
        HttpParameterUtil.getInstance().requestSystemConfig(handler);
        com.welteza.qihuan.MyApplication.instance.setmSystemConfigModel((com.welteza.qihuan.model.SystemConfigModel) await(handler).obj);
    }

    /** Runs the main looper until done holds (the app's replies come from OkHttp's threads). */
    public static void waitUntil(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("the screen did not get there");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Like waitUntil, moving the main looper's clock on 100 ms a round (for the app's delayed steps). */
    public static void waitMovingClock(java.util.function.BooleanSupplier done) {
        waitUntil(() -> {
            shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return done.getAsBoolean();
        });
    }

    /** Opens the map screen as log in does, waits for the config it caches, taps a drawer row; the intent it fires to open activity. */
    protected static android.content.Intent tapDrawerRow(int rowId, Class<?> activity) {
        com.welteza.qihuan.activity.MainActivity main = org.robolectric.Robolectric
                .buildActivity(com.welteza.qihuan.activity.MainActivity.class).setup().get();
        waitUntil(() -> com.welteza.qihuan.MyApplication.instance.getmSystemConfigModel() != null);
        ((android.support.design.widget.NavigationView) main.findViewById(com.welteza.qihuan.R.id.nav_view))
                .getHeaderView(0).findViewById(rowId).performClick();
        return started(activity);
    }

    /** The laid out row of a list at position, once the list shows it. */
    public static android.view.View row(android.widget.AdapterView<?> list, int position) {
        waitUntil(() -> list.getChildCount() > position);
        return list.getChildAt(position);
    }

    /** The next activity the app started of the given class, once started (others started meanwhile are passed over). */
    public static android.content.Intent started(Class<?> activity) {
        android.content.Intent[] found = new android.content.Intent[1];
        waitUntil(() -> (found[0] = nextStarted(activity)) != null);
        return found[0];
    }

    /** Whether the app has started an activity of the given class by now (the started ones are taken). */
    public static boolean wasStarted(Class<?> activity) {
        shadowOf(getMainLooper()).idle();
        return nextStarted(activity) != null;
    }

    /** The next activity the app has started of the given class, or null (the started ones before it are taken). */
    public static android.content.Intent nextStarted(Class<?> activity) {
        org.robolectric.shadows.ShadowApplication app = shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
        for (android.content.Intent i = app.getNextStartedActivity(); i != null; i = app.getNextStartedActivity()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(activity.getName())) return i;
        }
        return null;
    }

    /** The text of the activity's TextView. */
    public static String text(android.app.Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks the activity's view, as tap does. */
    public static void click(android.app.Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** Clicks the view and lets the main looper run what the click posted (ButterKnife takes clicks again after a post). */
    public static void tap(android.view.View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }
}
