/*
 * Connects RideCardActivity's layout to its fields and taps for ButterKnife. bind finds each
 * required id in source and stores the title, the pager, the two tab labels and their indicator
 * views on target. It also routes five clickable views into target.myOnClick through debouncing
 * listeners, and unbind later drops the six field references.
 */
package com.welteza.qihuan.activity;

import android.view.View;

import com.welteza.qihuan.R;

public class RideCardActivity$$ViewBinder<T extends com.welteza.qihuan.activity.RideCardActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.vp_main, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.vp_main, "field 'viewPager'");
    // Each tab label is both a field and a click source, so the found view is cast into the field
    // and then given a listener.
    view = finder.findRequiredView(source, R.id.tv_ride_card, "field 'tvRideCard' and method 'myOnClick'");
    target.tvRideCard = finder.castView(view, R.id.tv_ride_card, "field 'tvRideCard'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.myOnClick(p0);
      }
    });
    // The indicator views are plain View fields, so they are assigned without a cast.
    view = finder.findRequiredView(source, R.id.view_ride_card, "field 'viewRideCard'");
    target.viewRideCard = view;
    view = finder.findRequiredView(source, R.id.tv_record, "field 'tvRecord' and method 'myOnClick'");
    target.tvRecord = finder.castView(view, R.id.tv_record, "field 'tvRecord'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.view_record, "field 'viewRecord'");
    target.viewRecord = view;
    // The two row containers and the back arrow have no field; they only forward clicks, so
    // tapping a row or its label reaches the same handler with different ids.
    view = finder.findRequiredView(source, R.id.rl_ride_card, "method 'myOnClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_record, "method 'myOnClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.myOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'myOnClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.myOnClick(p0);
      }
    });
  }

  /**
   * Listeners set in bind are left on the views; only the field references are cleared.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.viewPager = null;
    target.tvRideCard = null;
    target.viewRideCard = null;
    target.tvRecord = null;
    target.viewRecord = null;
  }
}
