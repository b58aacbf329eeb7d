package com.welteza.qihuan.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.facebook.drawee.drawable.FadeDrawable;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welteza.qihuan.MyApplication;
import com.welteza.qihuan.R;
import com.welteza.qihuan.ServerTestBase;
import com.welteza.qihuan.dialog.DialogPayActivity;
import com.welteza.qihuan.okhttp.HttpParameterUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ServerState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

/** The wallet from the drawer, its plans and pay dialog, and the deposit rules. */
@RunWith(RobolectricTestRunner.class)
public class MyWalletActivityTest extends ServerTestBase {

    @Before
    public void permissionsGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void unpaid() {
        WXAPIFactory.paid = false;
        PayTask.paid = false;
    }

    @Test
    public void walletShowsItsStateAndPayGoesToTheDialogWhoseStandInsAnswerUnpaid() {
        logIn("13800000021");
        exempt();
        ActivityController<MyWalletActivity> controller = Robolectric.buildActivity(MyWalletActivity.class,
                tapDrawerRow(R.id.rl_my_wallet, MyWalletActivity.class)).setup();
        MyWalletActivity wallet = controller.get();
        GridView plans = wallet.findViewById(R.id.gv_pay);
        waitUntil(() -> plans.getAdapter() != null);
        assertEquals("0.00", text(wallet, R.id.tv_money));
        assertEquals(wallet.getString(R.string.free_deposit), text(wallet, R.id.tv_deposit));
        assertEquals(View.GONE, wallet.findViewById(R.id.ll_ride_card).getVisibility());
        // The running recharge offer (activity type 2) gives the plans; the first is preselected.
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.rl_pay_activity).getVisibility());
        assertEquals("2020-01-01" + wallet.getString(R.string.to) + "2099-12-31", text(wallet, R.id.tv_valid_time));
        assertEquals(2, plans.getAdapter().getCount());
        assertEquals("Pay 100, get 20", ((TextView) row(plans, 0).findViewById(R.id.tv_text)).getText().toString());

        // Another plan chosen, then pay: the dialog gets its amount and gift.
        tap(row(plans, 1).findViewById(R.id.tv_text));
        tap(wallet.findViewById(R.id.btn_pay));
        Intent next = started(DialogPayActivity.class);
        assertEquals("200", next.getStringExtra("money"));
        assertEquals("50", next.getStringExtra("presented"));

        DialogPayActivity pay = Robolectric.buildActivity(DialogPayActivity.class, next).setup().get();
        assertEquals("200", text(pay, R.id.et_money));
        ListView types = pay.findViewById(R.id.listview);
        assertEquals("WeChat Pay", ((TextView) row(types, 0).findViewById(R.id.tv_pay_type)).getText().toString());
        // The pay icon and the smaller check box each draw a placeholder of their own.
        assertNotSame(placeholder(row(types, 0).findViewById(R.id.sdv_image)), placeholder(row(types, 0).findViewById(R.id.sdv_select)));
        // WeChat: the server records the recharge to be paid; the stand-in does not pay it.
        tap(row(types, 0).findViewById(R.id.rl_click));
        waitUntil(() -> server.state.lastPayment("13800000021") != null);
        ServerState.Payment payment = server.state.lastPayment("13800000021");
        assertEquals("exchange", payment.business);
        assertEquals(20000, payment.cents);
        assertEquals(5000, payment.giveCents);
        assertFalse(payment.paid);
        waitMovingClock(pay::isFinishing);  // closes 2 s after handing the order to the stand-in
        // Alipay: the stand-in answers unpaid.
        tap(row(types, 1).findViewById(R.id.rl_click));
        waitUntil(() -> wallet.getString(R.string.payment_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, server.state.userByPhone("13800000021").balanceCents);

        // The pay agreement.
        tap(wallet.findViewById(R.id.tv_pay_agreement));
        PayAgreementActivity agreement = Robolectric.buildActivity(PayAgreementActivity.class,
                started(PayAgreementActivity.class)).setup().get();
        assertEquals(wallet.getString(R.string.pay_agreement_content), text(agreement, R.id.tv_page_content));
        controller.pause().stop().destroy();
    }

    @Test
    public void depositRequiredBlocksPayUntilPaidThenRefundsAndExemptHasNoDepositRow() {
        String phone = "13800000022";
        logIn(phone);
        ActivityController<MyWalletActivity> controller = Robolectric.buildActivity(MyWalletActivity.class).setup();
        MyWalletActivity wallet = controller.get();
        waitUntil(() -> ((GridView) wallet.findViewById(R.id.gv_pay)).getAdapter() != null);
        // No deposit, not exempt, config forbids recharge without deposit: pay refused.
        tap(wallet.findViewById(R.id.btn_pay));
        assertEquals(wallet.getString(R.string.your_didnt_pay_deposit), ShadowToast.getTextOfLatestToast());
        assertFalse(wasStarted(DialogPayActivity.class));
        // The deposit row leads to step 1 of the verification.
        tap(wallet.findViewById(R.id.rl_deposit));
        Intent step1 = started(VerificationInfoActivity.class);
        assertEquals(1, step1.getIntExtra("status", 0));

        // The deposit paid there (the stand-in switched to paid, the provider's notice given).
        WXAPIFactory.paid = true;
        ActivityController<VerificationInfoActivity> verify = Robolectric.buildActivity(VerificationInfoActivity.class, step1).setup();
        waitUntil(() -> ((ListView) verify.get().findViewById(R.id.listview)).getAdapter() != null);
        tap(verify.get().findViewById(R.id.btn_submit_deposit));
        waitUntil(() -> server.state.lastPayment(phone) != null);
        server.state.notifyPaid(server.state.lastPayment(phone).outTradeNo);
        waitMovingClock(() -> verify.get().isFinishing());  // back to the wallet, which is open
        controller.pause().resume();
        waitUntil(() -> "99.00".equals(text(wallet, R.id.tv_deposit)));

        // Now pay opens the dialog with the first plan.
        tap(wallet.findViewById(R.id.btn_pay));
        assertEquals("100", started(DialogPayActivity.class).getStringExtra("money"));

        // Refund: confirm in the dialog -> user/retreatDeposit -> DepositRefundActivity.
        tap(wallet.findViewById(R.id.rl_deposit));
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.getWindow().findViewById(R.id.tv_comfirm));
        DepositRefundActivity refund = Robolectric.buildActivity(DepositRefundActivity.class,
                started(DepositRefundActivity.class)).setup().get();
        assertEquals(refund.getString(R.string.deposit_refund_detail_amount, "99.00"), text(refund, R.id.tv_refund_detail));
        assertFalse(server.state.userByPhone(phone).deposit);
        controller.pause().resume();
        waitUntil(() -> "0.00".equals(text(wallet, R.id.tv_deposit)));

        // Deposit-exempt: pay is allowed without a deposit and the deposit row does nothing.
        exempt();
        controller.pause().resume();
        waitUntil(() -> wallet.getString(R.string.free_deposit).equals(text(wallet, R.id.tv_deposit)));
        tap(wallet.findViewById(R.id.rl_deposit));
        assertFalse(wasStarted(VerificationInfoActivity.class));
        tap(wallet.findViewById(R.id.btn_pay));
        started(DialogPayActivity.class);
        verify.pause().stop().destroy();
        controller.pause().stop().destroy();
    }

    @Test
    public void theConfigArrivingAfterTheWalletLeavesTheUnpaidDepositShown() {
        logIn("13800000023");
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // Offline as the wallet is created, so its config request is not sent; online again as it shows.
        shadowOf(network).setActiveNetworkInfo(null);
        ActivityController<MyWalletActivity> controller = Robolectric.buildActivity(MyWalletActivity.class).create();
        shadowOf(network).setActiveNetworkInfo(online);
        controller.start().postCreate(null).resume().visible();
        MyWalletActivity wallet = controller.get();
        waitUntil(() -> ((GridView) wallet.findViewById(R.id.gv_pay)).getAdapter() != null);
        assertEquals("0.00", text(wallet, R.id.tv_deposit));
        // Pay asks for the config now; its deposit amount does not replace the unpaid deposit.
        tap(wallet.findViewById(R.id.btn_pay));
        waitUntil(() -> MyApplication.instance.getmSystemConfigModel() != null);
        assertEquals("0.00", text(wallet, R.id.tv_deposit));
        controller.pause().stop().destroy();
    }

    /** The placeholder image of a Fresco view, inside the scale type it is drawn with. */
    private static Drawable placeholder(SimpleDraweeView view) {
        return ((FadeDrawable) view.getHierarchy().getTopLevelDrawable().getCurrent()).getDrawable(1).getCurrent();
    }

    /** Real name, then the deposit-free application, through the app's own requests. */
    private static void exempt() {
        Recorder handler = new Recorder();
        HttpParameterUtil.getInstance().requestRealnameAuthentication("张三", "11010519491231002X", handler);
        await(handler);
        HttpParameterUtil.getInstance().requestFreeDepositUseBike(handler);
        assertEquals(128, await(handler).what);
    }
}
