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
        long end = System.currentTimeMillis() + 10000;
        while (handler.got.isEmpty()) {
            shadowOf(getMainLooper()).idle();
            if (System.currentTimeMillis() > end) fail("no reply reached the handler");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return handler.got.remove(0);
    }

    /** Logs in through the app's own requests with the code the server issued, and stores the sid. */
    protected String logIn(String phone) {
        Recorder handler = new Recorder();
        HttpParameterUtil.getInstance().requestValidationCode(phone, handler);
        assertEquals(105, await(handler).what);
        HttpParameterUtil.getInstance().requestLogin("login", phone, server.lastCode(phone), "", handler);
        Message msg = await(handler);
        assertEquals(102, msg.what);
        String sid = ((com.welteza.qihuan.model.ModelUserInfo) msg.obj).getSid();
        PreferenceUtil.commitString("key_app_sid", sid);
        return sid;
    }

    /** Runs the main looper until the condition holds (replies come on OkHttp's threads). */
    public static void until(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            shadowOf(getMainLooper()).idle();
            if (System.currentTimeMillis() > end) fail("the condition was not met in time");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * ButterKnife's click listeners let one click through, then wait for a task they post to the
     * main looper; a task posted in an earlier test goes with that test's looper, so clicks are let
     * through again here as in a new process.
     */
    @Before
    public void enableButterKnifeClicks() throws Exception {
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }
}
