/*
 * Connects MyWalletActivity to its layout. bind looks up each view by resource id in the given
 * source, casts it to the declared type and stores it in the matching field of the target. It then
 * hangs click listeners that all forward to target.myOnClick, which tells the views apart by id.
 * Sixteen fields are filled, and six views get listeners, four of them with no field at all. The
 * views must already exist in source when bind runs. unbind nulls exactly the sixteen fields but
 * leaves the listeners on the views.
 */
package com.welteza.qihuan.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welteza.qihuan.R;
import com.welteza.qihuan.widget.ExpandGridView;

public class MyWalletActivity$$ViewBinder<T extends MyWalletActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The one view local is reused for each lookup. Each step fails with the quoted description if
   * the id is absent or the view has another type. So a layout change that drops or retypes one of
   * these ids makes bind fail as a whole rather than leave a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
    target.tvMoney = (TextView) finder.castView(view, R.id.tv_money, "field 'tvMoney'");
    // tv_deposit is both stored and clickable, so the field assignment and the listener share one
    // lookup, and the description names both uses for the failure message.
    view = finder.findRequiredView(source, R.id.tv_deposit, "field 'tvDeposit' and method 'myOnClick'");
    target.tvDeposit = (TextView) finder.castView(view, R.id.tv_deposit, "field 'tvDeposit'");
    // The debouncing base class drops clicks on any debounced view until the main thread runs its
    // queued re-enable, so a double tap does not open two screens. doClick hands the clicked view
    // to myOnClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_valid_time, "field 'tvValidTime'");
    target.tvValidTime = (TextView) finder.castView(view, R.id.tv_valid_time, "field 'tvValidTime'");
    view = finder.findRequiredView(source, R.id.gv_pay, "field 'gvPay'");
    target.gvPay = (ExpandGridView) finder.castView(view, R.id.gv_pay, "field 'gvPay'");
    view = finder.findRequiredView(source, R.id.tv_card_money, "field 'tvCardMoney'");
    target.tvCardMoney = (TextView) finder.castView(view, R.id.tv_card_money, "field 'tvCardMoney'");
    view = finder.findRequiredView(source, R.id.tv_card_type, "field 'tvCardType'");
    target.tvCardType = (TextView) finder.castView(view, R.id.tv_card_type, "field 'tvCardType'");
    view = finder.findRequiredView(source, R.id.tv_ride_count, "field 'tvRideCount'");
    target.tvRideCount = (TextView) finder.castView(view, R.id.tv_ride_count, "field 'tvRideCount'");
    view = finder.findRequiredView(source, R.id.tv_ride_valid_time, "field 'tvRideValideTime'");
    target.tvRideValideTime = (TextView) finder.castView(view, R.id.tv_ride_valid_time, "field 'tvRideValideTime'");
    view = finder.findRequiredView(source, R.id.tv_card_remaining_times, "field 'tvCardRemainingTimes'");
    target.tvCardRemainingTimes = (TextView) finder.castView(view, R.id.tv_card_remaining_times, "field 'tvCardRemainingTimes'");
    view = finder.findRequiredView(source, R.id.tv_card_remaining_times_hint, "field 'tvCardRemainingTimesHint'");
    target.tvCardRemainingTimesHint = (TextView) finder.castView(view, R.id.tv_card_remaining_times_hint, "field 'tvCardRemainingTimesHint'");
    view = finder.findRequiredView(source, R.id.tv_expiration_date, "field 'tvExpirationDate'");
    target.tvExpirationDate = (TextView) finder.castView(view, R.id.tv_expiration_date, "field 'tvExpirationDate'");
    view = finder.findRequiredView(source, R.id.ll_ride_card, "field 'llRideCard'");
    target.llRideCard = (LinearLayout) finder.castView(view, R.id.ll_ride_card, "field 'llRideCard'");
    view = finder.findRequiredView(source, R.id.rl_pay_activity, "field 'rlPayActivity'");
    target.rlPayActivity = (RelativeLayout) finder.castView(view, R.id.rl_pay_activity, "field 'rlPayActivity'");
    view = finder.findRequiredView(source, R.id.sdv_ride_card, "field 'sdvRideCard'");
    target.sdvRideCard = (SimpleDraweeView) finder.castView(view, R.id.sdv_ride_card, "field 'sdvRideCard'");
    view = finder.findRequiredView(source, R.id.tv_pay_agreement, "field 'tvPayAgreement' and method 'myOnClick'");
    target.tvPayAgreement = (TextView) finder.castView(view, R.id.tv_pay_agreement, "field 'tvPayAgreement'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    // These four ids are looked up only to attach listeners, since the activity keeps no field for
    // them, which is also why unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_detail, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_deposit, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_pay, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
  }

  /**
   * Clearing the fields lets the target drop its view references. Any code in the target that
   * reads these fields after unbind sees null.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvMoney = null;
    target.tvDeposit = null;
    target.tvValidTime = null;
    target.gvPay = null;
    target.tvCardMoney = null;
    target.tvCardType = null;
    target.tvRideCount = null;
    target.tvRideValideTime = null;
    target.tvCardRemainingTimes = null;
    target.tvCardRemainingTimesHint = null;
    target.tvExpirationDate = null;
    target.llRideCard = null;
    target.rlPayActivity = null;
    target.sdvRideCard = null;
    target.tvPayAgreement = null;
  }
}
