/*
 * Tests the screens after a ride: OrderPayActivity, the payment sheet, TravelDetailActivity and
 * the lock-password dialog. Orders come from the ride helper, which unlocks, reports a fix, moves
 * the server clock and locks through HttpParameterUtil, waiting on a Recorder for each reply. The
 * tests then set the rider's balance or the static PayTask.paid flag to steer payment. They check
 * the amounts shown, the balance, the server's payment and ride, and the route drawn on the map.
 * PayTask.paid is shared static state, so it is reset in a finally block.
 */
package com.welteza.qihuan.ride;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.welteza.qihuan.R;
import com.welteza.qihuan.activity.OrderPayActivity;
import com.welteza.qihuan.activity.TravelDetailActivity;
import com.welteza.qihuan.dialog.DialogLockPwdActivity;
import com.welteza.qihuan.dialog.DialogOrderPayActivity;
import com.welteza.qihuan.model.ModelLockInfo;
import com.welteza.qihuan.model.ModelMyTravel;
import com.welteza.qihuan.okhttp.HttpParameterUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.LinkedList;

import server.ServerState;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying the order by balance or WeChat / Alipay, the trip with its route, the lock password; the fee shown. */
@RunWith(RobolectricTestRunner.class)
public class OrderPayActivityTest extends RideTestBase {

    @Test
    public void theOrderIsPaidFromTheBalanceAndTheTripShownWithItsRoute() {
        ServerState.User user = rider("13800005001");
        // 45 server minutes on bike 1000107, at 1 yuan per 30 started minutes, give an order of
        // 2.00.
        ModelLockInfo order = ride("1000107", 45);
        synchronized (server.state) {
            // 500 cents covers the 2.00 fee, so paying takes the balance path.
            user.balanceCents = 500;
        }
        OrderPayActivity pay = open(OrderPayActivity.class, new Intent(app, OrderPayActivity.class).putExtra("model", order));
        assertEquals("2.00", text(pay, R.id.tv_pay_money));
        // Either count is accepted, because the ride's real milliseconds may start one more
        // minute.
        assertTrue(text(pay, R.id.tv_min).matches("4[56]"));             // started minutes
        assertEquals("2.00 yuan", text(pay, R.id.tv_standand_money));
        assertEquals("1元/30分钟", text(pay, R.id.tv_standand_describle));
        click(pay, R.id.btn_pay);
        Intent travel = awaitStarted(pay);
        assertEquals(TravelDetailActivity.class.getName(), travel.getComponent().getClassName());
        assertEquals(pay.getString(R.string.text_pay_success), ShadowToast.getTextOfLatestToast());
        // 500 minus 200 cents leaves 300.
        assertEquals(300, user.balanceCents);

        // Without a model the trip is the newest of user/getMyRoute.
        TravelDetailActivity detail = open(TravelDetailActivity.class, travel);
        // The trip comes from a request, so the wait runs until the bike number appears.
        runUntil(() -> text(detail, R.id.tv_bike_number).equals("1000107"));
        assertEquals("￥2.00", text(detail, R.id.tv_travel_money));
        // The route is the map's Polyline overlay, here with two points.
        assertEquals(2, route(detail).getPoints().size());
    }

