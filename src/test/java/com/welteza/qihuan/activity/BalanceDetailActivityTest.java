/*
 * Sets up one logged-in phone with twelve wallet recharges of 11 to 22 yuan, each requested
 * through the app's HTTP helper and then marked paid in the server state. The wallet screen is
 * opened and its detail link tapped, and the detail screen is built from the intent the wallet
 * started. The tests read the list's rows through the adapter wrapped by the header view adapter
 * and compare the amounts with an expected descending list. The wallet controller is kept in a
 * field so that @After can destroy it.
 */
package com.welteza.qihuan.activity;

import android.Manifest;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.welteza.qihuan.R;
import com.welteza.qihuan.ServerTestBase;
import com.welteza.qihuan.okhttp.HttpParameterUtil;
import com.welteza.qihuan.widget.listview.view.WaterDropListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The wallet log in pages of 10, newest first, with pull to refresh and load more. */
@RunWith(RobolectricTestRunner.class)
public class BalanceDetailActivityTest extends ServerTestBase {
    private static final String PHONE = "13800000031";
    private WaterDropListView list;
    private ActivityController<MyWalletActivity> wallet;

    @Before
    public void twelveRecharges() {
        // Granted before any screen is built, so both activities see these permissions from their
        // first lifecycle step.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        logIn(PHONE);
        // Recharges of 11 to 22 yuan asked for through the app's request, each confirmed by the provider.
        Recorder handler = new Recorder();
        for (int yuan = 11; yuan <= 22; yuan++) {
            HttpParameterUtil.getInstance().requestPayParams(String.valueOf(yuan), "", "", "Alipay", "exchange", handler);
            // await blocks until the handler receives the reply; only after code 140 is the
            // payment confirmed.
            assertEquals(140, await(handler).what);
            // lastPayment gives the payment just requested for this phone, so each loop pass
            // confirms exactly its own recharge.
            server.state.notifyPaid(server.state.lastPayment(PHONE).outTradeNo);
        }
        wallet = Robolectric.buildActivity(MyWalletActivity.class).setup();
        tap(wallet.get().findViewById(R.id.tv_detail));
        BalanceDetailActivity detail = Robolectric.buildActivity(BalanceDetailActivity.class,
                started(BalanceDetailActivity.class)).setup().get();
        list = detail.findViewById(R.id.lv_record);
    }

    @After
    public void closeWallet() {
        wallet.pause().stop().destroy();  // it marks itself open in a static field
    }

    @Test
    public void firstPageThenLoadMoreThenPullToRefresh() {
        waitUntil(() -> list.getVisibility() == View.VISIBLE);
        // amounts(22, 13) is "+22.00" down to "+13.00", ten rows: the first page, newest first.
        assertEquals(amounts(22, 13), shown());
        View first = rows().getView(0, null, list);
        assertEquals("余额充值", ((TextView) first.findViewById(R.id.tv_balance_type)).getText().toString());
        // Only the length of the time is checked, since its value depends on when the recharge
        // ran.
        assertEquals(19, ((TextView) first.findViewById(R.id.tv_balance_time)).getText().length());

        // Tapping the footer loads page 2.
        tap(footer().findViewById(R.id.wd_footer_content));
        waitUntil(() -> shown().size() == 12);
        assertEquals(amounts(22, 11), shown());

        // Pulling the header down past its height and letting go refreshes: page 1 again.
        touch(MotionEvent.ACTION_DOWN, 10);
        // After the down at y 10, moves in steps of 40 up to 400, a drag of 390 pixels.
        for (int y = 40; y <= 400; y += 40) touch(MotionEvent.ACTION_MOVE, y);
        touch(MotionEvent.ACTION_UP, 400);
        // Returning to 10 rows shows that the refresh replaced the list instead of appending to
        // it.
        waitUntil(() -> shown().size() == 10);
        assertEquals(amounts(22, 13), shown());
    }

    @Test
    public void anEmptyPageAddsNothingAndARefreshNumbersThePagesFromOneAgain() {
        waitUntil(() -> list.getVisibility() == View.VISIBLE);
        // Calls the list's load directly instead of tapping the footer; the result is the same
        // second page.
        list.startLoadMore();
        waitUntil(() -> shown().size() == 12);
        // Page 3 is empty: nothing added, the footer back to its normal hint.
        list.startLoadMore();
        TextView hint = footer().findViewById(R.id.wd_footer_hint);
        String loading = RuntimeEnvironment.getApplication().getString(R.string.wd_footer_hint_loading);
        // Read straight after the call, before any reply is handled, so the footer still shows its
        // loading text.
        assertEquals(loading, hint.getText().toString());
        // Waiting for the hint to change marks the end of the empty page's handling, as no row
        // count change would.
        waitUntil(() -> !hint.getText().toString().equals(loading));
        assertEquals(amounts(22, 11), shown());

        // After a refresh the next load asks for page 2, so no row comes twice.
        list.startRefresh();
        waitUntil(() -> shown().size() == 10);
        list.startLoadMore();
        waitUntil(() -> shown().size() == 12);
        assertEquals(amounts(22, 11), shown());
    }

    private BaseAdapter rows() {
        // Unwrapping skips the header, so index 0 is the first data row.
        return (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private View footer() {
        // The footer is the last position of the wrapping adapter, after all data rows.
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    /** The amounts the rows show, top to bottom. */
    private List<String> shown() {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows().getCount(); i++) {
            // A null convertView makes the adapter inflate a fresh row view on each call.
            shown.add(((TextView) rows().getView(i, null, list).findViewById(R.id.tv_balance_money)).getText().toString());
        }
        return shown;
    }

    private static List<String> amounts(int from, int to) {
        List<String> amounts = new ArrayList<>();
        // Counts down and includes both ends: amounts(22, 11) gives twelve strings, each formatted
        // as "+N.00".
        for (int yuan = from; yuan >= to; yuan--) amounts.add("+" + yuan + ".00");
        return amounts;
    }

    private void touch(int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, x is fixed at 100 and the meta state is 0; only y
        // and the action vary.
        MotionEvent event = MotionEvent.obtain(now, now, action, 100, y, 0);
        list.dispatchTouchEvent(event);
        // The event goes back to the pool once the list has handled it.
        event.recycle();
    }
}
