/*
 * A Robolectric test of the recharge screen, built without a login. It checks the balance, the
 * three amount cards and which pay method is marked, using the drawable resource each view's
 * background was loaded from. It then checks the toast shown on submit.
 */
package com.welteza.qihuan.activity;

import android.view.View;

import com.welteza.qihuan.R;
import com.welteza.qihuan.ServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The recharge screen's three amounts, the WeChat / Alipay choice and the submit toast. */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest extends ServerTestBase {

    @Test
    public void anAmountAndAPayChoiceAreMarkedAndSubmitTellsWhereItGoes() {
        PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
        assertEquals(pay.getString(R.string.text_pay), text(pay, R.id.tv_title));
        // With no session the balance shows zero.
        assertEquals("0.00", text(pay, R.id.tv_balance));
        assertEquals("50 yuan", text(pay, R.id.tv_left_top));
        assertEquals("100 yuan", text(pay, R.id.tv_center_top));
        assertEquals("200 yuan", text(pay, R.id.tv_right_top));
        // WeChat is chosen at the start.
        assertEquals(R.drawable.nike, background(pay, R.id.iv_wechat));
        assertEquals(R.drawable.circle_bg_wihte_stroke_black, background(pay, R.id.iv_alpay));

        // A tap on the centre card's text marks the centre card; then the right card takes the mark.
        tap(pay.findViewById(R.id.tv_center_bottom));
        assertEquals(R.drawable.btn_bg_wihte_stroke_yello, background(pay, R.id.ll_center));
        tap(pay.findViewById(R.id.ll_right));
        assertEquals(R.drawable.btn_bg_wihte_stroke_yello, background(pay, R.id.ll_right));
        // Marking the right card puts the centre card back on its unmarked background.
        assertEquals(R.drawable.btn_bg_wihte_stroke_color_t3, background(pay, R.id.ll_center));

        tap(pay.findViewById(R.id.rl_alpay));
        assertEquals(R.drawable.nike, background(pay, R.id.iv_alpay));
        assertEquals(R.drawable.circle_bg_wihte_stroke_black, background(pay, R.id.iv_wechat));
        // Tapping the WeChat icon itself, not its row, moves the mark back.
        tap(pay.findViewById(R.id.iv_wechat));
        assertEquals(R.drawable.nike, background(pay, R.id.iv_wechat));

        tap(pay.findViewById(R.id.btn_submit));
        assertEquals("跳转到微信/支付宝充值", ShadowToast.getTextOfLatestToast());
    }

    private static int background(PayActivity pay, int id) {
        View view = pay.findViewById(id);
        // getCreatedFromResId gives the resource id the background drawable was loaded from, so it
        // can be compared with the R.drawable ids.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }
}
