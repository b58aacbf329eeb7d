/*
 * Wires the views of the pay screen's layout into the activity's fields and sends clicks on the
 * back icon and the pay button to its myOnClick handler. bind runs once after the layout is set:
 * it looks up each id in source, casts the view to the field's type and stores it on target.
 * unbind later clears the same fields, so the activity no longer holds the views. Each click
 * listener captures target, so the activity stays reachable from those views until the views
 * themselves are released.
 */
package com.welteza.qihuan.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welteza.qihuan.R;

public class OrderPayActivity$$ViewBinder<T extends com.welteza.qihuan.activity.OrderPayActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that quotes the description string when the id is
    // missing, so every id listed here must exist in the layout passed as source.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'myOnClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // The debouncing listener drops a click that follows another before the next frame, so a quick
    // double tap on the back icon reaches myOnClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_pay_money, "field 'tvPayMoney'");
    target.tvPayMoney = finder.castView(view, R.id.tv_pay_money, "field 'tvPayMoney'");
    view = finder.findRequiredView(source, R.id.tv_standand_money, "field 'tvStandandMoney'");
    target.tvStandandMoney = finder.castView(view, R.id.tv_standand_money, "field 'tvStandandMoney'");
    view = finder.findRequiredView(source, R.id.tv_standand_describle, "field 'tvStandandDescrible'");
    target.tvStandandDescrible = finder.castView(view, R.id.tv_standand_describle, "field 'tvStandandDescrible'");
    view = finder.findRequiredView(source, R.id.tv_favorable_money, "field 'tvFavorableMoney'");
    target.tvFavorableMoney = finder.castView(view, R.id.tv_favorable_money, "field 'tvFavorableMoney'");
    view = finder.findRequiredView(source, R.id.tv_favorable_describle_1, "field 'tvFavorableDescrible1'");
    target.tvFavorableDescrible1 = finder.castView(view, R.id.tv_favorable_describle_1, "field 'tvFavorableDescrible1'");
    view = finder.findRequiredView(source, R.id.tv_favorable_describle_2, "field 'tvFavorableDescrible2'");
    target.tvFavorableDescrible2 = finder.castView(view, R.id.tv_favorable_describle_2, "field 'tvFavorableDescrible2'");
    view = finder.findRequiredView(source, R.id.tv_red_packet_present, "field 'tvRedPacketPresent'");
    target.tvRedPacketPresent = finder.castView(view, R.id.tv_red_packet_present, "field 'tvRedPacketPresent'");
    view = finder.findRequiredView(source, R.id.tv_favorable, "field 'tvFavorable'");
    target.tvFavorable = finder.castView(view, R.id.tv_favorable, "field 'tvFavorable'");
    view = finder.findRequiredView(source, R.id.tv_favorable_other, "field 'tvFavorableOther'");
    target.tvFavorableOther = finder.castView(view, R.id.tv_favorable_other, "field 'tvFavorableOther'");
    view = finder.findRequiredView(source, R.id.tv_min, "field 'tvMin'");
    target.tvMin = finder.castView(view, R.id.tv_min, "field 'tvMin'");
    view = finder.findRequiredView(source, R.id.tv_min_unit, "field 'tvMinUnit'");
    target.tvMinUnit = finder.castView(view, R.id.tv_min_unit, "field 'tvMinUnit'");
    view = finder.findRequiredView(source, R.id.ll_ride_card, "field 'llRideCard'");
    target.llRideCard = finder.castView(view, R.id.ll_ride_card, "field 'llRideCard'");
    view = finder.findRequiredView(source, R.id.tv_card_type, "field 'tvCardType'");
    target.tvCardType = finder.castView(view, R.id.tv_card_type, "field 'tvCardType'");
    view = finder.findRequiredView(source, R.id.tv_card_money, "field 'tvCardMoney'");
    target.tvCardMoney = finder.castView(view, R.id.tv_card_money, "field 'tvCardMoney'");
    // The pay button is looked up only to attach the listener and no field holds it, which is why
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_pay, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.myOnClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners stay on their views and keep
   * pointing at target.
   */
  @Override
  public void unbind(T target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.tvPayMoney = null;
    target.tvStandandMoney = null;
    target.tvStandandDescrible = null;
    target.tvFavorableMoney = null;
    target.tvFavorableDescrible1 = null;
    target.tvFavorableDescrible2 = null;
    target.tvRedPacketPresent = null;
    target.tvFavorable = null;
    target.tvFavorableOther = null;
    target.tvMin = null;
    target.tvMinUnit = null;
    target.llRideCard = null;
    target.tvCardType = null;
    target.tvCardMoney = null;
  }
}
