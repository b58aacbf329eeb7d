/*
 * Connects the seven views of a ride-card sale row to the fields of a RideCardAdapter.ViewHolder.
 * The buy button tv_card_buy and the row container ll_click both send taps to myOnClick through
 * their own debouncing listeners, so one method handles both and tells them apart by view id. The
 * other five views only display data. unbind sets every field back to null.
 */
package com.welteza.qihuan.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welteza.qihuan.R;

public class RideCardAdapter$ViewHolder$$ViewBinder<T extends RideCardAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If one of these ids is missing from the layout, findRequiredView fails at bind time and the
    // quoted field name appears in the error.
    view = finder.findRequiredView(source, R.id.sdv_image, "field 'sdvImage'");
    target.sdvImage = finder.castView(view, R.id.sdv_image, "field 'sdvImage'");
    view = finder.findRequiredView(source, R.id.tv_card_type_right, "field 'tvCardTypeRight'");
    target.tvCardTypeRight = finder.castView(view, R.id.tv_card_type_right, "field 'tvCardTypeRight'");
    view = finder.findRequiredView(source, R.id.tv_card_limit, "field 'tvCardLimit'");
    target.tvCardLimit = finder.castView(view, R.id.tv_card_limit, "field 'tvCardLimit'");
    view = finder.findRequiredView(source, R.id.tv_activate_vlide_time, "field 'tvActivateVlideTime'");
    target.tvActivateVlideTime = finder.castView(view, R.id.tv_activate_vlide_time, "field 'tvActivateVlideTime'");
    view = finder.findRequiredView(source, R.id.tv_card_money_right, "field 'tvCardMoneyRight'");
    target.tvCardMoneyRight = finder.castView(view, R.id.tv_card_money_right, "field 'tvCardMoneyRight'");
    // Taps on the buy button go to the same myOnClick as taps on the row, and quick repeat taps
    // are dropped.
    view = finder.findRequiredView(source, R.id.tv_card_buy, "field 'tvCardBuy' and method 'myOnClick'");
    target.tvCardBuy = finder.castView(view, R.id.tv_card_buy, "field 'tvCardBuy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.myOnClick(p0);
      }
    });
    // The row container gets its own listener; a tap on the buy button is handled by the button's
    // listener.
    view = finder.findRequiredView(source, R.id.ll_click, "field 'llClick' and method 'myOnClick'");
    target.llClick = finder.castView(view, R.id.ll_click, "field 'llClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.myOnClick(p0);
      }
    });
  }

  /**
   * Only the holder's fields are cleared; both click listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.sdvImage = null;
    target.tvCardTypeRight = null;
    target.tvCardLimit = null;
    target.tvActivateVlideTime = null;
    target.tvCardMoneyRight = null;
    target.tvCardBuy = null;
    target.llClick = null;
  }
}