    @Test
    public void tooLittleBalanceGoesToWeChatAndAlipayWhichAnswerUnpaid() {
        rider("13800005002");
        // Ten minutes cost 1.00, and this rider's balance is not raised, so paying opens the
        // sheet.
        ModelLockInfo order = ride("1000107", 10);
        OrderPayActivity pay = open(OrderPayActivity.class, new Intent(app, OrderPayActivity.class).putExtra("model", order));
        click(pay, R.id.btn_pay);
        Intent sheet = awaitStarted(pay);
        assertEquals(DialogOrderPayActivity.class.getName(), sheet.getComponent().getClassName());
        assertEquals("1.00", sheet.getStringExtra("money"));

        // WeChat: the request goes out unanswered and the sheet closes; the order stays unpaid.
        DialogOrderPayActivity weChat = open(DialogOrderPayActivity.class, sheet);
        // Row 0 of the sheet is the WeChat choice, as the payType checked below shows.
        choose(weChat, 0);
        // Waits for the test server to record the payment request.
        runUntil(() -> server.state.lastPayment("13800005002") != null);
        assertEquals("WeChat", server.state.lastPayment("13800005002").payType);
        runUntil(weChat::isFinishing);
        assertNull(shadowOf(weChat).peekNextStartedActivity());

        // Alipay: the screen says it is not paid, and stays for another try.
        DialogOrderPayActivity alipay = open(DialogOrderPayActivity.class, sheet);
        choose(alipay, 1);
        // With PayTask.paid false, the result is not a success.
        runUntil(() -> alipay.getString(R.string.payment_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(alipay.isFinishing());
        assertFalse(server.state.rides.get(0).paid);

        // Setting the flag makes the next payment succeed. The finally block resets it so later
        // tests see it false.
        PayTask.paid = true;
        try {
            choose(alipay, 1);
            Intent travel = awaitStarted(alipay);
            assertEquals(TravelDetailActivity.class.getName(), travel.getComponent().getClassName());
            assertEquals(alipay.getString(R.string.payment_success), ShadowToast.getTextOfLatestToast());
        } finally {
            PayTask.paid = false;
        }
    }

    @Test
    public void theFeeFollowsTheBikesRuleWithFreeMinutesAndIsShownAsMoney() {
        rider("13800005003");
        OrderPayActivity free = open(OrderPayActivity.class, new Intent(app, OrderPayActivity.class).putExtra("model", ride("1000107", 1)));
        // One minute falls inside the 2 free minutes, so nothing is owed and the one-yuan period
        // shows as a -1.00 discount.
        assertEquals("0.00", text(free, R.id.tv_pay_money));             // the first 2 minutes are free
        assertEquals("-1.00 yuan", text(free, R.id.tv_favorable_money));
        assertEquals(View.VISIBLE, free.findViewById(R.id.tv_favorable_describle_2).getVisibility());

        rider("13800005004");
        OrderPayActivity eBike = open(OrderPayActivity.class, new Intent(app, OrderPayActivity.class).putExtra("model", ride("1000103", 31)));
        assertEquals("4.00", text(eBike, R.id.tv_pay_money));             // 31 started minutes: 2 periods of 2 yuan
        assertTrue(text(eBike, R.id.tv_min).matches("3[12]"));
        // When the fee is charged in full, the discount line is hidden.
        assertEquals(View.GONE, eBike.findViewById(R.id.tv_favorable_money).getVisibility());
    }

    @Test
    public void aTripFromItsModelAndTheLockPasswordBoxes() {
        rider("13800005005");
        ride("1000107", 5);
        Recorder handler = new Recorder();
        // The rider has only this one ride, so the first trip in the reply's list is it.
        HttpParameterUtil.getInstance().requestMyTravel(1, handler, 116, -116);
        @SuppressWarnings("unchecked")
        ModelMyTravel trip = ((LinkedList<ModelMyTravel>) await(handler).obj).getFirst();
        TravelDetailActivity detail = open(TravelDetailActivity.class, new Intent(app, TravelDetailActivity.class).putExtra("model", trip));
        assertEquals("1000107", text(detail, R.id.tv_bike_number));
        // The minutes are zero-padded and may be 05 or 06.
        assertTrue(text(detail, R.id.tv_travel_time).matches(".*0[56]" + detail.getString(R.string.time_min) + ".*"));
        // The second route point has the latitude that rider() stored as the last fix.
        assertEquals(22.5431, route(detail).getPoints().get(1).latitude, 1e-9);

        DialogLockPwdActivity password = open(DialogLockPwdActivity.class, new Intent(app, DialogLockPwdActivity.class).putExtra("password", "4711"));
        // The four-digit password is shown one digit per box.
        assertEquals("4711", text(password, R.id.tv_pwd_1) + text(password, R.id.tv_pwd_2) + text(password, R.id.tv_pwd_3) + text(password, R.id.tv_pwd_4));
        click(password, R.id.tv_submit);
        // Submitting closes the dialog.
        assertTrue(password.isFinishing());
    }

    /** Unlocks the bike, reports the stored fix, rides the minutes and locks: the order of car/closeLock. */
    private ModelLockInfo ride(String bikeNo, long minutes) {
        // One Recorder collects every reply, and each request is awaited before the next one is
        // sent.
        Recorder handler = new Recorder();
        HttpParameterUtil.getInstance().requestBikeUnlock(bikeNo, "0", handler);
        Message unlocked = await(handler);
        // The helper requires reply 108 for the unlock, then 119 for the fix and 114 for the lock.
        assertEquals(108, unlocked.what);
        String bikeId = server.state.bikeByNumber(bikeNo).id;
        HttpParameterUtil.getInstance().requestSubmitLocation(bikeId, "0", handler);
        assertEquals(119, await(handler).what);
        // Only the server clock moves, so the ride's length is set without waiting.
        server.state.advanceMinutes(minutes);
        HttpParameterUtil.getInstance().requestBikeLock(bikeId, "0", "", "", handler);
        Message closed = await(handler);
        assertEquals(114, closed.what);
        // The lock reply carries the order that the tests pass to OrderPayActivity.
        return (ModelLockInfo) closed.obj;
    }

    private static void choose(DialogOrderPayActivity sheet, int row) {
        // The payment rows come from a request, so the test waits for the adapter first.
        runUntil(() -> ((ListView) sheet.findViewById(R.id.listview)).getAdapter() != null);
        ListView list = sheet.findViewById(R.id.listview);
        // populateItems lays out the list under Robolectric, so getChildAt finds the row views.
        shadowOf(list).populateItems();
        list.getChildAt(row).findViewById(R.id.rl_click).performClick();
        // A short idle lets the click's handlers run.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    private static Polyline route(TravelDetailActivity detail) {
        // Returns the first Polyline overlay on the map, or fails the test if there is none.
        for (Overlay overlay : ((MapView) detail.findViewById(R.id.map)).getMap().getOverlays()) {
            if (overlay instanceof Polyline) return (Polyline) overlay;
        }
        throw new AssertionError("no route drawn");
    }
}
