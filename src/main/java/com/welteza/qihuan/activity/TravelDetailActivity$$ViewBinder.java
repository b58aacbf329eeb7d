/*
 * Connects a TravelDetailActivity to its layout. bind stores six required views, the title, map
 * and four trip text views, in the target's fields, and gives the back icon a debouncing listener
 * that calls myOnClick. unbind nulls those six fields.
 */
package com.welteza.qihuan.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welteza.qihuan.R;

public class TravelDetailActivity$$ViewBinder<T extends TravelDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.map, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.map, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.tv_travel_money, "field 'tvMoney'");
    target.tvMoney = finder.castView(view, R.id.tv_travel_money, "field 'tvMoney'");
    view = finder.findRequiredView(source, R.id.tv_bike_number, "field 'tvBikeBumber'");
    target.tvBikeBumber = finder.castView(view, R.id.tv_bike_number, "field 'tvBikeBumber'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tv_travel_time, "field 'tvTravelTime'");
    target.tvTravelTime = finder.castView(view, R.id.tv_travel_time, "field 'tvTravelTime'");
    // The back icon is looked up only to attach its listener and is kept in no field.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'myOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myOnClick(p0);
      }
    });
  }

  /**
   * These six match exactly the six fields that bind assigned.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.mMapView = null;
    target.tvMoney = null;
    target.tvBikeBumber = null;
    target.tvDate = null;
    target.tvTravelTime = null;
  }
}
