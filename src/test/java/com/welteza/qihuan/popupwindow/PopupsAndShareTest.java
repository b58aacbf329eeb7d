/*
 * Exercises the booking popups and the share panel on an InviteFriendsActivity host. The booking
 * test fetches the bike list through the test server and picks one bike, then books it through
 * AppointmentBikePW and cancels through AppointmentSuccessPW. Each step posts a click message
 * under the caller's code with the button id, followed by a second message with arg1 -1, and the
 * booking on the server is checked after each. The share tests register fake share targets with
 * the package manager, then check that a tap starts ACTION_SEND to an installed target or shows
 * the failure toast when none is installed.
 */
package com.welteza.qihuan.popupwindow;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.view.Gravity;

import com.welteza.qihuan.R;
import com.welteza.qihuan.ServerTestBase;
import com.welteza.qihuan.activity.InviteFriendsActivity;
import com.welteza.qihuan.activity.ShareRegulationActivity;
import com.welteza.qihuan.model.ModelBikeInfo;
import com.welteza.qihuan.okhttp.HttpParameterUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** The booking popups and sharing the download link. */
@RunWith(RobolectricTestRunner.class)
public class PopupsAndShareTest extends ServerTestBase {

    @Test
    @SuppressWarnings("unchecked")
    public void theBookingPopupsBookCountDownAndCancelAndTellTheirCaller() {
        logIn("13900000021");
        Recorder caller = new Recorder();
        // Fetches bikes near the given latitude and longitude so that a bike model from the server
        // can be handed to the popups.
        HttpParameterUtil.getInstance().requestBikeList("", "22.5431", "114.0579", caller);
        ModelBikeInfo bike = null;
        // Keeps the bike numbered "1000101"; if the list lacks it, bike stays null.
        for (ModelBikeInfo b : (List<ModelBikeInfo>) await(caller).obj) if (b.getNumber().equals("1000101")) bike = b;
        Activity host = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();

        // 7 is the code the popup reports under, and 1345 is the distance, shown as "1.34" with
        // unit "km".
        AppointmentBikePW offer = new AppointmentBikePW(host, caller, 7, 1345, bike);
        offer.showAtLocation(host.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        assertEquals("1.34", offer.tvDistance.getText().toString());
        assertEquals("km", offer.tvDistanceUnit.getText().toString());
        offer.btnAppointment.performClick();
        Message booked = await(caller);
        assertEquals(7, booked.what);
        assertEquals(R.id.btn_appointment, booked.arg1);
        // The first message carries the same bike object that was passed in.
        assertSame(bike, booked.obj);
        // The second message, with arg1 -1, follows once the booking request is answered.
        assertEquals(-1, await(caller).arg1);
        // The server stores this bike under the key "101" and marks it booked by the logged-in
        // user's id.
        assertEquals(server.state.userByPhone("13900000021").id, (int) server.state.bikes.get("101").bookedBy);

        AppointmentSuccessPW held = new AppointmentSuccessPW(host, caller, 8, "福华一路", bike);
        held.showAtLocation(host.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // The hold starts at "15:00min" and shows "14:59min" after one tick.
        assertEquals("15:00min", held.tvCountDown.getText().toString());
        waitUntil(() -> held.tvCountDown.getText().toString().equals("14:59min"));
        held.getContentView().findViewById(R.id.btn_cancel).performClick();
        Message cancelled = await(caller);
        assertEquals(8, cancelled.what);
        assertEquals(R.id.btn_cancel, cancelled.arg1);
        // The cancel gives the same two-message pattern under code 8, and it clears the booking on
        // the server.
        assertEquals(-1, await(caller).arg1);
        assertNull(server.state.bikes.get("101").bookedBy);
    }

    @Test
    public void theSharePanelSharesTheDownloadLinkToAnInstalledAppAndOpensTheRules() throws Exception {
        // Registers two share targets, so those rows can start an activity.
        installShareTarget("com.tencent.mm");
        installShareTarget("com.sina.weibo");
        Activity host = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
        // Built with a null handler and code 1, so only started activities and toasts are checked.
        SharePW panel = new SharePW(host, null, 1);
        panel.showAtLocation(host.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        panel.getContentView().findViewById(R.id.ll_wechat).performClick();
        Intent sent = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getPackage());
        // The shared text is the link to the server's download path.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("/app.php/download"));
        assertEquals(host.getString(R.string.invitation_successfully), ShadowToast.getTextOfLatestToast());

        // The main looper is drained before each further click, so work posted by the previous tap
        // runs first.
        shadowOf(getMainLooper()).idle();
        panel.getContentView().findViewById(R.id.ll_weibo).performClick();
        assertEquals("com.sina.weibo", shadowOf(host).getNextStartedActivity().getPackage());

        shadowOf(getMainLooper()).idle();
        // No target is registered for this row, so only the failure toast appears.
        panel.getContentView().findViewById(R.id.ll_alipay).performClick();   // no Alipay app here
        assertEquals(host.getString(R.string.invitation_failed), ShadowToast.getTextOfLatestToast());

        shadowOf(getMainLooper()).idle();
        panel.getContentView().findViewById(R.id.tv_look_regulation).performClick();
        Intent rules = shadowOf(host).getNextStartedActivity();
        assertEquals(ShareRegulationActivity.class.getName(), rules.getComponent().getClassName());
        // Builds the rules screen from the captured intent, so its startup runs with that intent.
        Robolectric.buildActivity(ShareRegulationActivity.class, rules).setup();
    }

    @Test
    public void inviteFriendsSharesToEachPlatformAndOpensTheRules() throws Exception {
        // Only one target is registered, so the wechat_friends row below has nothing to start.
        installShareTarget("com.tencent.mobileqq");
        InviteFriendsActivity invite = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
        invite.findViewById(R.id.ll_qq).performClick();
        assertEquals("com.tencent.mobileqq", shadowOf(invite).getNextStartedActivity().getPackage());
        assertEquals(invite.getString(R.string.invitation_successfully), ShadowToast.getTextOfLatestToast());

        shadowOf(getMainLooper()).idle();
        invite.findViewById(R.id.ll_wechat_friends).performClick();   // no WeChat here
        assertEquals(invite.getString(R.string.invitation_failed), ShadowToast.getTextOfLatestToast());

        shadowOf(getMainLooper()).idle();
        invite.findViewById(R.id.tv_look_regulation).performClick();
        assertEquals(ShareRegulationActivity.class.getName(), shadowOf(invite).getNextStartedActivity().getComponent().getClassName());
    }

    /** An app of the platform that takes shared images, as one installed on the phone. */
    private static void installShareTarget(String pkg) throws Exception {
        // The activity name is arbitrary; what makes it a target is the filter added to it below.
        ComponentName target = new ComponentName(pkg, pkg + ".ShareActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(target);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(target, filter);
    }
}
