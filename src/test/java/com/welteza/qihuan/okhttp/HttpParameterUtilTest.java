package com.welteza.qihuan.okhttp;

import android.os.Message;

import com.welteza.qihuan.ServerTestBase;
import com.welteza.qihuan.model.ModelBikeInfo;
import com.welteza.qihuan.model.ModelLockInfo;
import com.welteza.qihuan.model.ModelMyTravel;
import com.welteza.qihuan.model.ModelMyWallet;
import com.welteza.qihuan.model.ModelUnlock;
import com.welteza.qihuan.model.ModelUserInfo;
import com.welteza.qihuan.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import server.ServerState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Each request family through HttpParameterUtil and OkHttpUtil against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class HttpParameterUtilTest extends ServerTestBase {
    private final HttpParameterUtil http = HttpParameterUtil.getInstance();
    private final Recorder handler = new Recorder();

    @Test
    public void logInGivesTheUserWithSidAndAWrongCodeGivesTheServersMessage() {
        http.requestValidationCode("13800000001", handler);
        assertEquals(105, await(handler).what);
        http.requestLogin("login", "13800000001", "000000".equals(server.lastCode("13800000001")) ? "111111" : "000000", "", handler);
        Message wrong = await(handler);
        assertEquals(-102, wrong.what);
        assertTrue(wrong.arg1 != 0);
        assertFalse(((String) wrong.obj).isEmpty());

        http.requestLogin("login", "13800000001", server.lastCode("13800000001"), "", handler);
        Message msg = await(handler);
        assertEquals(102, msg.what);
        ModelUserInfo user = (ModelUserInfo) msg.obj;
        assertEquals("13800000001", user.getPhone());
        assertFalse(user.getSid().isEmpty());

        // Session log in with the sid gives the same user.
        http.requestLogin("sidLogin", "", "", user.getSid(), handler);
        assertEquals("13800000001", ((ModelUserInfo) await(handler).obj).getPhone());
    }

    @Test
    public void withoutSidNothingIsSentAndAnUnknownSidIsRefused() throws InterruptedException {
        http.requestUserInfo(handler);
        Thread.sleep(300);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(handler.got.isEmpty());

        PreferenceUtil.commitString("key_app_sid", "no-such-session");
        http.requestUserInfo(handler);
        Message msg = await(handler);
        assertEquals(-112, msg.what);
        assertEquals(401, msg.arg1);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void bikeListHoldsTheBikesNearThePointOfTheGivenType() {
        logIn("13800000002");
        http.requestBikeList("", "22.5431", "114.0579", handler);
        List<String> numbers = numbers((List<ModelBikeInfo>) await(handler).obj);
        assertTrue(numbers.contains("10000101"));
        assertFalse(numbers.contains("10000201"));

        http.requestBikeList("2", "22.5431", "114.0579", handler);
        for (ModelBikeInfo bike : (List<ModelBikeInfo>) await(handler).obj) assertEquals("2", bike.getType());
    }

    @Test
    public void unlockThenCloseLockChargesTheFeeOfTheBillingRule() {
        logIn("13800000003");
        ServerState.User user = server.state.userByPhone("13800000003");
        user.deposit = true;
        http.requestRealnameAuthentication("张三", "11010519491231002X", handler);
        assertEquals(118, await(handler).what);

        http.requestBikeUnlock("10000101", "0", handler);
        Message unlocked = await(handler);
        assertEquals(108, unlocked.what);
        String bikeId = ((ModelUnlock) unlocked.obj).getId();

        server.state.advanceMinutes(45);
        http.requestBikeLock(bikeId, "800", "", "", handler);
        Message closed = await(handler);
        assertEquals(114, closed.what);
        // 1 yuan per 30 minutes: 45 minutes make two periods.
        assertEquals(2.0, Double.parseDouble(((ModelLockInfo) closed.obj).getConsume()), 0.001);
    }

    @Test
    public void walletShowsTheBalanceAndTooLittleBalanceIsRefused() {
        logIn("13800000004");
        http.requestMyWallet(handler);
        Message wallet = await(handler);
        assertEquals(131, wallet.what);
        assertEquals(0.0, Double.parseDouble(((ModelMyWallet) wallet.obj).getMoney()), 0.001);

        http.requestBalancePayMent("5.00", "", handler);
        Message refused = await(handler);
        assertEquals(-123, refused.what);
        assertFalse(((String) refused.obj).isEmpty());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pagesAfterTheLastAreEmpty() {
        logIn("13800000005");
        http.requestMyTravel(1, handler, 116, -116);
        Message page = await(handler);
        assertEquals(116, page.what);
        assertTrue(((LinkedList<ModelMyTravel>) page.obj).isEmpty());
    }

    private static List<String> numbers(List<ModelBikeInfo> bikes) {
        List<String> numbers = new ArrayList<>();
        for (ModelBikeInfo bike : bikes) numbers.add(bike.getNumber());
        return numbers;
    }
}
