/*
 * Tests the ride card screen's two tabs, buying a card through DialogPayActivity, the card
 * details, the purchases list and how a bought card appears in the wallet, against the base
 * class's server state. A payment counts only after the static PayTask.paid flag is set and
 * server.state.notifyPaid is given the payment's trade number. After notifyPaid, the user holds
 * the card. unpaid clears the flag after each test. buyConfirmed skips the dialog by calling the
 * app's pay request directly, and list finds a tab's ListView through the fragment manager.
 */
package com.welteza.qihuan.activity;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.welteza.qihuan.R;
import com.welteza.qihuan.ServerTestBase;
import com.welteza.qihuan.dialog.DialogPayActivity;
import com.welteza.qihuan.fragment.PurchaseRecordFragment;
import com.welteza.qihuan.fragment.RideCardFragment;
import com.welteza.qihuan.okhttp.HttpParameterUtil;
import com.welteza.qihuan.widget.CustomViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ride card tabs, buying a card through the pay dialog, the card details and the purchases. */
@RunWith(RobolectricTestRunner.class)
public class RideCardActivityTest extends ServerTestBase {

    @After
    public void unpaid() {
        // The flag is static, so without this reset a later test would start already paid.
        PayTask.paid = false;
    }

    @Test
    public void cardsTabBuysThroughThePayDialogAndPurchasesTabListsTheCard() {
        // Each test has its own phone, so lastPayment and userByPhone refer only to this test's
        // user.
        String phone = "13800000051";
        logIn(phone);
        // Built from the intent that tapDrawerRow returns for the ride card row, so the screen
        // opens as it would from the menu.
        ActivityController<RideCardActivity> controller = Robolectric.buildActivity(RideCardActivity.class,
                tapDrawerRow(R.id.rl_ride_card, RideCardActivity.class)).setup();
        RideCardActivity cards = controller.get();
        // The cards tab starts selected: its underline is visible and the purchases underline is
        // gone.
        assertEquals(View.VISIBLE, cards.findViewById(R.id.view_ride_card).getVisibility());
        assertEquals(View.GONE, cards.findViewById(R.id.view_record).getVisibility());
        ListView list = list(cards, RideCardFragment.class);
        View week = row(list, 1);
        // There are three offers, and row 1 is the week card at 5.00 with a seven-day validity
        // text.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("周卡", ((TextView) week.findViewById(R.id.tv_card_type_right)).getText().toString());
        assertEquals("￥5.00", ((TextView) week.findViewById(R.id.tv_card_money_right)).getText().toString());
        assertEquals("Valid for 7 days after activation", ((TextView) week.findViewById(R.id.tv_activate_vlide_time)).getText().toString());

        // Buy: the pay dialog for this card; Alipay answers unpaid, then (switched to paid) paid.
        tap(week.findViewById(R.id.tv_card_buy));
        Intent buy = started(DialogPayActivity.class);
        // Card id and price travel as strings; id 2 is the week card, which buyConfirmed also
        // buys.
        assertEquals("2", buy.getStringExtra("cardId"));
        assertEquals("5.00", buy.getStringExtra("money"));
        // Built from the captured intent so the dialog reads the same extras the list sent.
        DialogPayActivity pay = Robolectric.buildActivity(DialogPayActivity.class, buy).setup().get();
        ListView types = pay.findViewById(R.id.listview);
        // Row 1 of the pay types is the one answered through PayTask; the verification tests pay
        // with row 0 through WXAPIFactory.
        tap(row(types, 1).findViewById(R.id.rl_click));
        waitUntil(() -> pay.getString(R.string.payment_fail).equals(ShadowToast.getTextOfLatestToast()));
        // A failed payment is still recorded on the server under the card business, but no card is
        // granted.
        assertEquals("card", server.state.lastPayment(phone).business);
        assertTrue(server.state.userByPhone(phone).cards.isEmpty());
        PayTask.paid = true;
        tap(row(types, 1).findViewById(R.id.rl_click));
        // The dialog finishes itself once the payment succeeds.
        waitUntil(pay::isFinishing);
        assertEquals(pay.getString(R.string.payment_success), ShadowToast.getTextOfLatestToast());
        // The provider's confirmation comes separately from the app's success toast, and only
        // after it does the user hold the card.
        server.state.notifyPaid(server.state.lastPayment(phone).outTradeNo);

        // Back on the list the card is held: no buy button; a tap shows its details.
        controller.pause().resume();
        waitUntil(() -> row(list, 1).findViewById(R.id.tv_card_buy).getVisibility() == View.GONE);
        tap(row(list, 1).findViewById(R.id.ll_click));
        Intent details = started(RideCardDetailActivity.class);
        // From the cards tab, the details open with showStatus true; from a purchases row the
        // extra is absent.
        assertTrue(details.getBooleanExtra("showStatus", false));
        RideCardDetailActivity detail = Robolectric.buildActivity(RideCardDetailActivity.class, details).setup().get();
        assertEquals("周卡", text(detail, R.id.tv_card_name));
        // The week card allows 10 rides, and the details hide the buy button for a held card.
        assertEquals("Rides: 10 times", text(detail, R.id.tv_card_rides));
        assertEquals(View.GONE, detail.findViewById(R.id.tv_card_buy).getVisibility());

        // The purchases tab.
        tap(cards.findViewById(R.id.tv_record));
        // The tv_record tap moves the pager to page 1 and swaps the underlines.
        assertEquals(1, ((CustomViewPager) cards.findViewById(R.id.vp_main)).getCurrentItem());
        assertEquals(View.VISIBLE, cards.findViewById(R.id.view_record).getVisibility());
        assertEquals(View.GONE, cards.findViewById(R.id.view_ride_card).getVisibility());
        ListView records = list(cards, PurchaseRecordFragment.class);
        View record = row(records, 0);
        assertEquals("周卡", ((TextView) record.findViewById(R.id.tv_card_type)).getText().toString());
        // The row shows the full 10 rides, since none have been used.
        assertEquals("10 times", ((TextView) record.findViewById(R.id.tv_card_remaining_times)).getText().toString());
        assertEquals(View.VISIBLE, record.findViewById(R.id.ll_not_invalid).getVisibility());
        tap(record.findViewById(R.id.rl_click));
        assertFalse(started(RideCardDetailActivity.class).hasExtra("showStatus"));
    }

