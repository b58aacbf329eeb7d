/*
 * Binds the nine views of one travel-list row into MyTravelAdapter.ViewHolder, looking each id up
 * in the row view passed as source. The money, date and bike-number texts and the ll_click layout
 * each get a debounced listener that forwards to the holder's myOnClick, which posts the view's
 * tag to the adapter's handler. The five duration views are only stored, for setData to fill or
 * hide. unbind clears all nine fields.
 */
package com.welteza.qihuan.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welteza.qihuan.R;

public class MyTravelAdapter$ViewHolder$$ViewBinder<T extends MyTravelAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup throws with its description when the row layout lacks the id, naming the field
    // and method that needed it.
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney' and method 'myOnClick'");
    target.tvMoney = finder.castView(view, R.id.tv_money, "field 'tvMoney'");
    // Clicks repeated before the previous one is handed on are dropped, so one tap posts one
    // message.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate' and method 'myOnClick'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_bike_number, "field 'tvBikeNumber' and method 'myOnClick'");
    target.tvBikeNumber = finder.castView(view, R.id.tv_bike_number, "field 'tvBikeNumber'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_click, "field 'llClick' and method 'myOnClick'");
    target.llClick = finder.castView(view, R.id.ll_click, "field 'llClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
    // tv_h through tv_s are display only; setData sets their text and visibility per row.
    view = finder.findRequiredView(source, R.id.tv_h, "field 'tvH'");
    target.tvH = finder.castView(view, R.id.tv_h, "field 'tvH'");
    view = finder.findRequiredView(source, R.id.tv_h_unit, "field 'tvHUnit'");
    target.tvHUnit = finder.castView(view, R.id.tv_h_unit, "field 'tvHUnit'");
    view = finder.findRequiredView(source, R.id.tv_min, "field 'tvMin'");
    target.tvMin = finder.castView(view, R.id.tv_min, "field 'tvMin'");
    view = finder.findRequiredView(source, R.id.tv_min_unit, "field 'tvMinUnit'");
    target.tvMinUnit = finder.castView(view, R.id.tv_min_unit, "field 'tvMinUnit'");
    view = finder.findRequiredView(source, R.id.tv_s, "field 'tvS'");
    target.tvS = finder.castView(view, R.id.tv_s, "field 'tvS'");
  }

  /**
   * Only the holder's fields are released; listeners stay on the row views, which may be recycled.
   */
  @Override public void unbind(T target) {
    target.tvMoney = null;
    target.tvDate = null;
    target.tvBikeNumber = null;
    target.llClick = null;
    target.tvH = null;
    target.tvHUnit = null;
    target.tvMin = null;
    target.tvMinUnit = null;
    target.tvS = null;
  }
}
