/*
 * Robolectric tests drive the main map screen against a local test server whose state, covering
 * users, bikes, seeded activities and published versions, comes from ServerTestBase and is changed
 * between steps. Each test calls openMain, which grants permissions, optionally logs in, simulates
 * a GPS fix at 22.5431, 114.0579, builds the activity and waits for bike markers. Assertions then
 * read map overlays, panel visibility and started intents through the static helpers at the end.
 * Server changes reach an open screen through the "action_refresh_map" broadcast or a freshly
 * opened activity. Timers are advanced by idling the main looper, with real sleeps where a reply
 * needs wall-clock time.
 */
package com.welteza.qihuan.activity;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.location.Address;
import android.support.design.widget.NavigationView;
import android.app.DownloadManager;
import android.bluetooth.BluetoothAdapter;
import android.preference.PreferenceManager;
import android.support.v4.view.GravityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.utils.DistanceUtil;
import com.welteza.qihuan.R;
import com.welteza.qihuan.dialog.DialogFavorableActivity;
import com.welteza.qihuan.dialog.DialogForceUpdateActivity;
import com.welteza.qihuan.dialog.DialogNoviceGuideActivity;
import com.welteza.qihuan.dialog.DialogScanBleActivity;
import com.welteza.qihuan.dialog.DialogVersionUpdateActivity;
import com.welteza.qihuan.okhttp.HttpParameterUtil;
import com.welteza.qihuan.popupwindow.SharePW;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.welteza.qihuan.ServerTestBase;
import com.welteza.qihuan.model.ModelActivityInfo;
import com.welteza.qihuan.model.ModelBikeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.List;

