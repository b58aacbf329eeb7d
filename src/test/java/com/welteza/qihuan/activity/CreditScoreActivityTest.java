/*
 * Logs in a phone, optionally verifies a real name with a fixed name and ID number, changes the
 * user's credit directly in the server state, then opens CreditScoreActivity with the score extra.
 * Each link on that screen is clicked and the screen it starts is built from the intent the shadow
 * recorded: score records, negative records, rules, and the deposit-free apply button. Results are
 * checked on screen, in the latest toast and in the server's user object. The second test covers
 * an empty negative list, an apply refused before verification, granted once and then refused, and
 * a local refusal below 500.
 */
package com.welteza.qihuan.activity;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welteza.qihuan.R;
import com.welteza.qihuan.ServerTestBase;
import com.welteza.qihuan.adapter.MyCreditScoreAdapter;
import com.welteza.qihuan.okhttp.HttpParameterUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ServerState;

import static com.welteza.qihuan.activity.MyInfoActivityTest.idleReal;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The credit score, its records, negative records, rules and the deposit-free apply. */
@RunWith(RobolectricTestRunner.class)
public class CreditScoreActivityTest extends ServerTestBase {
    private static final String PHONE = "13800000031";

    /** As MainActivity's drawer starts it, with the score of the user info. */
    private CreditScoreActivity open(ServerState.User user) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreditScoreActivity.class)
                .putExtra("score", String.valueOf(user.credit));
        return Robolectric.buildActivity(CreditScoreActivity.class, intent).setup().get();
    }

    private void verifyRealName() {
        Recorder handler = new Recorder();
        HttpParameterUtil.getInstance().requestRealnameAuthentication("张三", "11010519491231002X", handler);
        // Waits for the reply and requires code 118 before the test goes on.
        assertEquals(118, await(handler).what);
    }

    @Test
    public void scoreRecordsNegativeRecordsRulesAndApply() {
        logIn(PHONE);
        verifyRealName();
        ServerState.User user = server.state.userByPhone(PHONE);
        // Ten +1 changes, then a −5 deduction, on top of the starting 600: 605 in all, in 12
        // records.
        for (int i = 0; i < 10; i++) server.state.changeCredit(user, 1, "完成骑行", "Ride completed");
        server.state.changeCredit(user, -5, "违规停车", "Parking violation");

        CreditScoreActivity activity = open(user);
        // The score arrives from the server, hence the wait; 600 + 10 − 5 = 605.
        waitUntil(() -> text(activity, R.id.tv_score_count).equals("605"));
        assertEquals("-5", text(activity, R.id.tv_score_change));

        // Records: 12 of them, 10 a page, newest first; the footer loads the next page.
        click(activity, R.id.tv_look_credit);
        MyCreditScoreRecordActivity records = Robolectric.buildActivity(MyCreditScoreRecordActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView list = (ListView) records.findViewById(R.id.lv_record);
        // The first page holds 10 of the 12 records.
        waitUntil(() -> adapter(list).getCount() == 10);
        View first = adapter(list).getView(0, null, list);
        assertEquals("Parking violation", ((TextView) first.findViewById(R.id.tv_type)).getText().toString());
        assertEquals("-5", ((TextView) first.findViewById(R.id.tv_point)).getText().toString());
        records.findViewById(R.id.wd_footer_content).performClick();
        waitUntil(() -> adapter(list).getCount() == 12);
        // Position 11 is the oldest record, the starting +600.
        assertEquals("+600", ((TextView) adapter(list).getView(11, null, list).findViewById(R.id.tv_point)).getText().toString());

        // Negative records: only the deduction, read across both pages.
        click(activity, R.id.sdv_negative);
        NegativeRecordActivity negative = Robolectric.buildActivity(NegativeRecordActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView negativeList = (ListView) negative.findViewById(R.id.lv_record);
        waitUntil(() -> negative.findViewById(R.id.tv_not_data_hint).getVisibility() == View.GONE
                && negativeList.getAdapter().getCount() == 1);
        // After idleReal(500) the count is checked again, so a second page adding rows or
        // repeating the deduction would show here.
        idleReal(500);
        assertEquals(1, negativeList.getAdapter().getCount());

        click(activity, R.id.sdv_rules);
        RulesInterpretationActivity rules = Robolectric.buildActivity(RulesInterpretationActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(rules.getString(R.string.title_rules_interpretation), text(rules, R.id.tv_title));
        assertFalse(text(rules, R.id.tv_page_content).isEmpty());

        click(activity, R.id.btn_free_deposit_use_bike);
        waitUntil(() -> activity.getString(R.string.free_deposit_use_bike_privilege).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Reads the server-side user object directly, not anything the app shows.
        assertTrue(user.noDepositAllowed);
    }

    @Test
    public void applyRulesAndAnEmptyNegativeList() {
        logIn(PHONE);
        ServerState.User user = server.state.userByPhone(PHONE);
        // Without deductions the negative records screen shows its hint.
        NegativeRecordActivity negative = Robolectric.buildActivity(NegativeRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NegativeRecordActivity.class)).setup().get();
        waitUntil(() -> negative.findViewById(R.id.tv_not_data_hint).getVisibility() == View.VISIBLE);
        // The adapter is empty while the hint is shown.
        assertEquals(0, ((ListView) negative.findViewById(R.id.lv_record)).getAdapter().getCount());

        CreditScoreActivity activity = open(user);
        // A fresh user shows 600 with +600 as the change of its only record.
        waitUntil(() -> text(activity, R.id.tv_score_count).equals("600"));
        assertEquals("+600", text(activity, R.id.tv_score_change));

        // The server grants it only to a verified user, and once.
        click(activity, R.id.btn_free_deposit_use_bike);
        waitUntil(() -> "请先完成实名认证".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        verifyRealName();
        click(activity, R.id.btn_free_deposit_use_bike);
        waitUntil(() -> activity.getString(R.string.free_deposit_use_bike_privilege).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(user.noDepositAllowed);
        click(activity, R.id.btn_free_deposit_use_bike);
        waitUntil(() -> "您已享有免押金用车".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // Below 500 the screen refuses by itself and sends nothing.
        user.noDepositAllowed = false;
        // 600 − 120 = 480, below the 500 the screen requires.
        server.state.changeCredit(user, -120, "违规停车", "Parking violation");
        CreditScoreActivity low = open(user);
        click(low, R.id.btn_free_deposit_use_bike);
        // Checked without waiting: the refusal toast appears during the click itself.
        assertEquals(low.getString(R.string.credit_score_require_more_than_500), ShadowToast.getTextOfLatestToast());
        idleReal(500);
        // Still false after idleReal(500), so no apply reached the server.
        assertFalse(user.noDepositAllowed);
    }

    private static MyCreditScoreAdapter adapter(ListView list) {
        // Unwraps the header view adapter to reach the app's own adapter and its data rows.
        return (MyCreditScoreAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }
}