    @Test
    public void soldOutCardsCannotBeBoughtAndAnUnlimitedCardShowsInTheWallet() {
        String phone = "13800000052";
        logIn(phone);
        // cardOffers index 2 is the season card, row 2 in the list. Its stock is zeroed before the
        // activity is built, so the first load already sees it sold out.
        server.state.cardOffers.get(2).stock = 0;
        RideCardActivity cards = Robolectric.buildActivity(RideCardActivity.class).setup().get();
        View season = row(list(cards, RideCardFragment.class), 2);
        TextView buy = season.findViewById(R.id.tv_card_buy);
        // A sold-out offer shows the sold-out text and the limited-sale badge in place of a price.
        assertEquals(cards.getString(R.string.sold_out), buy.getText().toString());
        TextView badge = season.findViewById(R.id.tv_card_limit);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals(badge.getContext().getString(R.string.label_limited_sale), badge.getText().toString());
        tap(buy);
        // The buy tap on a sold-out card opens no pay dialog.
        assertFalse(wasStarted(DialogPayActivity.class));

        // The month card (no ride limit) bought and confirmed by the provider: the wallet shows it.
        buyConfirmed(phone, "1", "15.00");
        // Granted before the wallet is set up, so it is created holding them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<MyWalletActivity> wallet = Robolectric.buildActivity(MyWalletActivity.class).setup();
        // The ride card panel appears only once the wallet's data has loaded.
        waitUntil(() -> wallet.get().findViewById(R.id.ll_ride_card).getVisibility() == View.VISIBLE);
        assertEquals("月卡", text(wallet.get(), R.id.tv_card_type));
        assertEquals("15.00", text(wallet.get(), R.id.tv_card_money));
        assertEquals("Rides: unlimited", text(wallet.get(), R.id.tv_ride_count));
        assertEquals("Valid for: 30 days", text(wallet.get(), R.id.tv_ride_valid_time));
        // The month card has no ride count, so the rides-left view is INVISIBLE, which keeps its
        // space in the layout.
        assertEquals(View.INVISIBLE, wallet.get().findViewById(R.id.tv_card_remaining_times).getVisibility());
        // Only the length is checked, so the assertion does not depend on today's date.
        assertEquals(10, text(wallet.get(), R.id.tv_expiration_date).length());
        // Once it ends and a card with a count is bought, the rides left show again.
        server.state.userByPhone(phone).cards.get(0).expires = 0;
        buyConfirmed(phone, "2", "5.00");
        wallet.pause().resume();
        waitUntil(() -> "周卡".equals(text(wallet.get(), R.id.tv_card_type)));
        assertEquals(View.VISIBLE, wallet.get().findViewById(R.id.tv_card_remaining_times).getVisibility());
        // No @After runs this controller down, so the test does it here.
        wallet.pause().stop().destroy();
    }

