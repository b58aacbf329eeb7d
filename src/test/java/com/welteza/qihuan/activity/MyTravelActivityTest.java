/*
 * Robolectric tests drive the trips list against the test server. Earlier trips are written
 * straight into server state by earlierTrip, and one current trip is ridden through the app's
 * HttpParameterUtil requests; each reply reaches a Recorder handler, whose message codes are
 * checked. The list is a WaterDropListView whose adapter is wrapped for the header and footer, so
 * adapter() unwraps it to count and bind trip rows. Footer clicks load further pages, and a
 * refresh reloads the list. The second test shows that a failed load still ends its indicators and
 * that loading works again once the session is valid.
 */
package com.welteza.qihuan.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welteza.qihuan.R;
import com.welteza.qihuan.ServerTestBase;
import com.welteza.qihuan.adapter.MyTravelAdapter;
import com.welteza.qihuan.model.ModelUnlock;
import com.welteza.qihuan.okhttp.HttpParameterUtil;
import com.welteza.qihuan.utils.PreferenceUtil;
import com.welteza.qihuan.widget.listview.view.WaterDropListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ServerState;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The trips list, page by page, and a trip's detail. */
@RunWith(RobolectricTestRunner.class)
public class MyTravelActivityTest extends ServerTestBase {
    private static final String PHONE = "13800000041";

    @Test
    public void tripsComePageByPageAndATapOpensTheTrip() {
        logIn(PHONE);
        ServerState.User user = server.state.userByPhone(PHONE);
        // Ten earlier trips, then one ridden now through the app's own requests: 45 minutes.
        for (int i = 0; i < 10; i++) earlierTrip(user, i);
        // Set directly on the server record, before the unlock request below.
        user.deposit = true;
        Recorder handler = new Recorder();
        HttpParameterUtil.getInstance().requestRealnameAuthentication("张三", "11010519491231002X", handler);
        // Each request is awaited in turn; 118, 108 and 114 are the codes of the real-name, unlock
        // and lock replies.
        assertEquals(118, await(handler).what);
        HttpParameterUtil.getInstance().requestBikeUnlock("1000102", "0", handler);
        Message unlocked = await(handler);
        assertEquals(108, unlocked.what);
        // Moves the server clock, so the ride locked next lasts exactly 45 minutes.
        server.state.advanceMinutes(45);
        // The lock takes the ride id from the ModelUnlock carried by the unlock reply.
        HttpParameterUtil.getInstance().requestBikeLock(((ModelUnlock) unlocked.obj).getId(), "800", "", "", handler);
        assertEquals(114, await(handler).what);

        MyTravelActivity activity = Robolectric.buildActivity(MyTravelActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyTravelActivity.class)).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_waterdrop);
        // The first page holds 10 of the 11 trips, newest first, so the 45-minute trip is row 0.
        waitUntil(() -> list.getVisibility() == View.VISIBLE && adapter(list).getCount() == 10);
        View newest = adapter(list).getView(0, null, list);
        assertEquals("1000102", ((TextView) newest.findViewById(R.id.tv_bike_number)).getText().toString());
        assertEquals("2.00", ((TextView) newest.findViewById(R.id.tv_money)).getText().toString());
        assertEquals("45", ((TextView) newest.findViewById(R.id.tv_min)).getText().toString());
        // A row of a 10 min 5 s trip, shown again for the 45 min trip, drops the 5 seconds.
        View reused = adapter(list).getView(1, null, list);
        assertEquals("05", ((TextView) reused.findViewById(R.id.tv_s)).getText().toString());
        // Rebinding that same view for the 45-minute trip must clear the seconds field, otherwise
        // the stale "05" would remain.
        adapter(list).getView(0, reused, list);
        assertEquals("", ((TextView) reused.findViewById(R.id.tv_s)).getText().toString());

        // The first row on screen (after the list's header) is the newest trip.
        tap(list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.ll_click));
        // The detail screen is built from the intent the row tap started.
        TravelDetailActivity detail = Robolectric.buildActivity(TravelDetailActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("1000102", text(detail, R.id.tv_bike_number));
        assertEquals("￥2.00", text(detail, R.id.tv_travel_money));

        // The footer loads page 2 (the last trip), then an empty page: "no more data".
        activity.findViewById(R.id.wd_footer_content).performClick();
        // Page 2 holds only the oldest trip, bringing the total to 11.
        waitUntil(() -> adapter(list).getCount() == 11);
        activity.findViewById(R.id.wd_footer_content).performClick();
        // A page with no trips switches the footer to its no-more-data hint and leaves the count
        // unchanged.
        waitUntil(() -> text(activity, R.id.wd_footer_hint).equals(activity.getString(R.string.wd_footer_hint_not_data)));
        assertEquals(11, adapter(list).getCount());
    }

    @Test
    public void aFailedLoadEndsItsIndicatorAndTheListCanBeLoadedAgain() {
        // The returned session id is kept so it can be restored after the expired one.
        String sid = logIn(PHONE);
        earlierTrip(server.state.userByPhone(PHONE), 0);
        // A session the server no longer knows: every request fails.
        PreferenceUtil.commitString("key_app_sid", "expired");
        MyTravelActivity activity = Robolectric.buildActivity(MyTravelActivity.class).setup().get();
        WaterDropListView list = (WaterDropListView) activity.findViewById(R.id.lv_waterdrop);
        waitUntil(() -> list.getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.wd_footer_content).performClick();
        // After the failed load the footer returns to its normal hint and does not stay loading.
        waitUntil(() -> text(activity, R.id.wd_footer_hint).equals(activity.getString(R.string.wd_footer_hint_normal)));
        list.startRefresh();
        // A failed refresh likewise returns the header to its normal hint.
        waitUntil(() -> text(activity, R.id.wd_header_hint).equals(activity.getString(R.string.wd_header_hint_normal)));

        // Logged in again, a refresh and a load more both run.
        PreferenceUtil.commitString("key_app_sid", sid);
        list.startRefresh();
        // With the session restored, the refresh fills the list with the single seeded trip.
        waitUntil(() -> adapter(list).getCount() == 1);
        activity.findViewById(R.id.wd_footer_content).performClick();
        waitUntil(() -> text(activity, R.id.wd_footer_hint).equals(activity.getString(R.string.wd_footer_hint_not_data)));
    }

    /** A closed, paid trip of 10 min 5 s on bike 1000101 i+1 days ago, as the server keeps it. */
    private void earlierTrip(ServerState.User user, int i) {
        ServerState.Ride r = new ServerState.Ride();
        r.id = "old" + i;
        r.userId = user.id;
        r.bike = server.state.bikeByNumber("1000101");
        // 86400000 ms is one day; with i = 0 the trip starts one day before the server's now.
        r.start = server.state.now() - (i + 1) * 86400000L;
        // 10 × 60000 + 5000 = 605000 ms, that is 10 min 5 s.
        r.end = r.start + 10 * 60000L + 5000L;
        r.closed = true;
        r.paid = true;
        r.consumeCents = 100;
        // One track point at the bike's position.
        r.points.add(new double[]{r.bike.lat, r.bike.lng});
        server.state.rides.add(r);
    }

    private static MyTravelAdapter adapter(ListView list) {
        // A ListView with header views wraps its adapter in a HeaderViewListAdapter; the wrapped
        // adapter's count excludes the header and footer rows.
        return (MyTravelAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }
}