import server.ServerState;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main map screen, reached after log in as LoginActivity starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServerTestBase {

    @Test
    public void firstFixCentresTheMapAndShowsNearbyBikesTypesAndTheUser() {
        // openMain simulates its fix at 22.5431, 114.0579, so the first fix should leave the map
        // centred exactly there, as the next two asserts check.
        MainActivity main = openMain("13900000001");
        LatLng centre = map(main).getMapStatus().target;
        assertEquals(22.5431, centre.latitude, 1e-6);
        assertEquals(114.0579, centre.longitude, 1e-6);
        // numbers() keeps overlay order, so the six seeded bikes near the fix are compared as an
        // ordered list, not as a set.
        assertEquals(Arrays.asList("1000101", "1000102", "1000103", "1000104", "1000105", "1000106"), numbers(main));
        // Comparing two booleans checks both directions for each marker: bike 1000104 has the
        // money icon, and no other bike has it.
        for (Marker m : markers(main))
            assertEquals(bike(m).getNumber().equals("1000104"), m.getIcon() == main.bdBikeMoney);

        // The type tabs load separately from the markers, so the test waits for all three labels
        // before it compares their text.
        waitUntil(() -> tabs(main).size() == 3);
        assertEquals(Arrays.asList("全部单车", "普通单车", "助力车"), tabs(main));

        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        // The header shows the phone number with its middle four digits masked; the user info
        // arrives after start, hence the wait.
        waitUntil(() -> text(header, R.id.tv_name).equals("139****0001"));
        assertEquals(main.getString(R.string.text_credit_score) + ": 600", text(header, R.id.tv_credit_score));
        assertEquals("0.0", text(header, R.id.tv_route_count));
        assertEquals("0", text(header, R.id.tv_time_count));
        // A freshly logged-in user has paid no deposit, so the banner is visible and carries the
        // deposit hint.
        assertEquals(View.VISIBLE, main.rlNotDeposit.getVisibility());
        assertEquals(main.getString(R.string.text_did_not_pay_the_deposit), main.tvTopText.getText().toString());
    }

    @Test
    public void aTypeTabShowsBikesOfThatTypeAndAllShowsEveryType() {
        MainActivity main = openMain("13900000002");
        waitUntil(() -> tabs(main).size() == 3);
        // Index 2 is the third label collected under the indicator; only bikes 1000103 and 1000106
        // are expected to be of that type.
        tab(main, 2).performClick();
        waitUntil(() -> numbers(main).equals(Arrays.asList("1000103", "1000106")));
        tab(main, 0).performClick();
        // Tab 0 shows every type again, so all six bikes return.
        waitUntil(() -> numbers(main).size() == 6);
    }

    @Test
    public void refreshLocationAndPanningFarRefetchButAShortPanDoesNot() throws InterruptedException {
        MainActivity main = openMain("13900000003");
        // Taking bike "101" out of the server's state makes any refetch visible, because number
        // 1000101 then drops out of the markers.
        server.state.bikes.remove("101");

        pan(main, 22.5521, 114.0579);   // about 1000 m: the bikes stay as they were
        // The sleep and idle give a refetch, if one were sent, time to land before the check that
        // 1000101 is still shown.
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        assertTrue(numbers(main).contains("1000101"));

        main.sdvRefresh.performClick();  // around the fix
        waitUntil(() -> !numbers(main).contains("1000101") && numbers(main).contains("1000102"));

        pan(main, 22.6000, 114.1200);   // far away: the bikes there
        waitUntil(() -> numbers(main).equals(Collections.singletonList("1000201")));

        // The current-location button recentres on the fix and refetches, so 1000102 comes back
        // and the target latitude matches the fix again.
        main.sdvCurrentLocation.performClick();
        waitUntil(() -> numbers(main).contains("1000102"));
        assertEquals(22.5431, map(main).getMapStatus().target.latitude, 1e-6);
    }

    @Test
    public void aMarkerTapShowsTheBikeItsAddressAndTheWalkingRoute() {
        MainActivity main = openMain("13900000004");
        // The GeoCoder shadow answers reverse geocoding with this single address, which tvLocation
        // is expected to show.
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "深圳市福田区福华一路");
        shadowOf(GeoCoder.getGeocoder()).setFromLocation(Collections.singletonList(address));

        Marker marker = marker(main, "1000102");
        map(main).performMarkerClick(marker);
        assertEquals(View.VISIBLE, main.rlAppointmentBike.getVisibility());
        assertEquals(main.getString(R.string.text_bike_number) + "1000102", main.tvAppointmentBikeNumber.getText().toString());
        assertEquals("1", main.tvBillingMoney.getText().toString());
        assertEquals("30", main.tvBillingMin.getText().toString());
        // The expected text is the metre count from the fix to the marker, from the same
        // DistanceUtil call and truncated to an int.
        int metres = (int) DistanceUtil.getDistance(new LatLng(22.5431, 114.0579), marker.getPosition());
        assertTrue(metres > 200);
        assertEquals(metres + "", main.tvDistance.getText().toString());
        assertEquals("m", main.tvDistanceUnit.getText().toString());
        waitUntil(() -> main.tvLocation.getText().toString().equals("深圳市福田区福华一路"));
        waitUntil(() -> route(main) != null);
        // The walking route should start at the fix and end at the marker; only latitudes are
        // compared, each to within 1e-6.
        List<LatLng> line = route(main).getPoints();
        assertEquals(22.5431, line.get(0).latitude, 1e-6);
        assertEquals(marker.getPosition().latitude, line.get(line.size() - 1).latitude, 1e-6);
    }

    @Test
    public void bookingCountsDownFromFifteenMinutesAndCancelFreesTheBike() {
        MainActivity main = openMain("13900000005");
        // The reference is to the server's own bike, so bookedBy can be read after each request
        // without refetching.
        ServerState.Bike bike = server.state.bikes.get("101");
        map(main).performMarkerClick(marker(main, "1000101"));
        main.btnAppointment.performClick();
        waitUntil(() -> main.rlAppointmentSuccess.getVisibility() == View.VISIBLE);
        // bookedBy holds the id of the booking user, looked up through the phone number.
        assertEquals(server.state.userByPhone("13900000005").id, (int) bike.bookedBy);
        assertEquals("NO.1000101", main.tvBikeNumber.getText().toString());
        assertEquals("15:00min", main.tvCountDown.getText().toString());
        assertEquals(View.GONE, main.rlAppointmentBike.getVisibility());
        // Advancing the looper 1.2 s lets one tick pass, turning 15:00min into 14:59min.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1200));
        waitUntil(() -> main.tvCountDown.getText().toString().equals("14:59min"));

        main.findViewById(R.id.btn_cancel).performClick();
        waitUntil(() -> main.rlAppointmentSuccess.getVisibility() == View.GONE);
        assertNull(bike.bookedBy);
        assertEquals(View.GONE, main.rlAppointmentBike.getVisibility());
        // The countdown stops with the booking (after the tick already under way).
        String[] left = new String[2];
        // Two real sleeps of 1.1 s, each followed by an idle: if the countdown still ran, the two
        // readings would differ by a second.
        for (int i = 0; i < 2; i++) {
            try {
                Thread.sleep(1100);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(getMainLooper()).idle();
            left[i] = main.tvCountDown.getText().toString();
        }
        assertEquals(left[0], left[1]);
    }

    @Test
    public void redEnvelopeAndNoGprsBikesAreNotBookedAndAMapTapClosesThePanel() throws InterruptedException {
        MainActivity main = openMain("13900000006");
        // 1000104 is the red-envelope bike, as its red-packet row below shows. Booking either bike
        // must leave the panel open and the server bike unbooked.
        for (String number : new String[]{"1000104", "1000106"}) {
            map(main).performMarkerClick(marker(main, number));
            main.btnAppointment.performClick();
            Thread.sleep(300);
            shadowOf(getMainLooper()).idle();
            assertEquals(View.VISIBLE, main.rlAppointmentBike.getVisibility());
            assertNull(server.state.bikeByNumber(number).bookedBy);
            // A tap on empty map near the fix closes the bike panel before the next bike is tried.
            map(main).performMapClick(new LatLng(22.5435, 114.0575));
            shadowOf(getMainLooper()).idle();
            assertEquals(View.GONE, main.rlAppointmentBike.getVisibility());
        }
        map(main).performMarkerClick(marker(main, "1000104"));
        // Reopening the red-envelope bike shows the red-packet row, and the booking button takes
        // the red-packet text.
        assertEquals(View.VISIBLE, main.rlRedPacket.getVisibility());
        assertEquals(main.getString(R.string.click_red_packet_bike_button_text), main.btnAppointment.getText().toString());
    }

    @Test
    public void theCountdownShowsMinutesAndSecondsAndAtZeroCancelsTheBooking() throws Exception {
        MainActivity main = openMain("13900000016");
        map(main).performMarkerClick(marker(main, "1000101"));
        main.btnAppointment.performClick();
        waitUntil(() -> main.rlAppointmentSuccess.getVisibility() == View.VISIBLE);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1200));
        // Reflection on the private mCountDown field lets the test jump to a chosen number of
        // seconds left instead of waiting through the countdown.
        Field left = MainActivity.class.getDeclaredField("mCountDown");
        left.setAccessible(true);
        waitUntil(() -> main.tvCountDown.getText().toString().equals("14:59min"));
        // After setting 66 the next tick shows 65 s: 65 / 60 = 1 minute and 65 % 60 = 5 seconds,
        // both zero-padded, giving 01:05min.
        left.setInt(main, 66);
        waitUntil(() -> main.tvCountDown.getText().toString().equals("01:05min"));
        left.setInt(main, 2);   // the last seconds: at 0 the panel closes and the booking is cancelled
        waitUntil(() -> main.tvCountDown.getText().toString().equals("00:00min"));
        // Reaching zero must also cancel the booking on the server, not only close the panel.
        waitUntil(() -> server.state.bikes.get("101").bookedBy == null);
        assertEquals(View.GONE, main.rlAppointmentSuccess.getVisibility());
    }

    @Test
    public void theBannerOpensVerificationStepOneForTheDepositThenStepTwo() {
        MainActivity main = openMain("13900000007");
        waitUntil(() -> main.rlNotDeposit.getVisibility() == View.VISIBLE);
        // The banner starts VerificationInfoActivity with status 1, the deposit step.
        main.rlNotDeposit.performClick();
        Intent step = shadowOf(main).getNextStartedActivity();
        assertEquals(VerificationInfoActivity.class.getName(), step.getComponent().getClassName());
        assertEquals(1, step.getIntExtra("status", 0));

        // The deposit is marked paid on the server, and the broadcast makes the screen reload the
        // user, so the top text turns to the real-name hint.
        server.state.userByPhone("13900000007").deposit = true;
        main.sendBroadcast(new Intent("action_refresh_map"));
        waitUntil(() -> main.tvTopText.getText().toString().equals(main.getString(R.string.text_real_name_unverified_hint)));
        // With the deposit paid, the top image asks for status 2.
        main.sdvTopImg.performClick();
        assertEquals(2, shadowOf(main).getNextStartedActivity().getIntExtra("status", 0));
    }

    @Test
    public void drawerEntriesOpenTheirScreensAndOfferRowsFollowTheActivities() throws Exception {
        MainActivity main = openMain("13900000008");
        // iv_left opens the drawer; settle() lets the slide finish before isDrawerOpen is
        // asserted.
        main.findViewById(R.id.iv_left).performClick();
        settle(main);
        assertTrue(main.drawerLayout.isDrawerOpen(GravityCompat.START));
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        waitUntil(() -> text(header, R.id.tv_name).equals("139****0008"));
        // rows and screens are parallel arrays: the row at index i must open the screen at the
        // same index.
        int[] rows = {R.id.fl_avatar, R.id.tv_credit_score, R.id.rl_my_travel, R.id.rl_my_wallet, R.id.rl_ride_card,
                R.id.rl_manual, R.id.rl_failure_report, R.id.rl_language_switch, R.id.rl_about};
        Class<?>[] screens = {MyInfoActivity.class, CreditScoreActivity.class, MyTravelActivity.class, MyWalletActivity.class,
                RideCardActivity.class, UserManualActivity.class, FailureReportActivity.class, SwitchLanguageActivity.class,
                AboutUsActivity.class};
        for (int i = 0; i < rows.length; i++) {
            header.findViewById(rows[i]).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // The credit score row passes the score as a String extra, "600" for a new user.
            if (rows[i] == R.id.tv_credit_score) assertEquals("600", intent.getStringExtra("score"));
            // Building each target screen from the intent it received checks that it can start
            // with those extras.
            Robolectric.buildActivity(screens[i].asSubclass(android.app.Activity.class), intent).setup();
        }
        // The invite row shows a share popup instead of starting an activity.
        header.findViewById(R.id.rl_invite).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share instanceof SharePW && share.isShowing());

        // Both offer rows appear once the activities load after start.
        waitUntil(() -> header.findViewById(R.id.ll_limited_pay).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, header.findViewById(R.id.ll_limited_sale).getVisibility());
        server.state.seed.getJSONArray("activities").remove(1);   // the sale ends
        main.sendBroadcast(new Intent("action_refresh_map"));
        waitUntil(() -> header.findViewById(R.id.ll_limited_sale).getVisibility() == View.GONE);
        // The pay row stays, as its activity is still listed.
        assertEquals(View.VISIBLE, header.findViewById(R.id.ll_limited_pay).getVisibility());
    }

    @Test
    public void unlockNeedsTheDepositThenTheCertificationThenOpensTheScanner() {
        MainActivity main = openMain("13900000009");
        ServerState.User user = server.state.userByPhone("13900000009");
        waitUntil(() -> main.rlNotDeposit.getVisibility() == View.VISIBLE);
        // With no deposit, unlock shows a toast and starts nothing.
        main.findViewById(R.id.rl_unlock).performClick();
        assertTrue(ShadowToast.showedToast(main.getString(R.string.text_did_not_pay_deposit_cant_use)));

        user.deposit = true;
        main.sendBroadcast(new Intent("action_refresh_map"));
        waitUntil(() -> main.tvTopText.getText().toString().equals(main.getString(R.string.text_real_name_unverified_hint)));
        main.findViewById(R.id.rl_unlock).performClick();
        assertTrue(ShadowToast.showedToast(main.getString(R.string.text_did_not_certification_cant_use)));

        // An ID card number on the server's user makes the next refresh count as certified, and
        // the banner then goes away.
        user.idCard = "11010519491231002X";
        main.sendBroadcast(new Intent("action_refresh_map"));
        waitUntil(() -> main.rlNotDeposit.getVisibility() == View.GONE);
        main.findViewById(R.id.rl_unlock).performClick();
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(ScanUnlockActivity.class.getName(), scan.getComponent().getClassName());
        Robolectric.buildActivity(ScanUnlockActivity.class, scan).setup();
    }

    @Test
    public void aUserFreeOfTheDepositIsAskedForTheCertification() {
        logIn("13900000017");
        // The flag is set after logging in but before opening, so the screen reads it on its first
        // load; openMain(null) does not log in again.
        server.state.userByPhone("13900000017").noDepositAllowed = true;
        MainActivity main = openMain(null);
        waitUntil(() -> main.tvTopText.getText().toString().equals(main.getString(R.string.text_real_name_unverified_hint)));
        main.findViewById(R.id.rl_unlock).performClick();
        assertTrue(ShadowToast.showedToast(main.getString(R.string.text_did_not_certification_cant_use)));
    }

    @Test
    public void onStartARunningRideOpensBillingAndAnUnpaidOrderOpensPayment() {
        logIn("13900000010");
        ServerState.User user = server.state.userByPhone("13900000010");
        user.deposit = true;
        user.idCard = "11010519491231002X";
        Recorder handler = new Recorder();
        // The unlock is sent straight through HttpParameterUtil with a Recorder handler; await
        // returns its message, and the test expects what 108 for this reply.
        HttpParameterUtil.getInstance().requestBikeUnlock("1000102", "0", handler);
        assertEquals(108, await(handler).what);

        // With a ride running, a newly opened screen starts BillingActivity with the bike number
        // as "bikeNo".
        MainActivity riding = openMain(null);
        waitUntil(() -> shadowOf(riding).peekNextStartedActivity() != null);
        Intent billing = shadowOf(riding).getNextStartedActivity();
        assertEquals(BillingActivity.class.getName(), billing.getComponent().getClassName());
        assertEquals("1000102", billing.getStringExtra("bikeNo"));
        Robolectric.buildActivity(BillingActivity.class, billing).setup().pause().stop().destroy();   // its timer would run on into later tests

        // Locking the bike leaves an unpaid order, so the next screen opened starts
        // OrderPayActivity instead of billing.
        HttpParameterUtil.getInstance().requestBikeLock(server.state.bikeByNumber("1000102").id, "300", "", "", handler);
        assertEquals(114, await(handler).what);
        MainActivity unpaid = openMain(null);
        waitUntil(() -> shadowOf(unpaid).peekNextStartedActivity() != null);
        Intent pay = shadowOf(unpaid).getNextStartedActivity();
        assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
        Robolectric.buildActivity(OrderPayActivity.class, pay).setup();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void withNothingOpenTheRunningActivitiesPopUpAndATapShowsOne() {
        MainActivity main = openMain("13900000011");
        // With nothing else open, the screen starts DialogFavorableActivity with the two running
        // activities as the "list" extra.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent favorable = shadowOf(main).getNextStartedActivity();
        assertEquals(DialogFavorableActivity.class.getName(), favorable.getComponent().getClassName());
        List<ModelActivityInfo> offers = (List<ModelActivityInfo>) favorable.getSerializableExtra("list");
        assertEquals(2, offers.size());

        DialogFavorableActivity dialog = Robolectric.buildActivity(DialogFavorableActivity.class, favorable).setup().get();
        // The first child of the image banner is taken as its pager, and each child of that pager
        // is one offer.
        ViewGroup pager = (ViewGroup) ((ViewGroup) dialog.findViewById(R.id.sib_images)).getChildAt(0);
        pager.getChildAt(0).performClick();
        Intent detail = shadowOf(dialog).getNextStartedActivity();
        assertEquals(ActionDetailActivity.class.getName(), detail.getComponent().getClassName());
        ActionDetailActivity shown = Robolectric.buildActivity(ActionDetailActivity.class, detail).setup().get();
        assertEquals("充值送好礼", text(shown.getWindow().getDecorView(), R.id.tv_title));
        pager.getChildAt(1).performClick();
        ActionDetailActivity second = Robolectric.buildActivity(ActionDetailActivity.class,
                shadowOf(dialog).getNextStartedActivity()).setup().get();
        // The second page opens the detail of the second offer, whose title is compared with the
        // list passed in the intent.
        assertEquals(offers.get(1).getTitle(), text(second.getWindow().getDecorView(), R.id.tv_title));
    }

    @Test
    public void aNewerOptionalVersionOffersTheUpdateAndItsResultStartsTheDownloadThenTheInstaller() {
        // Version code 2, "1.1", not forced and with an empty code list: an optional update.
        server.publishVersion(2, "1.1", false, "");
        MainActivity main = openMain("13900000012");
        // Other activities may be started for a result first, so each pass drops them until the
        // version dialog is next; the idleFor lets delayed checks run.
        waitUntil(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
            ShadowActivity.IntentForResult next = shadowOf(main).peekNextStartedActivityForResult();
            while (next != null && !next.intent.getComponent().getClassName().equals(DialogVersionUpdateActivity.class.getName())) {
                shadowOf(main).getNextStartedActivityForResult();
                next = shadowOf(main).peekNextStartedActivityForResult();
            }
            return next != null;
        });
        ShadowActivity.IntentForResult offer = shadowOf(main).getNextStartedActivityForResult();

        DialogVersionUpdateActivity dialog = Robolectric.buildActivity(DialogVersionUpdateActivity.class, offer.intent).setup().get();
        assertEquals(main.getString(R.string.update_version, "1.1"), text(dialog.getWindow().getDecorView(), R.id.tv_update_version));
        dialog.findViewById(R.id.tv_update_now).performClick();
        // Update now returns result code 97, and passing it back to the main screen through
        // receiveResult starts the download.
        assertEquals(97, shadowOf(dialog).getResultCode());
        assertTrue(dialog.isFinishing());
        shadowOf(main).receiveResult(offer.intent, 97, shadowOf(dialog).getResultIntent());
        // download() asserts exactly one request and fetches it by the id the screen stored in the
        // default preferences.
        DownloadManager.Request request = download(main);
        assertEquals(server.baseUrl() + "/app.php/download/qihuan-1.1.apk", shadowOf(request).getUri().toString());
        assertEquals("application/vnd.android.package-archive", shadowOf(request).getMimeType());

        // Marking the request successful and broadcasting completion with its id should make the
        // app start an ACTION_VIEW intent with the package-archive type.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, shadowOf(request).getId()));
        shadowOf(getMainLooper()).idle();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void aForcedVersionShowsTheBlockingDialogAndDownloads() throws InterruptedException {
        server.publishVersion(2, "2.0", true, "");
        MainActivity main = openMain("13900000013");
        // Three seconds of looper time let the version check run and start the forced dialog.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        started(DialogForceUpdateActivity.class);
        assertEquals(server.baseUrl() + "/app.php/download/qihuan-2.0.apk", shadowOf(download(main)).getUri().toString());
        Robolectric.buildActivity(DialogForceUpdateActivity.class).setup();

        // A forced version that does not list this version code (1) shows nothing; one that does is forced.
        server.publishVersion(2, "2.0", true, "5,6");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        MainActivity notForced = openMain(null);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        Thread.sleep(500);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        List<String> opened = new ArrayList<>();
        // Drains every intent the second screen started, so both dialogs can be checked as absent.
        for (Intent i; (i = shadowOf(notForced).getNextStartedActivity()) != null; ) opened.add(i.getComponent().getClassName());
        assertFalse(opened.contains(DialogForceUpdateActivity.class.getName()));
        assertFalse(opened.contains(DialogVersionUpdateActivity.class.getName()));
        server.publishVersion(2, "2.0", true, "1,5");
        openMain(null);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        started(DialogForceUpdateActivity.class);
    }

    @Test
    public void theTopButtonsOpenTheActionCentreTheRedEnvelopeGuideAndTheNoviceGuide() {
        MainActivity main = openMain("13900000014");
        // iv_right opens the action centre, whose list loads two entries; item 1 opens a detail
        // screen.
        main.findViewById(R.id.iv_right).performClick();
        Intent centre = shadowOf(main).getNextStartedActivity();
        assertEquals(ActionCenterActivity.class.getName(), centre.getComponent().getClassName());
        ActionCenterActivity actions = Robolectric.buildActivity(ActionCenterActivity.class, centre).setup().get();
        ListView list = actions.findViewById(R.id.lv_action);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        shadowOf(list).performItemClick(1);
        assertEquals(ActionDetailActivity.class.getName(), shadowOf(actions).getNextStartedActivity().getComponent().getClassName());

        // rl_click opens the red-envelope guide, and sdvGuide opens the novice guide dialog.
        main.findViewById(R.id.rl_click).performClick();
        assertEquals(RedEnvelopeRaidersActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Robolectric.buildActivity(RedEnvelopeRaidersActivity.class).setup();
        main.sdvGuide.performClick();
        assertEquals(DialogNoviceGuideActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Robolectric.buildActivity(DialogNoviceGuideActivity.class).setup();

        // With Bluetooth enabled, the scan dialog should still be open after setup.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        DialogScanBleActivity scan = Robolectric.buildActivity(DialogScanBleActivity.class).setup().get();
        assertFalse(scan.isFinishing());
    }

    @Test
    public void backClosesTheDrawerElseGoesHomeAndBillingClosesTheBikePanel() {
        MainActivity main = openMain("13900000015");
        // The drawer is opened without animation, so no settle is needed before the first back.
        main.drawerLayout.openDrawer(GravityCompat.START, false);
        started(DialogFavorableActivity.class);   // what opens on start
        // The first back press only closes the drawer, and nothing is started.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle(main);
        assertFalse(main.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertNull(shadowOf(main).peekNextStartedActivity());

        // With the drawer closed, back starts a home-category intent and leaves the activity
        // running.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertFalse(main.isFinishing());

        map(main).performMarkerClick(marker(main, "1000102"));
        // The begin-billing broadcast hides the bike panel opened by the marker tap.
        main.sendBroadcast(new Intent("action_bike_begin_billing"));
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, main.rlAppointmentBike.getVisibility());
    }

    // ---------- helpers ----------

    static void fix(double lat, double lng) {
        // Builds a GPS fix with 10 m accuracy and the current time, then simulates it through the
        // LocationManager shadow.
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(10);
        l.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(l);
    }

    /** Lets the drawer's slide run to its end (it moves on as the screen is drawn, which calls computeScroll). */
    static void settle(MainActivity main) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.drawerLayout.computeScroll();
        shadowOf(getMainLooper()).idle();
    }

    static DownloadManager.Request download(MainActivity main) {
        ShadowDownloadManager downloads = shadowOf((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        // The download id is read from the default preferences, where the screen saved it under
        // the EXTRA_DOWNLOAD_ID key.
        long id = PreferenceManager.getDefaultSharedPreferences(main).getLong(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        return downloads.getRequest(id);
    }

    /** Logs in (phone null: already logged in), has a fix at the seed's centre and opens the map screen. */
    MainActivity openMain(String phone) {
        Application app = RuntimeEnvironment.getApplication();
        // Every permission is granted up front, so the screen starts without asking for any.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
        // Logging in comes before the fix and the start, so the screen opens already logged in.
        if (phone != null) logIn(phone);
        fix(22.5431, 114.0579);
        // The "activity" extra is set to "LoginActivity", as when the login screen starts the map.
        Intent intent = new Intent(app, MainActivity.class).putExtra("activity", "LoginActivity");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Waiting for markers makes each test begin after the first bike fetch has been drawn.
        waitUntil(() -> !markers(main).isEmpty());
        return main;
    }

    static BaiduMap map(MainActivity main) {
        return ((MapView) main.findViewById(R.id.bmapView)).getMap();
    }

    /** The bike markers (the route's start and end markers carry no bike). */
    static List<Marker> markers(MainActivity main) {
        List<Marker> list = new ArrayList<>();
        for (Overlay o : map(main).getOverlays())
            if (o instanceof Marker && o.getExtraInfo() != null) list.add((Marker) o);
        return list;
    }

    static ModelBikeInfo bike(Marker m) {
        // Each bike marker carries its model under the "model" key of its extra info.
        return (ModelBikeInfo) m.getExtraInfo().get("model");
    }

    static List<String> numbers(MainActivity main) {
        List<String> numbers = new ArrayList<>();
        for (Marker m : markers(main)) numbers.add(bike(m).getNumber());
        return numbers;
    }

    static Marker marker(MainActivity main, String number) {
        for (Marker m : markers(main)) if (bike(m).getNumber().equals(number)) return m;
        // An AssertionError gives a clear failure when the bike number has no marker.
        throw new AssertionError("no marker for bike " + number);
    }

    static Polyline route(MainActivity main) {
        // The first Polyline overlay found is taken as the walking route; null means none is drawn
        // yet.
        for (Overlay o : map(main).getOverlays()) if (o instanceof Polyline) return (Polyline) o;
        return null;
    }

    static void pan(MainActivity main, double lat, double lng) {
        // Only the target moves; the current zoom is kept.
        map(main).setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(lat, lng), map(main).getMapStatus().zoom));
    }

    static List<TextView> tabViews(MainActivity main) {
        List<TextView> list = new ArrayList<>();
        // Collects the TextViews under the indicator depth-first, so tab indexes follow child
        // order.
        collect(main.findViewById(R.id.indicator_bike), list);
        return list;
    }

    static void collect(View v, List<TextView> into) {
        if (v instanceof TextView) into.add((TextView) v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), into);
    }

    static List<String> tabs(MainActivity main) {
        List<String> list = new ArrayList<>();
        for (TextView t : tabViews(main)) list.add(t.getText().toString());
        return list;
    }

    static TextView tab(MainActivity main, int index) {
        return tabViews(main).get(index);
    }

    static String text(View parent, int id) {
        // The cast expects the view with this id to be a TextView.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