    @Test
    public void purchasesReloadNewestFirstAndEachRowShowsItsOwnRidesLeft() {
        String phone = "13800000053";
        logIn(phone);
        buyConfirmed(phone, "1", "15.00");  // month card: no ride limit
        ActivityController<RideCardActivity> controller = Robolectric.buildActivity(RideCardActivity.class).setup();
        ListView records = list(controller.get(), PurchaseRecordFragment.class);
        // Month card: no ride count, so the view is hidden.
        assertEquals(View.INVISIBLE, row(records, 0).findViewById(R.id.tv_card_remaining_times).getVisibility());

        buyConfirmed(phone, "2", "5.00");   // week card: 10 rides
        controller.pause().resume();
        // After the reload, the list must grow to two rows before the rows are read.
        waitUntil(() -> records.getAdapter().getCount() == 2);
        View week = row(records, 0);
        assertEquals("周卡", ((TextView) week.findViewById(R.id.tv_card_type)).getText().toString());
        assertEquals(View.VISIBLE, week.findViewById(R.id.tv_card_remaining_times).getVisibility());
        assertEquals(View.VISIBLE, week.findViewById(R.id.tv_card_remaining_times_hint).getVisibility());
        // Row 1, the month card, stays INVISIBLE even though row 0 shows a count, so one row's
        // visibility does not carry into the next.
        assertEquals(View.INVISIBLE, row(records, 1).findViewById(R.id.tv_card_remaining_times).getVisibility());
    }

    /** A card asked for through the app's request and confirmed by the provider. */
    private void buyConfirmed(String phone, String cardId, String money) {
        Recorder handler = new Recorder();
        // Calls requestPayParams with the price, an empty second argument, the card id, the Alipay
        // type and the card business; no dialog or PayTask is involved.
        HttpParameterUtil.getInstance().requestPayParams(money, "", cardId, "Alipay", "card", handler);
        // Checked before notifyPaid, so a failed request stops the test here rather than at
        // lastPayment.
        assertEquals(140, await(handler).what);
        server.state.notifyPaid(server.state.lastPayment(phone).outTradeNo);
    }

    /**
     * Searches the attached fragments by type and returns the tab's listview; it needs the
     * fragment's view, so it must be called after setup.
     */
    private static ListView list(RideCardActivity activity, Class<? extends Fragment> tab) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) return fragment.getView().findViewById(R.id.listview);
        }
        // Fails with the tab's name rather than returning null.
        throw new AssertionError("no " + tab.getSimpleName());
    }
}
